/*
 * Tests CertReqGenerator end to end, building a certification request from subject fields or from
 * an X500Name. The first test decodes the DER result with the project's ASN.1 classes and checks
 * the subject, public key, attributes and signature algorithm, then verifies the signature with
 * the JDK's Signature. The second test supplies its own key pair, writes the request as PEM and
 * passes the file to an external openssl process, so it needs an openssl executable the
 * ProcessBuilder can start. The last two tests check that the constructor refuses bad subject
 * fields.
 */
package com.garnetor.security.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;

import org.junit.Test;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.BitString;
import com.garnetor.security.asn1.Sequence;
import com.garnetor.security.pkcs.CertificationRequestInfo;
import com.garnetor.security.x509.AlgorithmId;
import com.garnetor.security.x509.X500Name;

public class CertReqGeneratorTest {

    @Test
    public void requestCarriesSubjectAndKeyAndVerifies() throws Exception {
        CertReqGenerator gen = new CertReqGenerator("Alice", "Dev", "Acme", null, null, "CZ", "a@b.c");
        gen.generate();

        // The request decodes as a SEQUENCE of three parts, used by index below: the request info,
        // the signature AlgorithmId and the signature BIT STRING.
        ArrayList parts = ((Sequence) Asn1.decode(gen.getRequest())).getComponents();
        byte[] infoDer = ((Asn1) parts.get(0)).encode();
        CertificationRequestInfo info = new CertificationRequestInfo(infoDer);
        // The subject prints in a fixed order, C first and EmailAddress last, not in argument
        // order; the two null arguments add no component.
        assertEquals("C=CZ, O=Acme, OU=Dev, CN=Alice, EmailAddress=a@b.c", info.getSubject().getName());
        // The stored SubjectPublicKeyInfo must encode byte for byte as the JDK's X.509 key
        // encoding.
        assertArrayEquals(gen.getPublicKey().getEncoded(), info.getSubjectPKInfo().encode());
        // With no attributes added, the attribute OID list is null rather than empty.
        assertNull(info.getAttributesOIDs());
        assertEquals("1.2.840.113549.1.1.11", new AlgorithmId(((Asn1) parts.get(1)).encode()).getOid());
        // No key pair was set, so generate created a 2048-bit RSA key itself.
        assertEquals(2048, ((RSAPublicKey) gen.getPublicKey()).getModulus().bitLength());

        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(gen.getPublicKey());
        // The signature covers exactly the DER of the request info, so this check also proves that
        // decoding and re-encoding component 0 kept its bytes.
        verifier.update(infoDer);
        assertTrue(verifier.verify(((BitString) parts.get(2)).getBytes()));

        // A generator is single-use: a second generate must throw SignatureException.
        try {
            gen.generate();
            fail("second generate");
        } catch (SignatureException expected) {
        }
    }

    @Test
    public void pemRequestFromGivenKeyIsAcceptedByOpenssl() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(2048);
        KeyPair pair = kpg.generateKeyPair();
        CertReqGenerator gen = new CertReqGenerator(new X500Name("CN=Bob, O=Acme, C=CZ"));
        gen.setKeyPair(pair);
        gen.generate();
        // The supplied private key object itself is kept, not a copy or a new key.
        assertSame(pair.getPrivate(), gen.getPrivateKey());

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        gen.writeRequest(new PrintStream(bout, true));
        String pem = bout.toString("US-ASCII");
        assertTrue(pem.startsWith("-----BEGIN CERTIFICATE REQUEST-----\n"));
        assertTrue(pem.endsWith("\n-----END CERTIFICATE REQUEST-----\n"));

        File file = File.createTempFile("req", ".pem");
        file.deleteOnExit();
        Files.write(file.toPath(), bout.toByteArray());
        // The error stream is merged so openssl's verification message is captured whichever
        // stream it uses; -subject prints the name in openssl's spaced form, which the assertion
        // below expects.
        Process openssl = new ProcessBuilder("openssl", "req", "-in", file.getPath(), "-verify", "-noout", "-subject")
                .redirectErrorStream(true).start();
        String out = new String(openssl.getInputStream().readAllBytes(), "US-ASCII");
        // The output is passed as the failure message, so a non-zero exit shows what openssl
        // reported.
        assertEquals(out, 0, openssl.waitFor());
        assertTrue(out, out.contains("verify OK") && out.contains("C = CZ, O = Acme, CN = Bob"));
    }

    @Test(expected = CertificateException.class)
    public void commonNameIsRequired() throws Exception {
        // A null common name is refused at construction, before any generate.
        new CertReqGenerator(null, "Dev", "Acme", null, null, "CZ", null);
    }

    @Test(expected = CertificateException.class)
    public void fieldCannotAddAnAttribute() throws Exception {
        // An organisation value carrying a comma and another type=value pair must be refused with
        // CertificateException instead of adding a second CN.
        new CertReqGenerator("Alice", null, "Acme, CN=Mallory", null, null, "CZ", null);
    }
}
