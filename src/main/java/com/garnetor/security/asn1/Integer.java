package com.garnetor.security.asn1;

import java.io.InputStream;
import java.math.BigInteger;

/**
 * <p>Description: Represents INTEGER type of Asn1. Supports arbitrary precision
 * using <code>BigInteger</code>.</p>
 *
 */

public class Integer extends Primitive
{
  public Integer() {
    this.tagNum = TAG_INTEGER;
  }

  public Integer(int value) {
    this.tagNum = TAG_INTEGER;
    contents = BigInteger.valueOf(value).toByteArray();
  }

  public Integer(BigInteger value) {
    this.tagNum = TAG_INTEGER;
    contents = value.toByteArray();
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Asn1 retval = new Integer();
    length[0] += retval.doDecode(tag, encoded);
    return retval;
  }

  /**
   * cast this class 2 primitive <code>int</code>. if value is out of bounds
   * of primitive integer, only its low-order 32 bits are returned
   * @return int value of this integer
   */
  public int getInt() {
    return new BigInteger(contents).intValue();
  }

  /**
   * returns full <code>BigInteger</code> value of this integer
   * @return BigInteger big value of this Integer
   */
  public BigInteger getBigInt() {
    return new BigInteger(contents);
  }

}
