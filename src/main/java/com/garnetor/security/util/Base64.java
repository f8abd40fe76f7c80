package com.garnetor.security.util;

/**
 * Standard Base64 with '+' and '/' as the last two symbols and '=' padding; works on bytes, not
 * chars.
 */
public final class Base64 {
    /* Encoding table */
    private static final byte[] encodeTable = new byte[64];

    // static initializer
    static {
        // Indices 0-25 map to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to '0'-'9'.
        for (int i = 0; i < 26; i++)
            encodeTable[i] = (byte) ('A' + i);

        for (int i = 0; i < 26; i++)
            encodeTable[i + 26] = (byte) ('a' + i);

        for (int i = 0; i < 10; i++)
            encodeTable[i + 52] = (byte) ('0' + i);

        encodeTable[62] = (byte) '+';
        encodeTable[63] = (byte) '/';
    }

    /* Decoding table */
    private static final byte[] decodeTable = new byte[256];

    // static initializer
    static {
        // -1 marks a byte that is not Base64; it is skipped on decode.
        for (int i = 0; i < decodeTable.length; i++)
            decodeTable[i] = -1;

        for (int i = 0; i < 26; i++)
            decodeTable[i + 'A'] = (byte) i;

        for (int i = 0; i < 26; i++)
            decodeTable[i + 'a'] = (byte) (i + 26);

        for (int i = 0; i < 10; i++)
            decodeTable[i + '0'] = (byte) (i + 52);

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
        // -2 marks padding so the decoder can tell the end of data from noise.
        decodeTable['='] = -2;
    }

    public static byte[] encode(byte binary[], boolean newLines) {
        return encode(binary, binary.length, newLines);
    }

    /**
     * Only the first length bytes of binary are encoded; length must not exceed binary.length.
     */
    public static byte[] encode(byte binary[], int length, boolean newLines) {
        // how many complete triples of 3 bytes
        // can we encode
        final int binLength = length / 3;

        // how many bytes remain after the complete triples
        final int binOver = length % 3;

        // how many encoded symbol groups
        // we shall produce, by 4 symbols for 1 input triple
        int binSize = binLength + (binOver == 0 ? 0 : 1);

        // how many new lines char symbols will
        // we produce, if enabled? 1 new line for each
        // 19 binary triples (76 symbols)
        int addSize = newLines ? ((binSize - 1) / 19) + 1 : 0;

        // Example: 60 bytes give 20 groups, 80 symbols, plus 2 newlines, 82 bytes.
        final byte[] base64 = new byte[binSize * 4 + addSize];
        int binI = 0;
        int baseI = 0;
        int nlCounter = 0;

        int b1 = 0;
        int b2 = 0;
        int b3 = 0;

        for (int i = 0; i < binLength; i++) {
            // Adding 256 makes a negative byte positive; the masks below drop the extra bit either
            // way.
            b1 = binary[binI] + 256;
            b2 = binary[binI + 1] + 256;
            b3 = binary[binI + 2] + 256;

            base64[baseI] = encodeTable[ (b1 & 0xFC) >> 2];
            base64[baseI + 1] = encodeTable[ ( (b1 & 0x03) << 4) | ( (b2 & 0xF0) >> 4)];
            base64[baseI + 2] = encodeTable[ ( (b2 & 0x0F) << 2) | ( (b3 & 0xC0) >> 6)];
            base64[baseI + 3] = encodeTable[ (b3 & 0x3F)];

            binI += 3;
            baseI += 4;

            // check for new line
            if (newLines && ++nlCounter == 19) {
                // After the last full triple no newline is written here unless a partial group
                // follows, since the trailing newline below covers the end.
                if (i + 1 >= binLength) {
                    if (binOver != 0) {
                        base64[baseI++] = (byte) '\n';
                    }
                } else {
                    nlCounter = 0;
                    base64[baseI++] = (byte) '\n';
                }
            }
        }

        // encode last fraction of 1-2 bytes
        if (binOver == 1) {
            b1 = binary[binI] + 256;
            base64[baseI] = encodeTable[ (b1 & 0xFC) >> 2];
            base64[baseI + 1] = encodeTable[ (b1 & 0x03) << 4];
            base64[baseI + 2] = (byte) '=';
            base64[baseI + 3] = (byte) '=';
            baseI += 4;
        }

        else if (binOver == 2) {
            b1 = binary[binI] + 256;
            b2 = binary[binI + 1] + 256;

            base64[baseI] = encodeTable[ (b1 & 0xFC) >> 2];
            base64[baseI + 1] = encodeTable[ ( (b1 & 0x03) << 4) | ( (b2 & 0xF0) >> 4)];
            base64[baseI + 2] = encodeTable[ (b2 & 0x0F) << 2];
            base64[baseI + 3] = (byte) '=';
            baseI += 4;
        }

        // add last newline character
        if (newLines) {
            // This trailing newline fills the slot reserved by the +1 in addSize.
            base64[baseI] = (byte) '\n';
        }

        return base64;
    }

