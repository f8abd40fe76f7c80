/*
 * GSS-API object identifier wrapping the ASN.1 Oid class from com.garnetor.security.asn1, built from
 * dotted text, DER bytes or a stream. Equality, hashing and getDER all work on the DER encoding of
 * the wrapped value, so instances built from different inputs are equal when they encode the same.
 * toString returns the wrapped value's getOid text.
 */
package org.ietf.jgss;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;

import java.io.InputStream;

/**
 * The GSS-API also uses Oid object in several places.
 */
public class Oid {
    private com.garnetor.security.asn1.Oid oid;

    public Oid(String strOid) throws GSSException {
        try {
            oid=new com.garnetor.security.asn1.Oid(strOid);
        } catch(Asn1Exception e) {
            throw new GSSException(GSSException.FAILURE);
        }
    }

    /**
     * Reads one ASN.1 value and casts it to the asn1 Oid type. A decoding failure becomes a
     * GSSException with major code FAILURE and no minor detail.
     */
    public Oid(InputStream derOid) throws GSSException {
        try {
            oid=(com.garnetor.security.asn1.Oid)Asn1.decode(derOid);
        } catch(Asn1Exception e) {
            throw new GSSException(GSSException.FAILURE);
        }
    }

    public Oid(byte[] derOid) throws GSSException {
        try {
            oid=(com.garnetor.security.asn1.Oid)Asn1.decode(derOid);
        } catch(Asn1Exception e) {
            throw new GSSException(GSSException.FAILURE);
        }
    }

    /**
     * Package-private helper that returns null instead of throwing, so callers must check the
     * result.
     */
    static Oid getInstance(String oid) {
        Oid retVal=null;
        try {
            retVal=new Oid(oid);
        } catch(GSSException e) {
        }
        return retVal;
    }

    public String toString() {
        return oid.getOid();
    }

    public boolean equals(Object obj) {
        if(obj instanceof Oid) {
            Oid other=(Oid)obj;
            // Compares the DER encodings byte by byte, so an instance built from dotted text
            // equals one built from the matching DER bytes.
            byte[] e1=oid.encode(), e2=other.oid.encode();
            if(e1.length != e2.length)
                return false;
            for(int i=0;i < e1.length;i++) {
                if(e1[i] != e2[i])
                    return false;
            }

            return true;
        }

        return false;
    }

    public int hashCode() {
        // Sums the signed DER bytes; for example, 0x2A and 0x86 give 42 + (-122) = -80. Equal
        // encodings always give equal sums, matching equals.
        byte[] encoded=oid.encode();
        int retval=0;

        for(int i=0;i < encoded.length;i++)
            retval+=encoded[i];

        return retval;
    }

    public byte[] getDER() {
        return oid.encode();
    }

    /**
     * Linear scan using equals. A null array throws NullPointerException, while null elements
     * simply fail the instanceof test.
     */
    public boolean containedIn(Oid[] oids) {
        for(int i=0;i < oids.length;i++)
            if(equals(oids[i]))
                return true;

        return false;
    }
}
