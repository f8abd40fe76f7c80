/*
 * Holds an ASN.1 ENUMERATED value as the big-endian two's-complement bytes that BigInteger
 * produces, and reads it back the same way.
 */
package com.garnetor.security.asn1;

import java.io.InputStream;
import java.math.BigInteger;

/**
 * <p>Description: Represents ENUMERATED type of Asn1.
 *
 */

public class Enumerated extends Primitive
{
  public Enumerated() {
    this.tagNum = TAG_ENUMERATED;
  }

  public Enumerated(int value) {
    this.tagNum = TAG_ENUMERATED;
    // For example, 255 becomes the bytes 00 FF; the leading zero keeps the value positive.
    contents = BigInteger.valueOf(value).toByteArray();
  }

  public Enumerated(BigInteger value) {
    this.tagNum = TAG_ENUMERATED;
    contents = value.toByteArray();
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Asn1 retval = new Enumerated();
    length[0] += retval.doDecode(tag, encoded);
    return retval;
  }

  public int getInt() {
    // Values wider than 32 bits lose their high-order bits here.
    return new BigInteger(contents).intValue();
  }

  public BigInteger getBigInt() {
    return new BigInteger(contents);
  }

}
