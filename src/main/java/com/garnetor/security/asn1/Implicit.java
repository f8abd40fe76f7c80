package com.garnetor.security.asn1;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Class which represents implicitly tagged Asn1 object.
 * Such objects allows to rewrite tag of class U objects.
 *
  */

public class Implicit extends Asn1
{
  /**
   * Type of new implicit encoding of contained object.
   * This field may be either TAG_PRIMITIVE of TAG_CONSTRUCTED
   */
  protected byte type;

  /**
   * inner coded object
   */
  protected Asn1 comp;

  /**
   * constructor to construct IMPLICIT tag with class and tag number provided
   * instead
   * @param classType byte class of new implicit encoding. @see TAG_CLASS_UNIVERSAL
   * @param tagNum byte tag number in this class. @see TAG_BOOLEAN
   */
  public Implicit(byte classType, byte tagNum) {
    this.classType = classType;
    this.tagNum    = tagNum;
  }

  /**
   * add another component suitable to this
   * @param comp Asn1 component to add
   */
  public void addComponent(Asn1 comp) {
    this.comp = comp;
    if (comp instanceof Primitive) {
      this.type = TAG_PRIMITIVE;
    }
    else
    if (comp instanceof Constructed) {
      this.type = TAG_CONSTRUCTED;
    }
    else {
      this.comp = null;
    }

    if (this.comp.encoded != null) {
      // make optimal work with encoded contents
      byte tag = this.comp.encoded[0];
      byte tagnum = (byte) (tag & MASK_NUMBER);
      if (tagnum >= 0x1f) {
        ByteArrayInputStream bin = new ByteArrayInputStream(this.comp.encoded,1,this.comp.encoded.length);
        int[] tagLength = {0};
        try {
          decodeHighTag(bin, tagLength);
        } catch (Asn1Exception ex) {
        }


        if (tagNum < 0x1f) {
          this.encoded = new byte[this.comp.encoded.length - tagLength[0]];
          this.encoded[0] = (byte) (this.classType | this.type | tagNum);
          System.arraycopy(this.comp.encoded, tagLength[0]+1, encoded, 1,
                           encoded.length-1);
        }
        else {
          byte[] ourTag = encodeHighTag(tagNum);

          int delta = ourTag.length -  tagLength[0];
          this.encoded = new byte[this.comp.encoded.length+delta];
          encoded[0] = (byte)(classType | type | MASK_NUMBER);
          System.arraycopy(ourTag, 0, encoded, 1, ourTag.length);
          System.arraycopy(this.comp.encoded, 1+tagLength[0], encoded, 1+ourTag.length,
                           encoded.length-1-ourTag.length);
        }
      }
      else {
        if (tagNum < 0x1f) {
          this.encoded = (byte[]) this.comp.encoded.clone();
          this.encoded[0] = (byte) (this.classType | this.type | tagNum);
        }
        else {
          byte[] ourTag = encodeHighTag(tagNum);

          this.encoded = new byte[this.comp.encoded.length + ourTag.length];
          this.encoded[0] = (byte) (this.classType | this.type | MASK_NUMBER);
          System.arraycopy(ourTag, 0, encoded, 1, ourTag.length);
          System.arraycopy(this.comp.encoded, 1, this.encoded, 1 + ourTag.length,
                           this.comp.encoded.length - 1);
        }
      }
    }
  }

  public int doDecode(int tag, InputStream encoded) throws Asn1Exception {
    return 0;
  }

  public void doEncode(OutputStream encoded) throws IOException {
    comp.doEncode(encoded);
  }

  public void doTag(OutputStream encoded) throws IOException {
    if (tagNum < 0x1f) {
      encoded.write( (byte) (classType | type | tagNum));
    }
    else {
      encoded.write( (byte) (classType | type | MASK_NUMBER));
      encoded.write(encodeHighTag(tagNum));
    }
  }

  protected int getContentsLen() {return comp.getContentsLen();}
}
