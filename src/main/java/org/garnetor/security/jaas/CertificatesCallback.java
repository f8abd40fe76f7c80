/*
 * JAAS callback that carries an array of X.509 certificates from the callback handler back to
 * whoever asked for them.
 */
package org.garnetor.security.jaas;

import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;

public class CertificatesCallback implements Callback {

    /**
     * Null until setCertificates runs. The array is stored and returned as given, not copied.
     */
    private X509Certificate[] certs=null;

    public CertificatesCallback() {
    }

    public void setCertificates(X509Certificate[] certs) {
        this.certs=certs;
    }

    public X509Certificate[] getCertificates() {
        return certs;
    }
}
