package com.garnetor.security.x509;

import com.garnetor.debug.Category;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.BitString;
import com.garnetor.security.asn1.Sequence;
import com.garnetor.security.util.OID;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;

public class SubjectPublicKeyInfo extends Sequence
{
  private Category dbg = Category.getCategory(SubjectPublicKeyInfo.class.getName());
  private AlgorithmId algId;
  private byte[] publicKey;


  /** Constructs a new instance of SubjectPublicKeyInfo from an algorithm id and a key. */
  public SubjectPublicKeyInfo(AlgorithmId algId, byte[] publicKey)
  {
    this.algId = algId;
    addComponent(this.algId);
    this.publicKey = publicKey;
    // The key bytes are wrapped as a BIT STRING after the algorithm id, which is the
    // SubjectPublicKeyInfo layout.
    addComponent(new BitString(this.publicKey));
  }

  /** Constructs a new instance of SubjectPublicKeyInfo from algorithms public key. */
  public SubjectPublicKeyInfo(PublicKey subjectPublicKey)
  {
    // The key's standard encoding is expected to be a full SubjectPublicKeyInfo, which is then
    // decoded.
    try
    {
      byte[] encoded = subjectPublicKey.getEncoded();
      ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
      init(bin);
    }
    catch (Exception ex)
    {
      // Failure is only logged, so the object can be left with no algorithm id or key, and the
      // getters may then return null or throw.
      dbg.error("Error during init from given public key: ", ex);
    }
  }


  /**
   * Constructs a new instance of SubjectPublicKeyInfo from its DER encoding.
   *
   * @param encoded byte array containing DER encoding
   * @exception Asn1Exception if input is invalid
   */
  public SubjectPublicKeyInfo(byte[] encoded) throws Asn1Exception
  {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    init(bin);
  }

  /**
   * Constructs a new instance of SubjectPublicKeyInfo from its DER encoding.
   *
   * @param encoded InputStream containing DER encoding
   * @exception Asn1Exception if input is invalid
   */
  public SubjectPublicKeyInfo(InputStream encoded) throws Asn1Exception
  {
    init(encoded);
  }


  private void init(InputStream encoded) throws Asn1Exception
  {
    doDecode(encoded);

    // The first component must decode as a Sequence; otherwise a ClassCastException is thrown
    // rather than an Asn1Exception.
    algId = new AlgorithmId(((Sequence)components.get(0)).encode());
    publicKey = ((BitString)components.get(1)).getBytes();
  }


  /** Returns the algorithm id. */
  public AlgorithmId getAlgorithmId()
  {
    return algId;
  }

  /** Returns the symbolic name of the algorithm whose public key is here. */
  public String getAlgorithmName()
  {
    return OID.getAlgName(algId.getOid());
  }

  /** Returns the publickey part of this SubjectPublicKeyInfo. Exact format of this key is
    * algorithm dependent and not in the scope of this class.
    */
  public byte[] getSubjectPublicKey()
  {
    return publicKey;
  }
}
