/*
 * Tests CertUtilBase trust checks and certificate comparison. Certificates are built and signed
 * with the project's TBSCertificate and Certificate classes, then parsed again by the JDK
 * CertificateFactory so the methods under test receive standard X509Certificate objects. Trust
 * anchors live in ChainStore, a minimal KeyStore that keeps chains in a HashMap keyed by alias.
 * The trust test stores only a self-signed root CA. It then checks its leaf, a chain under an
 * unstored CA, a certificate that names the root as issuer but is signed with another key, and an
 * intermediate built with a negative validity argument.
 */
package com.garnetor.security.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

import org.garnetor.security.pstore.AliasEntry;
import org.garnetor.security.pstore.KeyEntry;
import org.garnetor.security.pstore.KeyStore;
import org.garnetor.security.pstore.KeyStoreSource;
import org.junit.Test;

import com.garnetor.security.x509.SubjectPublicKeyInfo;
import com.garnetor.security.x509.TBSCertificate;
import com.garnetor.security.x509.Validity;
import com.garnetor.security.x509.X500Name;

public class CertUtilBaseTest {

    /** A caller's key store: certificate chains by alias, nothing else. */
    static class ChainStore implements KeyStore {
        /**
         * Raw map from alias to Certificate[]; setCertificateEntry replaces any earlier chain
         * under the same alias.
         */
        HashMap chains = new HashMap();

        public Certificate[] getCertificateChain(String alias) { return (Certificate[]) chains.get(alias); }
        public void setCertificateEntry(String alias, Certificate[] certs) { chains.put(alias, certs); }
        public boolean containsAlias(String alias) { return chains.containsKey(alias); }
        public void deleteEntry(String alias) { chains.remove(alias); }
        /**
         * This and the remaining methods return null or false or do nothing, so the store offers
         * only chain storage and lookup by alias.
         */
        public String getAlias(Certificate cert) { return null; }
        public String[] getAliases() { return null; }
        public AliasEntry[] getAliasEntries() { return null; }
        public Key getKey(String alias, String password) { return null; }
        public boolean isKeyEntry(String alias) { return false; }
        public KeyEntry getKeyEntry(String alias) { return null; }
        public void setKeyEntry(String alias, String password, Key key, Certificate[] certs) { }
        public void setKeyEntry(String alias, byte[] key, byte[] format, byte[] alg, byte[] salt, Certificate[] certs) { }
        public void setKeyStoreSoure(KeyStoreSource store) { }
    }

    /**
     * Each call generates a new 2048-bit RSA pair, so every certificate below can have its own
     * key.
     */
    private static KeyPair pair() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        return kpg.generateKeyPair();
    }

    private static X509Certificate issue(String issuer, String subject, KeyPair subjectKeys, PrivateKey signer, Validity validity)
            throws Exception {
        // Version 0 gives a v1 certificate, so the three nulls (issuer ID, subject ID, extensions)
        // must stay null; the nanoTime serial gives successive certificates different serials.
        TBSCertificate tbs = new TBSCertificate(0, BigInteger.valueOf(System.nanoTime()), "SHA256withRSA",
                new X500Name(issuer), validity, new X500Name(subject), new SubjectPublicKeyInfo(subjectKeys.getPublic()),
                null, null, null);
        // The signer key is independent of the issuer name, which lets the test make a certificate
        // whose named issuer did not sign it.
        byte[] der = new com.garnetor.security.x509.Certificate(tbs, signer).encode();
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }

    @Test
    public void chainEndingInStoredCaIsTrustedOthersAreNot() throws Exception {
        String caName = "CN=Root CA, O=Acme, C=CZ";
        KeyPair caKeys = pair();
        X509Certificate ca = issue(caName, caName, caKeys, caKeys.getPrivate(), new Validity(10));
        ChainStore store = new ChainStore();
        // The CA is stored under its subject DN string as alias.
        store.setCertificateEntry(ca.getSubjectDN().toString(), new Certificate[] {ca});

        KeyPair leafKeys = pair();
        X509Certificate leaf = issue(caName, "CN=Alice, C=CZ", leafKeys, caKeys.getPrivate(), new Validity(1));
        // Chains are ordered leaf first, ending at the stored CA.
        assertTrue(CertUtilBase.isCertChainTrusted(new Certificate[] {leaf, ca}, store));
        // isCertTrusted must accept a lone leaf issued by the stored CA, and the stored CA itself,
        // without being given a chain.
        assertTrue(CertUtilBase.isCertTrusted(leaf, store));
        assertTrue(CertUtilBase.isCertTrusted(ca, store));

        KeyPair otherKeys = pair();
        String otherName = "CN=Other CA, C=CZ";
        X509Certificate other = issue(otherName, otherName, otherKeys, otherKeys.getPrivate(), new Validity(10));
        X509Certificate unknown = issue(otherName, "CN=Bob, C=CZ", leafKeys, otherKeys.getPrivate(), new Validity(1));
        // The chain is complete and correctly signed, but its root is not in the store, so it must
        // be rejected.
        assertFalse(CertUtilBase.isCertChainTrusted(new Certificate[] {unknown, other}, store));
        assertFalse(CertUtilBase.isCertTrusted(unknown, store));

        // The issuer name matches the stored CA but the signature comes from the other CA's key,
        // so a name match alone must not be enough.
        X509Certificate forged = issue(caName, "CN=Mallory, C=CZ", leafKeys, otherKeys.getPrivate(), new Validity(1));
        assertFalse(CertUtilBase.isCertTrusted(forged, store));
        assertFalse(CertUtilBase.isCertChainTrusted(new Certificate[] {forged, other}, store));

        // Signed by the stored CA but given a negative validity argument; it must be refused, and
        // a chain running through it must fail even though it ends at the stored CA.
        X509Certificate expired = issue(caName, "CN=Sub CA, C=CZ", otherKeys, caKeys.getPrivate(), new Validity(-3600L));
        assertFalse(CertUtilBase.isCertTrusted(expired, store));
        X509Certificate belowExpired = issue("CN=Sub CA, C=CZ", "CN=Carol, C=CZ", leafKeys, otherKeys.getPrivate(), new Validity(1));
        assertFalse(CertUtilBase.isCertChainTrusted(new Certificate[] {belowExpired, expired, ca}, store));

        // An empty chain returns false rather than throwing.
        assertFalse(CertUtilBase.isCertChainTrusted(new Certificate[0], store));
    }

    @Test
    public void certificatesCompareByEncoding() throws Exception {
        KeyPair keys = pair();
        X509Certificate a = issue("CN=A", "CN=A", keys, keys.getPrivate(), new Validity(1));
        // A separate object parsed from the same bytes, so equality cannot rest on object
        // identity.
        X509Certificate copy = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(a.getEncoded()));
        // Same names and key, but a different validity and serial, so the encoding differs.
        X509Certificate b = issue("CN=A", "CN=A", keys, keys.getPrivate(), new Validity(2));
        assertTrue(CertUtilBase.compareCert(a, copy));
        assertFalse(CertUtilBase.compareCert(a, b));
        // Two nulls compare equal; null against a certificate is unequal in either order.
        assertTrue(CertUtilBase.compareCert(null, null));
        assertFalse(CertUtilBase.compareCert(a, null));
        assertFalse(CertUtilBase.compareCert(null, a));
    }
}
