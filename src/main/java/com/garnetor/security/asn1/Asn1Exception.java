package com.garnetor.security.asn1;

/**
 * Checked exception which signals about some error during decoding
 * process of Asn1 primitives, or wrong operation with Asn1 objects
 *
 */
public class Asn1Exception extends Exception
{
  public Asn1Exception() {
    super();
  }
  public Asn1Exception(String msg) {
    super(msg);
  }
}
