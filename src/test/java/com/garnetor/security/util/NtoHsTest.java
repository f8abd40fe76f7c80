/*
 * Checks that NtoHs writes shorts and ints in big-endian order from the start of an array and
 * reads negative values back correctly.
 */
package com.garnetor.security.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class NtoHsTest {

    @Test
    public void writtenValuesReadBackInNetworkOrder() {
        byte[] data = new byte[4];
        NtoHs.writeShort((short) 0x1234, data);
        assertArrayEquals(new byte[] {0x12, 0x34, 0, 0}, data);
        // -2 is written as 0xFF 0xFE; reading must sign-extend and give -2, not 65534.
        NtoHs.writeShort((short) -2, data);
        assertEquals(-2, NtoHs.readShort(data));

        NtoHs.writeInt(0x12345678, data);
        assertArrayEquals(new byte[] {0x12, 0x34, 0x56, 0x78}, data);
        assertEquals(0x12345678, NtoHs.readInt(data));
        NtoHs.writeInt(Integer.MIN_VALUE + 1, data);
        assertEquals(Integer.MIN_VALUE + 1, NtoHs.readInt(data));
    }
}
