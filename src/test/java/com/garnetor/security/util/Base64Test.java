package com.garnetor.security.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class Base64Test {

    @Test
    public void roundTripsInLinesOf76() throws Exception {
        for (int length = 0; length < 180; length++) {
            byte[] data = new byte[length];
            for (int i = 0; i < length; i++)
                data[i] = (byte) (i * 37 + length);
            String lines = new String(Base64.encode(data), "US-ASCII");
            String plain = new String(Base64.encode(data, false), "US-ASCII");
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), plain);
            assertEquals(java.util.Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(data) + "\n", lines);
            assertArrayEquals(data, Base64.decode(lines.getBytes("US-ASCII")));
            assertArrayEquals(data, Base64.decode(plain.getBytes("US-ASCII")));
        }
        assertEquals("AQ==\n", new String(Base64.encode(new byte[] {1}), "US-ASCII"));
        assertEquals("AQI=\n", new String(Base64.encode(new byte[] {1, 2}), "US-ASCII"));
        assertEquals("AQID", new String(Base64.encode(new byte[] {1, 2, 3, 4}, 3, false), "US-ASCII"));
    }

    @Test
    public void decodeSkipsNoise() throws Exception {
        assertArrayEquals("Hello, world".getBytes("US-ASCII"),
                Base64.decode(" SGVs\r\nbG8s*IHdv\tcmxk ".getBytes("US-ASCII")));
        assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff}, Base64.decode("+/ 8=".getBytes("US-ASCII")));
        assertArrayEquals(new byte[] {1}, Base64.decode("A Q = =".getBytes("US-ASCII")));
        byte[] withBom = "\u00ef\u00bb\u00bfaGVsbG8gd29ybGQ=\n".getBytes("ISO-8859-1");
        assertArrayEquals("hello world".getBytes("US-ASCII"), Base64.decode(withBom));
    }
}
