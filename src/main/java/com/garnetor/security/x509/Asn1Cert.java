/*
 * Presents a Certificate's DER bytes as this sequence's encoding; on an encoding failure nothing
 * is set.
 */
package com.garnetor.security.x509;

import com.garnetor.security.asn1.Sequence;

public class Asn1Cert extends Sequence
{
  public Asn1Cert(java.security.cert.Certificate c)
  {
    try
    {
      encoded = c.getEncoded();
    }
    catch (java.security.cert.CertificateEncodingException ex)
    {
    }
  }
}
