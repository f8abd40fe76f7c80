package com.garnetor.security.asn1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * <p>Description: Represents OBJECT IDENTIFIER type of Asn1. Each arc is
 * encoded in base 128 like a high tag number; the first two arcs share
 * one octet group as 40 * first + second.</p>
 *
 */

public class Oid extends Primitive
{
  private String oid;

  private Oid() {
    this.tagNum = TAG_OID;
  }

  public Oid(String oid) throws Asn1Exception {
    this.tagNum = TAG_OID;
    try {
      String[] arcs = oid.split("\\.", -1);
      int first = parseArc(arcs[0]);
      int second = parseArc(arcs[1]);
      if (first > 2 || (first < 2 && second >= 40))
        throw new NumberFormatException(oid);
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      byte[] arc = encodeHighTag(first * 40 + second);
      bout.write(arc, 0, arc.length);
      for (int i = 2; i < arcs.length; i++) {
        arc = encodeHighTag(parseArc(arcs[i]));
        bout.write(arc, 0, arc.length);
      }
      contents = bout.toByteArray();
    }
    catch (RuntimeException e) {
      // null text, fewer than two arcs or an arc that is not a number
      throw new Asn1Exception("Invalid object identifier: " + oid);
    }
    this.oid = toText(contents);
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    Oid retval = new Oid();
    length[0] += retval.doDecode(tag, encoded);
    retval.oid = toText(retval.contents);
    return retval;
  }

  /**
   * returns dotted form of this object identifier, such as 2.5.4.3
   * @return String dotted text
   */
  public String getOid() {
    return oid;
  }

  private static int parseArc(String arc) {
    if (arc.length() == 0 || !Character.isDigit(arc.charAt(0)))
      throw new NumberFormatException(arc);
    return java.lang.Integer.parseInt(arc);
  }

  private static String toText(byte[] contents) throws Asn1Exception {
    ByteArrayInputStream bin = new ByteArrayInputStream(contents);
    int[] read = {0};
    int first = decodeHighTag(bin, read);
    StringBuffer sb = new StringBuffer();
    if (first < 80)
      sb.append(first / 40).append('.').append(first % 40);
    else
      sb.append(2).append('.').append(first - 80);
    while (read[0] < contents.length)
      sb.append('.').append(decodeHighTag(bin, read));
    return sb.toString();
  }
}
