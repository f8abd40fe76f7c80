package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Asn1String;
import com.garnetor.security.asn1.Oid;
import com.garnetor.security.asn1.Sequence;
import com.garnetor.security.util.OID;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * An attribute type and value pair: a SEQUENCE of an OID and a string. The type is always held in
 * dotted OID form.
 */
public class AVA extends Sequence 
{
	private String type;
	private String value;

	/**
	 * Constructs a new instance of AVA; can be used to instantiate an RDN of one AVA.
	 * @param type argument can either be algorithms symbolic name or dotted form of its OID:
	 *				<pre>
   *				      CN	2.5.4.3			commonName
   *              C   2.5.4.6     countryName
   *              O   2.5.4.10    organizationName
   *              OU  2.5.4.11    organizationalUnitName
   *              L   2.5.4.7     locality
   *              ST  2.5.4.8     state
	 *				</pre>
	 * @param value    any string, for argument other than email (type should be: 1.2.840.113549.1.9.1 or EmailAddress)
   *    value is encoded as ascii string, in the other case it must be ia5.
	 * @exception Asn1Exception if the type or value cannot be encoded.
	 */
	public AVA(String type, String value) throws Asn1Exception
	{
    // check if argument is dotted form of OID
    if(type.indexOf('.') != -1)
      this.type = type;
    else
      this.type = OID.getAlgOid(type);
    
    // The OID component must come before the value, because the decoding path reads component 0 as
    // the OID and component 1 as the string.
    addComponent(new Oid(this.type));
    this.value = value;
    int stringType = Asn1.TAG_PRINTABLESTRING;
    // Only the email OID gets an IA5String. The symbolic name is converted to this OID first, so
    // passing either form selects IA5.
    if(this.type.equals("1.2.840.113549.1.9.1"))
      stringType = Asn1.TAG_IA5STRING;
    
    addComponent(new Asn1String(stringType,this.value));

	}


	/**
	 * Constructs a new instance of AVA from its DER encoded form.
	 * @param encoded byte array containing OBJECTIVE_ID followed by ASCII or IA5 string
	 * @exception Asn1Exception if input is invalid.
	 *
	 */
  public AVA(byte[] encoded) throws Asn1Exception
  {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    init(bin);
  }

	/**
	 * Constructs a new instance of AVA from a stream.
	 * @param encoded InputStream containing its DER encoded form.
	 * @exception Asn1Exception if input is invalid.
	 */
	public AVA(InputStream encoded) throws Asn1Exception
	{
    init(encoded);
	}

  private void init(InputStream encoded) throws Asn1Exception
  {
    doDecode(encoded);

    // This assumes exactly OID then string; any other component types cause a ClassCastException
    // here and not an Asn1Exception.
    type = ((Oid)components.get(0)).getOid();
    value = ((Asn1String)components.get(1)).getString();
  }

	/** Returns an RFC1779 formatted string representation of this AVA with type in OID dotted format. */
	public String getRawName()
	{
  	return type + "=" + value;
	}

	/** Returns an RFC1779 formatted string representation of this AVA with type in symbolic format. */
  public String getName()
  {
    // The stored type is dotted, so the symbolic form is looked up on each call.
    return OID.getAlgName(type) + "=" + value;
  }

  /** Returns the type of this AVA in symbolic format */
  public String getType()
  {
    return OID.getAlgName(type);
  }

  /** Returns the value part of this AVA */
  public String getValue()
  {
    return value;
  }

}
