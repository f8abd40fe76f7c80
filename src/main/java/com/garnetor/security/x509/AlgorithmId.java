/*
 * Models an AlgorithmIdentifier as an OID followed by optional parameters, either built from an
 * OID and AlgorithmParameters or decoded from DER. When built without parameters, an ASN.1 Null
 * fills the second slot. When decoded, a Null or an absent second element leaves params null, and
 * anything else is turned into AlgorithmParameters looked up by the algorithm's symbolic name.
 */
package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Null;
import com.garnetor.security.asn1.Oid;
import com.garnetor.security.asn1.Sequence;
import com.garnetor.security.util.OID;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AlgorithmParameters;

public class AlgorithmId extends Sequence
{
	private String oid;
	protected AlgorithmParameters params;

	public AlgorithmId(String oid) throws Asn1Exception
	{
    this.oid = oid;
		addComponent(new Oid(this.oid));
		params = null;
    addComponent(new Null());
	}

	public AlgorithmId(String oid, AlgorithmParameters params) throws Asn1Exception
	{
    this.oid = oid;
    addComponent(new Oid(this.oid));
		this.params = params;

    try
    {
      if(params == null)
        addComponent(new Null());
      else
        addComponent(Asn1.decode(params.getEncoded()));
    }
    catch (IOException ex)
    {
      throw new Asn1Exception(ex.getMessage());
    }
	}

	public AlgorithmId(byte[] encoded) throws Asn1Exception
	{
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    doDecode(bin);
		init();
	}

	public AlgorithmId(InputStream encoded) throws Asn1Exception
	{
    doDecode(encoded);
    init();
	}

  public AlgorithmId(Sequence seq) throws Asn1Exception
  {
    super(seq.getComponents());
    
    init();
  }

	private void init() throws Asn1Exception
	{
		oid = ((Oid)components.get(0)).getOid();
    if(components.size() == 1)
      return;
    
    try
    {
      // The cast acts as a type test: a ClassCastException means real parameters are present.
      Null n = (Null)components.get(1);
      params = null;
    }
    catch(ClassCastException ex)
    {
      initAlgorithmParams((Asn1)components.get(1));
    }
	}

  protected void initAlgorithmParams(Asn1 params) throws Asn1Exception
  {
    try 
    {
      // Fails with Asn1Exception if the name has no AlgorithmParameters provider or if the
      // encoding is rejected.
      String algName = OID.getAlgName(oid);
      this.params = AlgorithmParameters.getInstance(algName);
      this.params.init(params.encode());
    } 
    catch (Exception ex) 
    {
      throw new Asn1Exception(ex.getMessage());
    }   
  }

	public String getOid()
	{
		return oid;
	}

	public AlgorithmParameters getParams()
	{
		return params;
	}
}
