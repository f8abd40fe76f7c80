/*
 * Stores an ASN.1 GeneralizedTime as the US-ASCII bytes of a time string, with no parsing or
 * format check in either direction.
 */
package com.garnetor.security.asn1;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.garnetor.security.util.RuntimeWrappedException;

/**
 * <p>Description: Represents GENERALIZEDTIME type of Asn1. Time is represented
 * as string of characters</p>
 *
 */

public class GeneralizedTime extends Primitive
{
  public GeneralizedTime() {
    this.tagNum = TAG_GENERALIZEDTIME;
  }

  public GeneralizedTime(String value) {
    this.tagNum = TAG_GENERALIZEDTIME;
    try {
      // Characters outside US-ASCII are replaced with '?' by getBytes.
      contents = value.getBytes("US-ASCII");
    }
    catch (UnsupportedEncodingException e) {
      // Every JVM must support US-ASCII, so this branch is not expected to run.
      throw new RuntimeWrappedException(e);
    }
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Asn1 retval = new GeneralizedTime();
    length[0] += retval.doDecode(tag, encoded);
    return retval;
  }
  public String getTime() {
    try {
      // A decoded object returns whatever bytes were read, turned into text.
      return new String(contents, "US-ASCII");
    }
    catch (UnsupportedEncodingException e) {
      throw new RuntimeWrappedException(e);
    }
  }
}
