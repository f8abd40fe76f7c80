/*
 * ASN.1 sequence of two integers r and s. It is built either from the two values, which are added
 * as components in that order, or by decoding a sequence and reading its first two components
 * back. That component order ties r to position 0 and s to position 1 in both directions.
 */
package com.garnetor.security.util;

import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Sequence;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;

/**
 * A Sequence that represents the signature field of
 * DSA algorithm. It consists of two integers - R and S
 */

public class DssSig extends Sequence {
    private BigInteger r; // first component

    private BigInteger s; // second component

    public DssSig(BigInteger r, BigInteger s) {
        this.r = r;
        addComponent(new com.garnetor.security.asn1.Integer(this.r));
        this.s = s;
        addComponent(new com.garnetor.security.asn1.Integer(this.s));
    }

    /**
     * The byte array is wrapped in a stream so both decoding constructors share init.
     */
    public DssSig(byte[] encoded) throws Asn1Exception {
        ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
        init(bin);
    }

    public DssSig(InputStream encoded) throws Asn1Exception {
        init(encoded);
    }

    private void init(InputStream encoded) throws Asn1Exception {
        doDecode(encoded);
        // Decoding must yield integer components at positions 0 and 1; any further components are
        // ignored.
        r = ( (com.garnetor.security.asn1.Integer) components.get(0)).getBigInt();
        s = ( (com.garnetor.security.asn1.Integer) components.get(1)).getBigInt();
    }

    public BigInteger getR() {
        return r;
    }

    public BigInteger getS() {
        return s;
    }
}
