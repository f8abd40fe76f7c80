/*
 * Represents ASN.1 NULL with an empty content array preset, and decodes it through the inherited
 * primitive decoding.
 */
package com.garnetor.security.asn1;

import java.io.InputStream;

/**
 * <p>Description: Represents NULL type of Asn1</p>
 *
 *  */

public class Null extends Primitive
{
  public Null() {
    this.tagNum = TAG_NULL;
    contents = new byte[0];
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Asn1 retval = new Null();
    // The bytes consumed are added to the caller's running count in length[0].
    length[0] += retval.doDecode(tag, encoded);
    return retval;
  }


}
