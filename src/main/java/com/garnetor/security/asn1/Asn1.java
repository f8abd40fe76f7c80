package com.garnetor.security.asn1;

import com.garnetor.debug.Category;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>Title: javasecurity</p>
 * <p>Description: Abstract class which represents Asn1 object.
 * This class defines static fields for all possible Asn1 types,
 * implements basic reading and writing functionality.
 * All other representation classes are derived from this class.
 */


public abstract class Asn1
{
  /**
   * tag for Asn1 BOOLEAN type.
   */
  public static final byte TAG_BOOLEAN = 0x01;

  public static final byte TAG_INTEGER = 0x02;

  public static final byte TAG_BITSTRING = 0x03;

  public static final byte TAG_OCTETSTRING = 0x04;

  public static final byte TAG_NULL = 0x05;

  public static final byte TAG_OID = 0x06;

  public static final byte TAG_ENUMERATED = 0x0a;

  public static final byte TAG_SEQUENCE = 0x10;

  public static final byte TAG_SETOF = 0x11;

  public static final byte TAG_UTF8STRING = 0x0c;

  public static final byte TAG_PRINTABLESTRING = 0x13;

  public static final byte TAG_T61STRING = 0x14;

  public static final byte TAG_IA5STRING = 0x16;

  public static final byte TAG_UTCTIME = 0x17;

  public static final byte TAG_GENERALIZEDTIME = 0x18;

  public static final byte TAG_VISIBLESTRING = 0x1a;

  public static final byte TAG_GENERALSTRING = 0x1b;

  public static final byte TAG_BMPSTRING = 0x1e;

  protected static final byte MASK_NUMBER = 0x1f;

  /**
   * Tag Classes
   */

  /**
   * universal Tag class
   */
  public static final byte TAG_CLASS_UNIVERSAL = (byte) 0x00;
  /**
   * Application Tag class
   */
  public static final byte TAG_CLASS_APPLICATION = (byte) 0x40;
  /**
   * Context sensitive Tag class
   */
  public static final byte TAG_CLASS_CONTEXT = (byte) 0x80;
  /**
   * Private Tag class
   */
  public static final byte TAG_CLASS_PRIVATE = (byte) 0xc0;

  public static final byte MASK_CLASS = (byte) 0xc0;

  /**
   * Tag encoding types
   */

  protected static final byte TAG_PRIMITIVE = (byte) 0x00;

  protected static final byte TAG_CONSTRUCTED = (byte) 0x20;

  protected static final byte MASK_CONSTRUCTED = (byte) 0x20;

  /**
   * tag number. @see Asn1.TAG_BOOLEAN.
   */
  protected int tagNum;
  /**
   * tag class
   */
  protected byte classType = TAG_CLASS_UNIVERSAL;

  /**
   * raw-encoded object. If it is present and no changes wre applied
   * to the object, this contains raw bytes of previusly decoded object
   */
  protected byte[] encoded;

  protected Category dbg = Category.getCategory("com.garnetor.security.asn1.Asn1");
  /**
   * decodes stream containing Asn1 data
   * @param encoded InputStream data encoded with Asn1
   * @return parsed Asn1
   */
  public static Asn1 decode(InputStream encoded) throws Asn1Exception {
    int[] length = {0};
    return decode(encoded, length);
  }

