package com.garnetor.security.asn1;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.garnetor.security.util.RuntimeWrappedException;

/**
 * Generic Asn1 String primitive. This primitive represents all
 * Asn1 string types by tag number and content represented by byte array.
 * String primitive always uses US-ASCII encoding.
 *
 */

public class Asn1String extends Primitive
{
  public Asn1String() { }

  public Asn1String(int type, String value) {
    this.tagNum = type;
    try {
      contents = value.getBytes("US-ASCII");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeWrappedException(e);
    }
  }

  public Asn1String(byte[] value) {
    this.tagNum = TAG_OCTETSTRING;
    contents = value;
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    int tagnum = (byte)(tag&MASK_NUMBER);
    Asn1 retval = new Asn1String();
    length[0] += retval.doDecode(tag, encoded);
    // set tag number here to preserve original content of string primitive
    retval.tagNum = tagnum;
    return retval;
  }

  public String getString() {
    try {
      return new String(contents, "US-ASCII");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeWrappedException(e);
    }
  }
}
