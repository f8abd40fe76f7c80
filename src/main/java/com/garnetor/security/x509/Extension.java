/*
 * Represents an X.509 extension as an OID, a critical flag and value bytes, either built from
 * those fields or decoded from DER. Decoding treats the critical flag as optional and defaults it
 * to false when the second element is not a Boolean.
 */
package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Asn1String;
import com.garnetor.security.asn1.Oid;
import com.garnetor.security.asn1.Sequence;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class Extension extends Sequence
{
  protected String oid;
  protected boolean critical = false;
  protected byte[] value;

  protected Extension()
  {
  }

  public Extension(String oid, boolean critical, byte[] value) throws Asn1Exception
  {
    this.oid = oid;
    addComponent(new Oid(this.oid));
    this.critical = critical;
    addComponent(new com.garnetor.security.asn1.Boolean(this.critical));
    this.value = value;
    addComponent(new Asn1String(this.value));
  }

  public Extension(byte[] encoded) throws Asn1Exception
  {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    init(bin);
  }

  public Extension(InputStream encoded) throws Asn1Exception
  {
    init(encoded);
  }

  protected void init(InputStream encoded) throws Asn1Exception
  {
    doDecode(encoded);

    int i = 0;
    oid = ((Oid)components.get(i++)).getOid();
    try
    {
      // A ClassCastException here means the second element is the value, so i stays at 1 and that
      // element is read below.
      critical = ((com.garnetor.security.asn1.Boolean)components.get(i)).getTruth();
      i++;
    }
    catch (java.lang.ClassCastException ex)
    {
      // there was no critical field which is DEFAULT FALSE
    }
    value = ((Asn1String)components.get(i)).getBytes();
  }

  public String getOid()
  {
    return oid;
  }

  public boolean getCritical()
  {
    return critical;
  }

  public byte[] getValue()
  {
    return value;
  }

  /**
   * Equality and the hash look only at the OID and the critical flag. Two extensions with equal
   * OID and flag but different values count as equal, which matters when they are collected in a
   * Set.
   */
  public boolean equals(Object other)
  {
    if(other instanceof Extension)
    {
      Extension another = (Extension)other;
      if(another.oid.equals(oid) && another.critical == critical)
        return true;
    }

    return false;
  }

  public int hashCode()
  {
    return oid.hashCode() + (critical ? 1 : 0);
  }
}
