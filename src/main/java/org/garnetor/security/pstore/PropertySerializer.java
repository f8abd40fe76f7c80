/*
 * Converts a property value object to bytes and back, and reports its type string, a description
 * and the class it accepts.
 */
package org.garnetor.security.pstore;

public interface PropertySerializer {
    public static final String PASSWORD_TYPE   = "application/password";
    public static final String X509CERT        = "application/x-x509-ca-cert";
    /**
     * Same string as X509CERT, so a single certificate and a chain share one type value.
     */
    public static final String X509CERT_CHAIN  = X509CERT;
    public static final String IMAGE_TYPE      = "image/jpg";


    public byte[] encode(Object obj);
    public Object decode(byte[] data);
    public String getPropertyDescription();
    public Class getAcceptingClass();
    public String getType();
}