  /**
   * decodes byte array containing Asn1 data
   * @param encoded byte[] data encoded with Asn1
   * @return parsed Asn1
   */
  public static Asn1 decode(byte[] encoded) throws Asn1Exception {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    return decode(bin);
  }
  /**
   * decodes byte array containing Asn1 data
   * @param encoded byte[] data encoded with Asn1
   * @param off int offset of first byte of Asn1 data
   * @param len int length of Asn1 data
   * @return parsed
   */
  public static Asn1 decode(byte[] encoded, int off, int len) throws Asn1Exception {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded, off, len);
    return decode(bin);
  }
  /**
   * decodes stream containing Asn1 data
   * @param encoded InputStream date encoded with Asn1
   * @param length int[] to report length of parsed data. Must be not zero-length
   * @return parsed Asn1
   */
  public static Asn1 decode(InputStream encoded, int[] length) throws Asn1Exception
  {
    try {
      int read = encoded.read();
      if (read == -1)
        throw new Asn1Exception("End of input stream detected");
      byte tag = (byte) read;
      length[0]++;
      // check for constructed type and create corresponding class
      if ( (tag & TAG_CONSTRUCTED) == TAG_CONSTRUCTED) {
        return Constructed.decode(tag, encoded, length);
      }
      else {
        return Primitive.decode(tag, encoded, length);
      }
    } catch (IOException e) {
      throw new Asn1Exception(e.getMessage());
    }
  }

  public int doDecode(InputStream encoded) throws Asn1Exception {
    try {
      int retval = 1;
      byte tag =  (byte) encoded.read();
      classType = (byte) (tag&MASK_CLASS);
      if ( (tag & MASK_NUMBER) == MASK_NUMBER) {
        int[] intlen = {0};
        tagNum = decodeHighTag(encoded,intlen);
        retval += intlen[0];
      }
      else {
        // else simply mask value
        tagNum = tag&MASK_NUMBER;
      }
      retval += doDecode(tag, encoded);
      return retval;
    } catch (IOException e) {
      throw new Asn1Exception(e.getMessage());
    }
  }

  /**
   *
   * @param output OutputStream
   */
  public void encode(OutputStream output) throws IOException {
    if (encoded != null)
      output.write(encoded);
    else {

      int len = getContentsLen();

      // first write tag number. We can't combine tag & tag class
      // W/o high tag
      doTag(output);
      // then write length
      doLength(len, output);
      // and finally content itself
      doEncode(output);
    }
  }

  /**
   *
   * @return byte[]
   */
  public byte[] encode() {
    try {
      ByteArrayOutputStream bout = new ByteArrayOutputStream();
      encode(bout);
      return bout.toByteArray();
    }
    catch (IOException e) {
      dbg.info(e.getMessage(), e);
      return null;
    }
  }

  /**
   *
   * @return int length of encoded Asn1 obbject
   */
  public int getLength() {

    if (encoded != null)
      return encoded.length;
    int intLen = getContentsLen();
    if (intLen > 0x7f)
      // detects length of encoded length representation
      intLen += intToBytes(intLen).length;
    // add 1 for first tag octet and 1 for first length octet
    intLen++;
    intLen++;

    if (tagNum >= 0x1f) {
      // detects length
      intLen += encodeHighTag(tagNum).length;
    }

    return intLen;

  }

  /**
   * sets tag number
   * @param num int new tag number
   */
  public void setTagNumber(int num) { tagNum = num; }

  /**
   * returns tag number of this class
   * @return int tag number. @see Asn.TAG_INTEGER
   */
  public int getTagNumber() { return tagNum; }

  /**
   * sets tag class. @see TAG_CLASS_UNIVERSAL
   * @param cl byte new value of tag class
   */
  public void setTagClass(byte cl) { classType = cl; }

  /**
   * gets tag class of this object
   * @return byte tag class
   */
  public byte getTagClass() { return classType; }

  public abstract int doDecode(int tag, InputStream encoded) throws Asn1Exception;

  // set of functions to implement write
  public abstract void doEncode(OutputStream encoded) throws IOException;
  public abstract void doTag(OutputStream encoded) throws IOException;
  protected abstract int getContentsLen();

  // utility functions used during DER encode
  private static final void doLength(int in, OutputStream out) throws IOException {
    if (in < 0x80) {
      out.write(in);
    }
    else {
      byte[] length = intToBytes(in);
      // write length of length
      out.write( (byte) (length.length | 0x80));
      out.write(length);
    }
  }

  private static final byte[] intToBytes(int in) {
    int length = (java.lang.Integer.toHexString(in).length() + 1) / 2;
    byte[] bytes = new byte[length];
    for (int j = 0; j < length; j++) {
      bytes[j] = (byte) ( (in >>> (8 * (length - 1 - j))) & 0xFF);
    }
    return bytes;
  }

  // utility functions used during DER decode
  /**
   *
   * @param in InputStream
   * @param length int[] must be 1-length array to fill
   * @return int
   */
  protected static int decodeLengthOctets(InputStream in, int[] length) throws
      Asn1Exception {
    try {
      byte firstOct = (byte) in.read();
      length[0]++;
      // if 0x80, indefinite length is used
      if (firstOct == (byte) 0x80) {
        return -1;
      }
      // if short form is used, then return
      if ( (firstOct&0x80) == 0 ) {
        if (firstOct == 0)
          return 0;
        else
          return firstOct;
      }
      else {
        // mask length of length
        int additional = firstOct &0x7f;
        // decode next pieces according to long form
        length[0] += additional;
        int result = bytesToInt(in, additional);
        if (result < 0)
          throw new Asn1Exception("Invalid length");
        return result;
      }
    }
    catch (IOException e) {
      throw new Asn1Exception(e.getMessage());
    }
  }

  protected static int decodeHighTag(InputStream in, int[] length) throws Asn1Exception {
    try {
      int retval = 0;
      int b = in.read();
      if (b == -1)
        throw new Asn1Exception("End of input stream detected");
      length[0]++;
      while ( (b & 0x80) == 0x80) {
        if (retval > (0x7fffffff >>> 7))
          throw new Asn1Exception("Tag number too big");
        retval = (retval << 7) | (b&0x7f);
        b = in.read();
        if (b == -1)
          throw new Asn1Exception("End of input stream detected");
        length[0]++;
      }
      retval = (retval << 7) | b;
      return retval;
    }
    catch (IOException e) {
      throw new Asn1Exception(e.getMessage());
    }
  }

  /**
   * Encodes tag number into byte array, used during encoding of
   * high tag numbers
   * @param tag int
   * @return byte[] encoded tag
   */
  protected byte[] encodeHighTag(int tag) {
    byte[] buf = new byte[5];
    int index = 0;
    boolean isFirst = true;

    do {
      buf[index] = (byte) ( (tag&0x7f) | 0x80);
      if (isFirst) {
        buf[index] &= 0x7f;
        isFirst = false;
      }
      index++;
      tag >>>= 7;
    }
    while (tag != 0);

    // copy array into results with reverse order (last is first)
    byte retval[] = new byte[index];
    for (int i = 0; i < index; i++)
      retval[i] = buf[index - i - 1];

    return retval;
  }

  /**
   *
   * @param in InputStream
   * @param len int
   * @return int
   * @throws IOException
   */
  protected static final int bytesToInt(InputStream in, int len) throws IOException {
    if (len > 4)
      throw new IOException("Number of bytes too big");
    byte[] bytes = new byte[len];
    if (in.read(bytes) != len)
      throw new IOException("Truncated input");

    int retval = 0;
    for (int j = 0; j < len; j++) {
      retval = (retval << 8) | (0xff & bytes[j]);
    }
    return retval;
  }

}
