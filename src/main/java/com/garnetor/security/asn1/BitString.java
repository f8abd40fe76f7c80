package com.garnetor.security.asn1;

import java.io.InputStream;

/**
 * <p>Description: Represents BIT STRING type of Asn1. BIT STRING is represented
 * as byte array preceded by an unused-bits octet, which is always zero.
 * */
public class BitString extends Primitive
{
  public BitString() {
    this.tagNum = TAG_BITSTRING;
  }

  public BitString(byte[] contents) {
    this.tagNum = TAG_BITSTRING;
    this.contents = new byte[contents.length+1];
    System.arraycopy(contents, 0, this.contents, 1, contents.length);
    this.contents[0] = 0;
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Asn1 retval = new BitString();
    length[0] += retval.doDecode(tag, encoded);
    return retval;
  }

  public byte[] getBytes() {
    byte[] retval = new byte[contents.length -1];
    System.arraycopy(contents, 1, retval, 0, retval.length);
    return retval;
  }
}
