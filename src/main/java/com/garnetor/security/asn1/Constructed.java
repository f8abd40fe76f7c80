package com.garnetor.security.asn1;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * <p>Description: Class which represents constructed structures
 * of asn1. This class implements basic functionality of constructed
 * structure functionality, including component addition and read
 * functions.
 *
 */

public class Constructed extends Asn1
{
  protected ArrayList components;

  protected String typeName = "";

  public Constructed() {
    components = new ArrayList(3);
  }

  protected Constructed(ArrayList components) {
    this.components = components;
  }

  public static Asn1 decode(int tag, InputStream encoded, int[] length) throws Asn1Exception {
    byte cl = (byte) (tag & MASK_CLASS);
    byte tagnum = (byte) (tag & MASK_NUMBER);
    if (cl == TAG_CLASS_UNIVERSAL) {
      if (tagnum == TAG_SEQUENCE) {
        return Sequence.decode(tag, encoded, length);
      }
      else if (tagnum == TAG_SETOF) {
        return SetOf.decode(tag, encoded, length);
      }
      else {
        throw new Asn1Exception("Invalid tag number");
      }
    }
    else {
      return Explicit.decode(tag, encoded, length);
    }
  }

  public int doDecode(int tag, InputStream encoded) throws Asn1Exception {

    int[] lengthInt = {0};
    int length = decodeLengthOctets(encoded, lengthInt);
    if (length == -1) {
      throw new Asn1Exception("Indefinite length encoding not yet supported");
    }
    length += lengthInt[0];
    while (lengthInt[0] < length) {
      components.add(Asn1.decode(encoded, lengthInt));
    }
    if (lengthInt[0] > length) {
      throw new Asn1Exception("Structure length overflow");
    }
    return length;
  }

  /**
   *
   * @param encoded OutputStream
   * @throws IOException
   */
  public void doEncode(OutputStream encoded) throws IOException {
    for (int i = 0; i < components.size(); i++) {
      ( (Asn1) components.get(i)).encode(encoded);
    }
  }

  public void doTag(OutputStream encoded) throws IOException {
    // write value of tag, OR'ed
    if (tagNum < 0x1f)
      encoded.write( (byte) (classType | TAG_CONSTRUCTED | tagNum));
    else {
      encoded.write( (byte) (classType | TAG_CONSTRUCTED | MASK_NUMBER));
      encoded.write(encodeHighTag(tagNum));
    }
  }

  protected int getContentsLen() {
    int retval = 0;
    for (int i = 0; i < components.size(); i++) {
      retval += ( (Asn1) components.get(i)).getLength();
    }
    return retval;
  }

  /**
   * adds another component
   * @param value Asn1
   */
  public void addComponent(Asn1 value) { components.add(value); }

  /**
   * returns list containing all components. Contained objects are
   * instances of Asn1
   * @return ArrayList
   */
  public ArrayList getComponents() { return components; }

}
