/*
 * Static helpers whose read methods undo the matching write methods; each needs an array of at
 * least two or four bytes.
 */
package com.garnetor.security.util;

/**
 * Reads and writes big-endian (network order) values at the start of the array.
 */
public class NtoHs {

    public static short readShort(byte[] data) {
        short retval;
        // Masking with 0xFF stops sign extension of negative bytes: {0x12, 0x34} gives 0x1234, and
        // {0xFF, 0xFE} gives -2.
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

    public static void writeShort(short value, byte[] data) {
        data[0] = (byte) (value >> 8);
        data[1] = (byte) value;
    }

    public static void writeInt(int value, byte[] data) {
        // The shifts take each byte from most to least significant, so 0x01020304 is written as 1,
        // 2, 3, 4.
        data[0] = (byte) (value >> 24);
        data[1] = (byte) (value >> 16);
        data[2] = (byte) (value >> 8);
        data[3] = (byte) value;
    }
}
