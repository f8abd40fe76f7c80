/*
 * Tests the project's Certificate and TBSCertificate in both directions. Certificates built and
 * signed here must be accepted, and read the same way, by the JDK and by openssl. DER fixtures
 * made by other tools must decode to the fields the JDK reports and re-encode to their exact input
 * bytes. The static helpers rsaPair, jdk and resource are package-visible, and CertificatePairTest
 * uses jdk and resource. The last test checks which optional fields each version allows.
 */
package com.garnetor.security.x509;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.junit.Test;

public class CertificateTest {

    /**
     * Each call makes a fresh 2048-bit RSA pair.
     */
    static KeyPair rsaPair() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    static X509Certificate jdk(byte[] der) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    static byte[] resource(String name) throws Exception {
        // Fixtures are read from the classpath under /x509/.
        InputStream in = CertificateTest.class.getResourceAsStream("/x509/" + name);
        try {
            return in.readAllBytes();
        } finally {
            // The stream is closed even when reading fails.
            in.close();
        }
    }

    private static Extensions extensions() throws Exception {
        Set set = new HashSet();
        // basicConstraints: CA
        set.add(new Extension("2.5.29.19", true, new byte[] {0x30, 3, 1, 1, (byte) 0xff}));
        // subjectKeyIdentifier
        set.add(new Extension("2.5.29.14", false, new byte[] {4, 2, 0x12, 0x34}));
        // Extensions receives a raw HashSet, so the assertions below compare extension OIDs as
        // sets, never by position.
        return new Extensions(set);
    }

    @Test
    public void signedCertificateIsReadAndVerifiedByJdkAndOpenssl() throws Exception {
        KeyPair ca = rsaPair();
        KeyPair subject = rsaPair();
        // Version 2 means v3, the only version here that may carry extensions; Validity(30) spans
        // 30 days.
        TBSCertificate tbs = new TBSCertificate(2, BigInteger.valueOf(4242), "SHA256withRSA",
                new X500Name("CN=Test CA, O=Acme, C=CZ"), new Validity(30), new X500Name("CN=Alice, O=Acme, C=CZ"),
                new SubjectPublicKeyInfo(subject.getPublic()), null, null, extensions());
        byte[] der = new Certificate(tbs, ca.getPrivate()).encode();

        X509Certificate x = jdk(der);
        x.verify(ca.getPublic());
        assertEquals(3, x.getVersion());
        assertEquals(BigInteger.valueOf(4242), x.getSerialNumber());
        // The JDK's RFC 2253 form lists CN first with no spaces, the reverse of X500Name.getName,
        // which starts with C.
        assertEquals("CN=Test CA,O=Acme,C=CZ", x.getIssuerX500Principal().getName());
        assertEquals("CN=Alice,O=Acme,C=CZ", x.getSubjectX500Principal().getName());
        assertEquals(subject.getPublic(), x.getPublicKey());
        // Exactly 30 days: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms between notBefore and
        // notAfter.
        assertEquals(30L * 24 * 3600 * 1000, x.getNotAfter().getTime() - x.getNotBefore().getTime());
        // notBefore must be within two minutes of the current time.
        assertTrue(Math.abs(x.getNotBefore().getTime() - System.currentTimeMillis()) < 120000);
        // Validity prints each bound as 12 digits (YYMMDDHHMMSS) followed by Z.
        assertTrue(tbs.getValidity().toString().matches("Not Before: \\d{12}Z\nNot After : \\d{12}Z"));
        assertEquals(new HashSet(Arrays.asList(new String[] {"2.5.29.19"})), x.getCriticalExtensionOIDs());
        assertEquals(new HashSet(Arrays.asList(new String[] {"2.5.29.14"})), x.getNonCriticalExtensionOIDs());
        // The JDK gives Integer.MAX_VALUE for a CA certificate with no path length limit.
        assertEquals(Integer.MAX_VALUE, x.getBasicConstraints());
        // The JDK wraps extnValue in one more OCTET STRING: the header 04 04, then the stored 04
        // 02 12 34.
        assertArrayEquals(new byte[] {4, 4, 4, 2, 0x12, 0x34}, x.getExtensionValue("2.5.29.14"));

        File file = File.createTempFile("cert", ".der");
        file.deleteOnExit();
        Files.write(file.toPath(), der);
        // The exit code and the printed subject and CA:TRUE line show that openssl parsed the
        // whole certificate.
        Process openssl = new ProcessBuilder("openssl", "x509", "-inform", "DER", "-in", file.getPath(), "-noout", "-text")
                .redirectErrorStream(true).start();
        String out = new String(openssl.getInputStream().readAllBytes(), "US-ASCII");
        assertEquals(out, 0, openssl.waitFor());
        assertTrue(out, out.contains("Subject: C = CZ, O = Acme, CN = Alice") && out.contains("CA:TRUE"));
    }

