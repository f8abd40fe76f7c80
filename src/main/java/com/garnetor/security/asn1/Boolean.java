/*
 * Models the ASN.1 BOOLEAN primitive as a one-byte content array, built from a Java boolean or int
 * or filled by the inherited decoding.
 */
package com.garnetor.security.asn1;

import java.io.InputStream;

/**
 * Represents BOOLEAN type of Asn.1
 *
 */
public class Boolean extends Primitive
{

  public Boolean() {
    this.tagNum = TAG_BOOLEAN;
  }

  public Boolean(boolean value) {
    this(value ? 1 : 0);
  }

  public Boolean(int value) {
    this.tagNum = TAG_BOOLEAN;
    contents = new byte[1];
    // Only the low 8 bits are kept, so 256 stores 0 and reads as false.
    contents[0] = (byte)value;
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Asn1 retval = new Boolean();
    length[0] += retval.doDecode(tag, encoded);
    return retval;
  }

  public boolean getTruth() {
    // Any nonzero byte reads as true.
    return contents[0] != 0;
  }
}
