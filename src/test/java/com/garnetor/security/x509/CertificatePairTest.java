/*
 * Tests CertificatePair encoding and decoding. The certificates are DER fixtures loaded and parsed
 * through CertificateTest's helpers. Each pair, whether with both halves or with only the forward
 * or only the reverse certificate, is encoded and decoded again: recovered certificates must equal
 * the originals, and an absent half comes back as null. The second test hand-builds a SEQUENCE
 * whose second element carries tag [2] instead of [1] and expects Asn1Exception.
 */
package com.garnetor.security.x509;

import static org.junit.Assert.*;

import org.junit.Test;

import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Explicit;
import com.garnetor.security.asn1.Sequence;

public class CertificatePairTest {

    @Test
    public void forwardAndReverseRoundTrip() throws Exception {
        java.security.cert.Certificate jdkMade = CertificateTest.jdk(CertificateTest.resource("jdk-made.der"));
        java.security.cert.Certificate opensslMade = CertificateTest.jdk(CertificateTest.resource("openssl-made.der"));

        CertificatePair both = new CertificatePair(new CertificatePair(jdkMade, opensslMade).encode());
        assertEquals(jdkMade, both.getForward());
        assertEquals(opensslMade, both.getReverse());

        CertificatePair forward = new CertificatePair(new CertificatePair(jdkMade, null).encode());
        assertEquals(jdkMade, forward.getForward());
        assertNull(forward.getReverse());

        CertificatePair reverse = new CertificatePair(new CertificatePair(null, opensslMade).encode());
        assertNull(reverse.getForward());
        assertEquals(opensslMade, reverse.getReverse());
    }

    @Test
    public void secondElementMustBeTaggedOne() throws Exception {
        java.security.cert.Certificate jdkMade = CertificateTest.jdk(CertificateTest.resource("jdk-made.der"));
        Sequence seq = new Sequence();
        // The loop runs for tags 0 and 2 only, so the sequence holds [0] then [2] and tag [1]
        // never appears.
        for (int tag = 0; tag < 3; tag += 2) {
            Explicit exp = new Explicit((byte) 0x80, tag);
            // Both elements hold the same valid certificate, so only the tag can cause the
            // failure.
            exp.addComponent(new Asn1Cert(jdkMade));
            seq.addComponent(exp);
        }
        try {
            new CertificatePair(seq.encode());
            fail();
        } catch (Asn1Exception expected) {
        }
    }
}
