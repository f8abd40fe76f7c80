package com.garnetor.security.asn1;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class Asn1Test {

    private static byte[] roundTrip(Asn1 value) throws Asn1Exception {
        byte[] der = value.encode();
        Asn1 decoded = Asn1.decode(der);
        assertArrayEquals(der, decoded.encode());
        assertEquals(der.length, decoded.getLength());
        return der;
    }

    private static void assertMalformed(byte[] der) {
        try {
            Asn1.decode(der);
            fail("decoded " + Arrays.toString(der));
        } catch (Asn1Exception expected) {
        }
    }

    @Test
    public void everyTypeRoundTripsByteForByte() throws Exception {
        assertArrayEquals(new byte[] {1, 1, 1}, roundTrip(new Boolean(true)));
        assertArrayEquals(new byte[] {2, 2, 0, (byte) 0x80}, roundTrip(new Integer(128)));
        assertArrayEquals(new byte[] {2, 1, (byte) 0xff}, roundTrip(new Integer(-1)));
        assertArrayEquals(new byte[] {3, 3, 0, 1, 2}, roundTrip(new BitString(new byte[] {1, 2})));
        assertArrayEquals(new byte[] {5, 0}, roundTrip(new Null()));
        assertArrayEquals(new byte[] {10, 1, 3}, roundTrip(new Enumerated(3)));
        assertArrayEquals(new byte[] {4, 2, 7, 8}, roundTrip(new Asn1String(new byte[] {7, 8})));
        assertArrayEquals(new byte[] {0x13, 1, 'a'}, roundTrip(new Asn1String(Asn1.TAG_PRINTABLESTRING, "a")));
        assertArrayEquals(new byte[] {0x0c, 1, 'a'}, roundTrip(new Asn1String(Asn1.TAG_UTF8STRING, "a")));
        assertArrayEquals(new byte[] {6, 3, 0x55, 4, 3}, roundTrip(new Oid("2.5.4.3")));
        roundTrip(new UTCTime("2406301200Z"));
        roundTrip(new GeneralizedTime("20240630120000Z"));
        // a long form length
        roundTrip(new Asn1String(new byte[300]));
    }

    @Test
    public void decodedValuesReadBack() throws Exception {
        assertEquals(new BigInteger("-123456789012345678901234567890"),
                ((Integer) Asn1.decode(new Integer(new BigInteger("-123456789012345678901234567890")).encode())).getBigInt());
        assertEquals("1.2.840.113549.1.1.4", ((Oid) Asn1.decode(new Oid("1.2.840.113549.1.1.4").encode())).getOid());
        assertEquals("2.999.268435456", ((Oid) Asn1.decode(new Oid("2.999.268435456").encode())).getOid());
        assertEquals("a@b.c", ((Asn1String) Asn1.decode(new Asn1String(Asn1.TAG_IA5STRING, "a@b.c").encode())).getString());
        assertFalse(((Boolean) Asn1.decode(new Boolean(false).encode())).getTruth());
        assertEquals(new java.util.Date(1719748800000L), ((UTCTime) Asn1.decode(new UTCTime("2406301200Z").encode())).getDate());
        assertEquals(new java.util.Date(1719748805000L), new UTCTime("240630120005Z").getDate());
    }

    @Test
    public void nestedAndTaggedStructuresRoundTrip() throws Exception {
        Sequence inner = new Sequence();
        inner.addComponent(new Oid("1.2.3"));
        inner.addComponent(new Null());
        SetOf set = new SetOf();
        set.addComponent(inner);
        set.addComponent(new Integer(5));
        Explicit explicit = new Explicit(Asn1.TAG_CLASS_CONTEXT, 0);
        explicit.addComponent(new Integer(2));
        Implicit implicitSet = new Implicit(Asn1.TAG_CLASS_CONTEXT, (byte) 1);
        implicitSet.addComponent(set);
        Implicit implicitPrimitive = new Implicit(Asn1.TAG_CLASS_CONTEXT, (byte) 2);
        implicitPrimitive.addComponent(new BitString(new byte[] {9}));

        Sequence outer = new Sequence();
        outer.addComponent(explicit);
        outer.addComponent(set);
        outer.addComponent(implicitSet);
        outer.addComponent(implicitPrimitive);
        byte[] der = roundTrip(outer);
        assertEquals(0x30, der[0]);
        assertEquals((byte) 0xa0, der[2]);

        Sequence decoded = (Sequence) Asn1.decode(der);
        assertEquals(4, decoded.getComponents().size());
        Explicit version = (Explicit) decoded.getComponents().get(0);
        assertEquals(2, ((Integer) version.getComponent()).getInt());
        Constructed tagged = (Constructed) decoded.getComponents().get(2);
        assertEquals(1, tagged.getTagNumber());
        assertEquals(2, tagged.getComponents().size());
        Primitive taggedBits = (Primitive) decoded.getComponents().get(3);
        assertEquals(Asn1.TAG_CLASS_CONTEXT, taggedBits.getTagClass());
        assertArrayEquals(new byte[] {0, 9}, taggedBits.getBytes());
    }

    @Test
    public void highTagNumbersRoundTrip() throws Exception {
        Explicit explicit = new Explicit(Asn1.TAG_CLASS_CONTEXT, 200);
        explicit.addComponent(new Null());
        byte[] der = roundTrip(explicit);
        assertArrayEquals(new byte[] {(byte) 0xbf, (byte) 0x81, 0x48, 2, 5, 0}, der);
        Asn1 decoded = Asn1.decode(der);
        assertEquals(200, decoded.getTagNumber());
        assertEquals(Asn1.TAG_CLASS_CONTEXT, decoded.getTagClass());

        Primitive primitive = (Primitive) Asn1.decode(new byte[] {(byte) 0x9f, 0x28, 1, 7});
        assertEquals(40, primitive.getTagNumber());
        assertArrayEquals(new byte[] {7}, primitive.getBytes());
        roundTrip(primitive);
    }

    @Test
    public void malformedInputIsRefused() throws Exception {
        assertMalformed(new byte[0]);
        // contents shorter than the length says
        assertMalformed(new byte[] {4, 5, 1, 2});
        assertMalformed(new byte[] {0x30, 6, 2, 1, 1});
        // a long form length cut short
        assertMalformed(new byte[] {4, (byte) 0x82, 1});
        // a component running past its structure
        assertMalformed(new byte[] {0x30, 2, 2, 2, 1, 1});
        // indefinite length
        assertMalformed(new byte[] {4, (byte) 0x80, 1, 0, 0});
        assertMalformed(new byte[] {0x30, (byte) 0x80, 5, 0, 0, 0});
        // unknown universal tags
        assertMalformed(new byte[] {0x09, 0});
        assertMalformed(new byte[] {0x31 | 0x02, 0});
        // an object identifier whose last arc is cut short, and an empty one
        assertMalformed(new byte[] {6, 2, 0x2a, (byte) 0x86});
        assertMalformed(new byte[] {6, 0});

        String[] badOids = {null, "", "1", "1..2", "1.2.", "3.1", "1.40", "1.-2", "1.x"};
        for (int i = 0; i < badOids.length; i++) {
            try {
                new Oid(badOids[i]);
                fail(badOids[i]);
            } catch (Asn1Exception expected) {
            }
        }
    }
}
