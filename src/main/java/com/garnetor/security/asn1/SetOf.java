package com.garnetor.security.asn1;

import java.io.InputStream;

/**
 * <p>Description: Represents SET OF type of Asn1</p>
 *
 */

public class SetOf extends Constructed
{
  public SetOf() {
    this.tagNum = TAG_SETOF;
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Asn1 retval = new SetOf();
    length[0] += retval.doDecode(tag, encoded);
    return retval;
  }
}
