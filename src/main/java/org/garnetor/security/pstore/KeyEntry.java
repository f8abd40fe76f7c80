/*
 * Stored form of a key: encoded key, format, algorithm and salt as byte arrays, plus its
 * certificate chain.
 */
package org.garnetor.security.pstore;

import java.security.cert.Certificate;

public interface KeyEntry {
    public byte[] getEncodedKey();
    public byte[] getFormat();
    public byte[] getAlgorithm();
    public byte[] getSalt();
    public Certificate[] getCertificateChain();
}