    /**
     * Compares the project's decoding of a certificate field by field with the JDK's, then checks
     * that re-encoding returns the input bytes.
     */
    private static void assertReadsLikeJdk(byte[] der) throws Exception {
        X509Certificate x = jdk(der);
        Certificate cert = new Certificate(der);
        TBSCertificate tbs = cert.getTBSCertificate();
        // The project keeps the zero-based DER version number (v3 is 2); the JDK reports it
        // one-based.
        assertEquals(x.getVersion(), tbs.getVersion() + 1);
        assertEquals(x.getSerialNumber(), tbs.getSerialNumber());
        assertEquals("SHA256withRSA", cert.getSigAlgName());
        assertEquals(x.getSigAlgOID(), tbs.getSignature().getOid());
        assertArrayEquals(x.getSignature(), cert.getSignature());
        // Names are compared as X500Principal built from the project's encoding, so string
        // formatting differences cannot matter.
        assertEquals(new javax.security.auth.x500.X500Principal(tbs.getIssuer().encode()), x.getIssuerX500Principal());
        assertEquals(new javax.security.auth.x500.X500Principal(tbs.getSubject().encode()), x.getSubjectX500Principal());
        assertEquals(x.getNotBefore(), tbs.getValidity().getNotBefore());
        assertEquals(x.getNotAfter(), tbs.getValidity().getNotAfter());
        assertEquals("RSA", tbs.getKeyInfo().getAlgorithmName());
        assertArrayEquals(x.getPublicKey().getEncoded(), tbs.getKeyInfo().encode());
        assertEquals(x.getCriticalExtensionOIDs(), tbs.getExtensions().getCriticalOIDs());
        Set all = new HashSet(x.getCriticalExtensionOIDs());
        all.addAll(x.getNonCriticalExtensionOIDs());
        assertEquals(all, tbs.getExtensions().getOIDs());
        for (Iterator it = all.iterator(); it.hasNext();) {
            String oid = (String) it.next();
            byte[] value = tbs.getExtensions().getExtnValue(oid);
            byte[] wrapped = x.getExtensionValue(oid);
            // The project returns the bare extnValue while the JDK adds an OCTET STRING header, so
            // only the tail of the JDK bytes is compared; for 04 04 04 02 12 34 the last four
            // bytes are used.
            assertArrayEquals(value, Arrays.copyOfRange(wrapped, wrapped.length - value.length, wrapped.length));
        }
        // Exact re-encoding means decoding must keep every detail of the input, such as string
        // types and field order.
        assertArrayEquals(der, cert.encode());
    }

    @Test
    public void readsJdkMadeCertificate() throws Exception {
        byte[] der = resource("jdk-made.der");
        assertReadsLikeJdk(der);
        // getName lists C first whatever the order inside the certificate.
        assertEquals("C=CZ, O=Acme, OU=Dev, CN=Jdk Made", new Certificate(der).getTBSCertificate().getSubject().getName());
    }

    @Test
    public void readsOpensslMadeCertificateWithUtf8Names() throws Exception {
        byte[] der = resource("openssl-made.der");
        assertReadsLikeJdk(der);
        assertEquals("C=CZ, O=Acme, CN=Openssl Made", new Certificate(der).getTBSCertificate().getIssuer().getName());
    }

    @Test
    public void optionalFieldsFollowTheVersion() throws Exception {
        KeyPair ca = rsaPair();
        X500Name name = new X500Name("CN=Old, C=CZ");
        SubjectPublicKeyInfo key = new SubjectPublicKeyInfo(ca.getPublic());

        // v1: no version field and no extensions
        TBSCertificate v1 = new TBSCertificate(0, BigInteger.ONE, "SHA1withRSA", name, new Validity(1), name, key, null, null, null);
        byte[] der = new Certificate(v1, ca.getPrivate()).encode();
        X509Certificate x = jdk(der);
        x.verify(ca.getPublic());
        // A v1 certificate reports version 1 to the JDK and 0 here, and its missing extensions
        // read back as null.
        assertEquals(1, x.getVersion());
        TBSCertificate read = new Certificate(der).getTBSCertificate();
        assertEquals(0, read.getVersion());
        assertNull(read.getExtensions());

        // v2 with both unique identifiers
        TBSCertificate v2 = new TBSCertificate(1, BigInteger.TEN, "SHA1withRSA", name, new Validity(1), name, key,
                new byte[] {1, 2}, new byte[] {3}, null);
        der = new Certificate(v2, ca.getPrivate()).encode();
        x = jdk(der);
        x.verify(ca.getPublic());
        assertEquals(2, x.getVersion());
        // The two bytes {1, 2} form a 16-bit BIT STRING, so the JDK returns 16 booleans.
        assertEquals(16, x.getIssuerUniqueID().length);
        read = new Certificate(der).getTBSCertificate();
        assertEquals(1, read.getVersion());
        // The project returns the BIT STRING content with its leading unused-bits byte, here 0, so
        // {1, 2} reads back as {0, 1, 2} and {3} as {0, 3}.
        assertArrayEquals(new byte[] {0, 1, 2}, read.getIssuerID());
        assertArrayEquals(new byte[] {0, 3}, read.getSubjectID());

        try {
            // Extensions need version 2 (v3), so passing them with version 1 must throw.
            new TBSCertificate(1, BigInteger.ONE, "SHA1withRSA", name, new Validity(1), name, key, null, null, extensions());
            fail("extensions on v2");
        } catch (RuntimeException expected) {
        }
        try {
            // Unique identifiers need at least version 1 (v2), so version 0 must refuse them.
            new TBSCertificate(0, BigInteger.ONE, "SHA1withRSA", name, new Validity(1), name, key, new byte[] {1}, null, null);
            fail("unique id on v1");
        } catch (RuntimeException expected) {
        }
        try {
            // An unknown signature algorithm name is refused when the TBSCertificate is built.
            new TBSCertificate(2, BigInteger.ONE, "NoSuchAlgorithm", name, new Validity(1), name, key, null, null, null);
            fail("unknown signature algorithm");
        } catch (RuntimeException expected) {
        }
    }
}
