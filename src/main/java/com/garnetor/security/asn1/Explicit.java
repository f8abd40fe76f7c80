package com.garnetor.security.asn1;

import java.io.InputStream;

/**
 * Class which represents explicitly tagged Asn1 object.
 *
 */

public class Explicit extends Constructed
{

  public Explicit() {}

  public Explicit(byte classType, int tag) {
    // set this tag number and classs as parameters provide
    this.tagNum    = tag;
    this.classType = classType;
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    // rebuild saved tag parameters, if high tag is used then
    // add it to tagnum
    int tagnum = tag&MASK_NUMBER;
    if (tagnum == MASK_NUMBER) {
      tagnum = decodeHighTag(encoded, length);
    }

    // construct new empty object and skip header
    Asn1 retval = new Explicit();
    length[0] += retval.doDecode(tag, encoded);
    // reset tagnumber anf class
    retval.classType = (byte)(tag&MASK_CLASS);
    retval.tagNum    = tagnum;
    return retval;
  }

  public Asn1 getComponent() {
    return (Asn1)components.get(0);
  }
}
