package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Explicit;
import com.garnetor.security.asn1.Sequence;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Forward and reverse certificate pairs: a pair of certificates describing a CA relationship
 * between two CAs.
 */
public class CertificatePair extends Sequence
{
  private java.security.cert.Certificate forward, reverse;

  /**
   * Either certificate may be null, and its field is then omitted. Forward is tagged [0] and
   * reverse [1], in that order.
   */
  public CertificatePair(java.security.cert.Certificate forward, java.security.cert.Certificate reverse)
  {
    this.forward = forward;
    this.reverse = reverse;

    if(forward != null)
    {
      Explicit exp = new Explicit(Asn1.TAG_CLASS_CONTEXT, 0);
      exp.addComponent(new Asn1Cert(forward));
      addComponent(exp);
    }

    if(reverse != null)
    {
      Explicit exp = new Explicit(Asn1.TAG_CLASS_CONTEXT, 1);
      exp.addComponent(new Asn1Cert(reverse));
      addComponent(exp);
    }
  }

  /**
   * Constructs a new instance of CertificatePair from its DER encoding.
   *
   * @param encoded byte array containing DER encoding
   * @exception Asn1Exception if input is invalid
   */
  public CertificatePair(byte[] encoded) throws Asn1Exception
  {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    init(bin);
  }

  /**
   * Constructs a new instance of CertificatePair from its DER encoding.
   *
   * @param encoded InputStream containing DER stream
   * @exception Asn1Exception if input is invalid
   */
  public CertificatePair(InputStream encoded) throws Asn1Exception
  {
    init(encoded);
  }

  private void init(InputStream encoded) throws Asn1Exception
  {
    doDecode(encoded);

    int i = 0;
    try
    {
      CertificateFactory cf = CertificateFactory.getInstance("X509");
      // An empty sequence throws IndexOutOfBoundsException here, and a non-explicit component
      // throws ClassCastException; neither becomes an Asn1Exception.
      Explicit exp = (Explicit)components.get(i);
      // Forward is optional. When it is present it must be first with tag 0.
      if(exp.getTagNumber() == 0x00)
      {
        ByteArrayInputStream bi = new ByteArrayInputStream(exp.getComponent().encode());
        forward = cf.generateCertificate(bi);
        i++;
      }

      // Only a forward certificate was present.
      if(i == components.size())
        return;

      exp = (Explicit)components.get(i);
      // Any second field must be the reverse certificate, tag 1. A repeated tag 0 or any other tag
      // is rejected.
      if(exp.getTagNumber() != 0x01)
        throw new Asn1Exception("Invalid tag number");
      else
      {
        ByteArrayInputStream bi = new ByteArrayInputStream(exp.getComponent().encode());
        reverse = cf.generateCertificate(bi);
      }
    }
    catch(CertificateException ex)
    {
      throw new Asn1Exception(ex.getMessage());
    }
  }

  /** Returns a certificate from first CA to the second. */
  public java.security.cert.Certificate getForward()
  {
    return forward;
  }

  /** Returns a certificate from second CA to the first. */
  public java.security.cert.Certificate getReverse()
  {
    return reverse;
  }
}
