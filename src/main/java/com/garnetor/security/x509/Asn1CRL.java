/*
 * Presents an X509CRL's DER bytes as this sequence's encoding; on a CRLException nothing is set.
 */
package com.garnetor.security.x509;

import com.garnetor.security.asn1.Sequence;

public class Asn1CRL extends Sequence
{
  public Asn1CRL(java.security.cert.X509CRL crl)
  {
    try
    {
      encoded = crl.getEncoded();
    }
    catch (java.security.cert.CRLException ex)
    {
    }
  }
}