    public static byte[] decode(byte base64[]) {
        // length of the encoded input
        final int baseLength = base64.length;

        // Upper bound of 3 bytes per 4 symbols; padding, newlines and skipped bytes make the
        // result shorter, trimmed at the end.
        final byte[] binary = new byte[ (baseLength >> 2) * 3];
        int baseI = 0;
        int binI = 0;

        byte b1 = 0;
        byte b2 = 0;
        byte b3 = 0;
        byte b4 = 0;

        while (baseI < baseLength) {
            // quick verification for most cases
            if (baseI + 3 < baseLength) {
                b1 = decodeTable[base64[baseI] & 0xFF];
                b2 = decodeTable[base64[baseI + 1] & 0xFF];
                b3 = decodeTable[base64[baseI + 2] & 0xFF];
                b4 = decodeTable[base64[baseI + 3] & 0xFF];

                // Any -1 or -2 in the quad falls back to symbol-by-symbol scanning.
                if ( (b1 | b2 | b3 | b4) < 0) {
                    // Reset so an input ending mid-quad is seen below as incomplete.
                    b4 = -1;

                    /* Search for the next valid letter, skipping other chars. */
                    /* It is possible that we have a deformed encoded buffer, */
                    /* read from a socket, so that end of stream is reached */
                    /* somewhere in the middle of required code quadriplet */

                    for (;
                            baseI < baseLength &&
                            (b1 = decodeTable[base64[baseI++] & 0xFF]) < 0;
                            ) {
                    }
                    for (;
                            baseI < baseLength &&
                            (b2 = decodeTable[base64[baseI++] & 0xFF]) < 0;
                            ) {
                    }
                    // Here only -1 is skipped, so '=' in the third or fourth place stops the scan
                    // and ends the data.
                    for (;
                            baseI < baseLength &&
                            (b3 = decodeTable[base64[baseI++] & 0xFF]) == -1;
                            ) {
                    }
                    for (;
                            baseI < baseLength &&
                            (b4 = decodeTable[base64[baseI++] & 0xFF]) == -1;
                            ) {
                    }
                } else {
                    baseI += 4;
                }
            } else {
                /* Something less, follow the slow path then */

                b4 = -1;

                /* Search for the next valid letter, skipping other chars. */
                /* It is possible that we have a deformed encoded buffer, */
                /* read from a socket, so that end of stream is reached */
                /* somewhere in the middle of required code quadriplet */

                for (;
                        baseI < baseLength &&
                        (b1 = decodeTable[base64[baseI++] & 0xFF]) < 0;
                        ) {
                }
                for (;
                        baseI < baseLength &&
                        (b2 = decodeTable[base64[baseI++] & 0xFF]) < 0;
                        ) {
                }
                for (;
                        baseI < baseLength &&
                        (b3 = decodeTable[base64[baseI++] & 0xFF]) == -1;
                        ) {
                }
                for (;
                        baseI < baseLength &&
                        (b4 = decodeTable[base64[baseI++] & 0xFF]) == -1;
                        ) {
                }
            }

            // Padding found: one byte for "xx==", two for "xxx=", then decoding stops.
            if (b4 == -2) {
                binary[binI++] = (byte) ( (b1 << 2) | (b2 >>> 4));

                if (b3 != -2) {
                    binary[binI++] = (byte) (((b2 & 0xF) << 4) | (b3 >>> 2));
                }
                break;
            } else {
                // Fewer than four symbols left at the end of input are dropped.
                if (baseI >= baseLength && b4 == -1) {
                    break;
                }

                binary[binI++] = (byte) ( (b1 << 2) | (b2 >>> 4));
                binary[binI++] = (byte) (((b2 & 0xF) << 4) | (b3 >>> 2));
                binary[binI++] = (byte) (((b3 & 0x3) << 6) | b4);
            }
        }

        // Compared against baseLength, not binary.length; since binI is always smaller for
        // non-empty input, this nearly always copies.
        if (binI < baseLength) {
            final byte[] tempBinary = new byte[binI];
            System.arraycopy(binary, 0, tempBinary, 0, binI);
            return tempBinary;
        }

        return binary;
    }

    public static byte[] encode(byte binary[]) {
        return encode(binary, true);
    }

}
