package com.garnetor.security.asn1;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * <p>Description: Represents SEQUENCE type of Asn1</p>
 *
 */

public class Sequence extends Constructed
{
  public Sequence() {
    this.tagNum = TAG_SEQUENCE;
  }

  public Sequence(ArrayList components) {
    super(components);
    this.tagNum = TAG_SEQUENCE;
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Asn1 retval = new Sequence();
    length[0] += retval.doDecode(tag, encoded);
    return retval;
  }
}
