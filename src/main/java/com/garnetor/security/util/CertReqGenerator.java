/*
 * Builds and signs a certification request for one subject name. The subject comes either as a
 * ready X500Name or as separate fields joined into a DN string. A key pair may be supplied through
 * setKeyPair; otherwise generate creates a fresh RSA pair. generate must run once before
 * writeRequest or getRequest, since both use the request it stores, and the key getters return
 * whichever pair was used.
 */
package com.garnetor.security.util;

import com.garnetor.debug.Category;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.pkcs.CertificationRequest;
import com.garnetor.security.pkcs.CertificationRequestInfo;
import com.garnetor.security.x509.SubjectPublicKeyInfo;
import com.garnetor.security.x509.X500Name;

import java.io.IOException;
import java.io.PrintStream;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;

public class CertReqGenerator {
    private Category dbg = Category.getCategory(CertReqGenerator.class.getName());

    private static final String KEY_ALG_NAME = "RSA";

    private static final String SIG_ALG_NAME = "SHA256WithRSA";

    /**
     * Used only when generate has to create its own pair.
     */
    private static final int KEY_SIZE = 2048;

    private X500Name subject = null;

    private PrivateKey privateKey = null;

    private PublicKey publicKey = null;

    private CertificationRequest request = null;

    public CertReqGenerator(X500Name name) {
        subject = name;
    }

    /**
     * Null fields are left out of the DN; only cn is required. Fields are written in the order CN,
     * EmailAddress, OU, O, L, ST, C. A field holding '=' is refused, as it would add an attribute.
     */
    public CertReqGenerator(String cn, String ou, String o, String l, String st, String c, String email) throws CertificateException {
        // For cn "srv", o "Example", c "DE" and the other fields null, the DN becomes "CN=srv,
        // O=Example, C=DE".
        StringBuffer sb = new StringBuffer();
        /* At least CN must be in this DN */
        if (cn == null) {
            throw new CertificateException("Common Name must be specified");
        } else if ((cn + ou + o + l + st + c + email).indexOf('=') != -1) {
            throw new CertificateException("Name fields must not contain '='");
        } else {
            sb.append("CN=");
            sb.append(cn);
        }
        if (email != null) {
            sb.append(", EmailAddress=");
            sb.append(email);
        }
        if (ou != null) {
            sb.append(", OU=");
            sb.append(ou);
        }
        if (o != null) {
            sb.append(", O=");
            sb.append(o);
        }
        if (l != null) {
            sb.append(", L=");
            sb.append(l);
        }
        if (st != null) {
            sb.append(", ST=");
            sb.append(st);
        }
        if (c != null) {
            sb.append(", C=");
            sb.append(c);
        }

        String name = sb.toString();

        // A DN that cannot be parsed is rethrown as CertificateException carrying only the
        // message, so the Asn1Exception itself is not attached as the cause.
        try {
            dbg.debug("Creating X500Name with dn: " + name);
            subject = new X500Name(name);
        } catch (Asn1Exception e) {
            dbg.debug("Exception during X500Name creation: " + e.getMessage());
            throw new CertificateException(e.getMessage());
        }
    }

    /**
     * Takes effect only if called before generate; afterwards it changes what the key getters
     * return but not the request already built.
     */
    public void setKeyPair(KeyPair pair) {
        privateKey = pair.getPrivate();
        publicKey = pair.getPublic();
    }

    public void generate() throws SignatureException {
        dbg.debug("Generating Certification Request");

        // A generator produces one request; a second call is refused instead of replacing the
        // stored one.
        if (request != null) {
            throw new SignatureException("Request is already generated");
        }

        // Only privateKey is tested, so a pair set through setKeyPair is used as it is.
        if (privateKey == null) {
            /* generate new pair */
            dbg.warn("Certificate Request Generator is invoked with unset KeyPair!");
            KeyPairGenerator gen;
            try {
                gen = KeyPairGenerator.getInstance(KEY_ALG_NAME);
            } catch (NoSuchAlgorithmException e) {
                dbg.debug("Caught exception: " + e.getMessage());
                // Provider failures are all reported as SignatureException, the one checked
                // exception generate declares.
                throw new SignatureException(e.getMessage());
            }

            gen.initialize(KEY_SIZE, Random.getRandom());
            KeyPair keyPair = gen.generateKeyPair();
            privateKey = keyPair.getPrivate();
            publicKey = keyPair.getPublic();
        }

        SubjectPublicKeyInfo pki = new SubjectPublicKeyInfo(publicKey);

        CertificationRequestInfo cri = new CertificationRequestInfo(subject, pki, null);

        Signature signature;
        try {
            // The signer is initialised with the private half of the pair whose public half went
            // into pki.
            signature = Signature.getInstance(SIG_ALG_NAME);
            signature.initSign(privateKey);
        } catch (NoSuchAlgorithmException e) {
            dbg.debug("Caught exception: " + e.getMessage());
            throw new SignatureException(e.getMessage());
        } catch (InvalidKeyException e) {
            dbg.debug("Caught exception: " + e.getMessage());
            throw new SignatureException(e.getMessage());
        }

        request = new CertificationRequest(cri, signature);
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    /**
     * Throws NullPointerException if generate has not run yet, because request is still null.
     */
    public void writeRequest(PrintStream out) throws IOException {
        request.print(out);
    }

    /**
     * Same precondition as writeRequest: generate must have stored a request first.
     */
    public byte[] getRequest() {
        return request.encode();
    }
}
