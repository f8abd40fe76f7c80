/*
 * Decides whether X.509 certificates are trusted against a KeyStore from this library's pstore
 * package. isCertChainTrusted walks a chain from its first entry, asks isCertTrusted about each
 * certificate and, when it is not trusted, checks that the next entry is valid and signed it
 * before moving on. isCertTrusted looks certificates up in the store by issuer or subject DN text
 * and recurses on stored issuers, while compareCert decides matches by comparing encoded bytes.
 * Validity, signature and lookup failures become false rather than being thrown.
 */
package com.garnetor.security.util;

import com.garnetor.debug.Category;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;

import org.garnetor.security.pstore.KeyStore;
import org.garnetor.security.pstore.KeyStoreException;

public class CertUtilBase {

    private static final Category log = Category.getCategory("com.garnetor.security.util.CertUtilBase");

    /* Verifies that the certificate chain refer to a key in this keystore */
    public static boolean isCertChainTrusted(Certificate[] certs, KeyStore kstore) {
        boolean retval;

        try {

            // Example: for a chain [leaf, intermediate, root] and a store entry under the root's
            // DN holding the root, the leaf is not found, so it is verified against the
            // intermediate's key. The intermediate is then trusted, because its issuer entry holds
            // the root, which verifies it and matches itself by encoding.
            for (int i = 0; i < certs.length; i++) {
                X509Certificate cert = (X509Certificate) certs[i];
                retval = isCertTrusted(cert, kstore);

                // If certificate is trusted, then chain also trusted
                if (retval) return retval;

                // If we are end of list, then chain is not trusted
                int next = i + 1;
                // A certificate that is not trusted and has no X.509 successor has nothing left to
                // vouch for it, so the chain fails.
                if (next >= certs.length) return false;
                else if (!(certs[next] instanceof X509Certificate)) return false;

                X509Certificate issuer_x509 = (X509Certificate) certs[next];
                // The issuer must be within its validity period before its key is used; an expired
                // issuer throws and ends the walk with false.
                issuer_x509.checkValidity();
                PublicKey issuer_public = issuer_x509.getPublicKey();

                // A failed verify throws SignatureException, caught below as false, so the loop
                // advances only when the next entry signed this one.
                cert.verify(issuer_public);
            }

        } catch (CertificateExpiredException e) {
            return false;
        } catch (CertificateNotYetValidException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (InvalidKeyException e) {
            return false;
        } catch (NoSuchProviderException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        } catch (CertificateException e) {
            return false;
        }

        // Empty chain is not trusted
        return false;
    }

    /* Verifies that the certificate refers to a key in this keystore */
    public static boolean isCertTrusted(X509Certificate cert, KeyStore kstore) {
        boolean retval;

        try {

            // An expired or not-yet-valid certificate is rejected before any store lookup.
            cert.checkValidity();

            // See if the signing cert is in this keystore
            String Issuer = cert.getIssuerDN().toString();
            String Subject = cert.getSubjectDN().toString();
            Certificate[] Certs = null;

            // A KeyStoreException from the lookup is treated the same as having no entry.
            try {
                Certs = kstore.getCertificateChain(Issuer);
            } catch (KeyStoreException e) {
            }

            // For a self-signed certificate, the first entry of the stored chain must be the same
            // certificate byte for byte; no signature check is done.
            if (Certs != null) {
                // See if we encountered a self signed certificate
                if (Issuer.equals(Subject)) { return compareCert(cert, Certs[0]); }

                // Try all certificates in the chain and see if any match
                for (int i = 0; i < Certs.length; i++) {
                    // Any verify failure throws out of the loop and makes the whole method return
                    // false. A later stored entry is reached only if earlier ones verified this
                    // certificate but were not trusted themselves.
                    if (Certs[i] instanceof X509Certificate) {
                        X509Certificate issuer_x509 = (X509Certificate) Certs[i];
                        issuer_x509.checkValidity();
                        PublicKey issuer_public = issuer_x509.getPublicKey();
                        cert.verify(issuer_public);
                        // Trust comes from the stored issuer being trusted in turn, so each step
                        // moves to the stored issuer and succeeds once one is matched by encoding.
                        retval = isCertTrusted(issuer_x509, kstore);
                        if (retval) return retval;
                    } else {
                        log.error("Certificate has not X.509 format.");
                    }
                }
                return false;
            }

            // Look for the actual certificate in the keystore
            try {
                // With no issuer entry, the certificate is trusted only if the store holds it as
                // the first entry under its own subject DN.
                Certs = kstore.getCertificateChain(Subject);
            } catch (KeyStoreException e) {
            }

            if (Certs == null) { return false; }
            // The broad catch also covers an empty stored chain, where Certs[0] throws, and turns
            // it into false.
            try {
                if (compareCert(cert, Certs[0])) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                return false;
            }

        } catch (CertificateExpiredException e) {
            return false;
        } catch (CertificateNotYetValidException e) {
            return false;
        } catch (NoSuchAlgorithmException e) {
            return false;
        } catch (InvalidKeyException e) {
            return false;
        } catch (NoSuchProviderException e) {
            return false;
        } catch (SignatureException e) {
            return false;
        } catch (CertificateException e) {
            return false;
        }
    }

    /* Compares two certificates by their encoded form */
    public static boolean compareCert(Certificate cert1, Certificate cert2) {
        int j;

        // Two null certificates are equal
        if (cert1 == null) {
            if (cert2 == null) {
                return true;
            } else {
                return false;
            }
        }

        // return false if cert2 is null
        if (cert2 == null) {
            return false;
        }

        // Check that certificates have same binary representation
        try {
            // Equal means identical encodings, so two separately parsed copies of the same bytes
            // compare equal even though they are different objects.
            final byte[] encoded = cert1.getEncoded();
            final byte[] encodedOther = cert2.getEncoded();
            if (encoded.length != encodedOther.length) {
                return false;
            }
            for (j = 0; j < encoded.length; j++) {
                if (encoded[j] != encodedOther[j]) {
                    return false;
                }
            }
            return true;
        } catch (CertificateEncodingException e) {
        }

        // Reached only when either certificate cannot be encoded.
        return false;
    }

}
