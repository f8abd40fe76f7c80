package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.BitString;
import com.garnetor.security.asn1.Sequence;
import com.garnetor.security.util.OID;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PrivateKey;
import java.security.Signature;

import org.garnetor.security.util.RuntimeWrappedException;

public class Certificate extends Sequence
{
	private TBSCertificate tbsCertificate;
	private AlgorithmId sigAlg;
	private byte[] signature;

  /**
   * Creates a new instance of Certificate from its to be signed part (TBSCertificate), and
   * encoding (X.690) of Sequence {tbsCertificate, sigAlg, bitString {signature}}.
   * Signing is done using private key.
   * This is part of X509 certificate creation process.
   *
   * @param tbsCertificate     object to be signed.
   * @param caKey   CA key to be used during signing.
   */
  public Certificate(TBSCertificate tbsCertificate, PrivateKey caKey)
  {
    this.tbsCertificate = tbsCertificate;
    // The order tbs, sigAlg, signature is the X.509 Certificate layout, and init reads the
    // components back by these positions.
    addComponent(this.tbsCertificate);
    // The outer signature algorithm is taken from the TBS part, so the two always match in a
    // certificate built here.
    sigAlg = tbsCertificate.getSignature();
    addComponent(sigAlg);
    String sigAlgName = this.tbsCertificate.getSigAlgName();
    try
    {
      Signature sig = Signature.getInstance(sigAlgName);
      sig.initSign(caKey);
      // The signature covers the DER encoding of the TBS part only, not the algorithm id.
      sig.update(this.tbsCertificate.encode());
      signature = sig.sign();
      addComponent(new BitString(signature));
    }
    catch (Exception ex)
    {
      throw new RuntimeWrappedException(ex);
    }
  }


  /**
   * Constructs a new instance of Certificate from its DER encoding.
   *
   * @param encoded byte array containing DER encoding of Certificate
   * @exception Asn1Exception if input is invalid
   */
  public Certificate(byte[] encoded) throws Asn1Exception
  {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    init(bin);
  }

  /**
   * Constructs a new instance of Certificate from its DER encoding.
   *
   * @param encoded InputStream containing DER encoding of Certificate
   * @exception Asn1Exception if input is invalid
   */
  public Certificate(InputStream encoded) throws Asn1Exception
  {
    init(encoded);
  }

  private void init(InputStream encoded) throws Asn1Exception
  {
    doDecode(encoded);

    // Each part is re-encoded and then parsed by its own class, so a malformed part is rejected
    // with Asn1Exception.
    tbsCertificate = new TBSCertificate(((Asn1)components.get(0)).encode());
    sigAlg = new AlgorithmId(((Asn1)components.get(1)).encode());
    signature = ((BitString)components.get(2)).getBytes();
  }

  /** Return tbs part of X509 certificate. */
  public TBSCertificate getTBSCertificate()
  {
    return tbsCertificate;
  }

  /** Returns name of the algorithm used for the signature. */
  public String getSigAlgName()
  {
    return OID.getAlgName(sigAlg.getOid());
  }

  /** Returns algorithm id of the algorithm used for the signature. */
  public AlgorithmId getSigAlg()
  {
    return sigAlg;
  }

  /** Returns bytes of the signature part of this Certificate. */
  public byte[] getSignature()
  {
    return signature;
  }
}
