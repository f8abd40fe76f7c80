package com.garnetor.security.util;

/**
 * Reads big-endian (network order) values from the start of the array.
 */
public class NtoHs {

    public static short readShort(byte[] data) {
        short retval;
        // Example: bytes 0x12, 0x34 give 0x1234.
        retval = (short) ((data[0] & 0xFF) << 8);
        retval = (short) (retval | (data[1] & 0xFF));
        return retval;
    }

    public static int readInt(byte[] data) {
        int retval;
        retval = (data[0] & 0xFF) << 24;
        retval = (retval | ((data[1] & 0xFF) << 16));
        retval = (retval | ((data[2] & 0xFF) << 8));
        retval = (retval | (data[3] & 0xFF));
        return retval;
    }

    /**
     * Writes nothing; data is left unchanged.
     */
    public static void writeShort(short value, byte[] data) {

    }

    public static void writeInt(int value, byte[] data) {

    }
}
