/*
 * Credential that pairs a private key with its X.509 certificate chain. clean() drops both
 * references at once.
 */
package org.garnetor.security.jaas;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

public class PrivateKeyCertsCredential {
    private PrivateKey key;
    private X509Certificate[] certs;

    public PrivateKeyCertsCredential(PrivateKey key, X509Certificate[] certs) {
        this.key=key;
        this.certs=certs;
    }

    public PrivateKey getPrivateKey() {
        return key;
    }

    public X509Certificate[] getCertChain() {
        return certs;
    }

    /**
     * Returns the chain's first element. It throws after clean(), when the credential was built
     * with a null chain, or when the array is empty.
     */
    public X509Certificate getCertificate() {
        return certs[0];
    }

    public void clean() {
        key=null;
        certs=null;
    }
}
