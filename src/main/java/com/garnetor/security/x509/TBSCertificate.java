/*
 * Builds and parses the to-be-signed body of an X.509 certificate as an ASN.1 SEQUENCE, keeping
 * each field both as a typed member and as a component of the sequence. The field constructor
 * appends components in the schema order shown in the block comment below. It rejects unique IDs
 * when no version is given and extensions on anything but v3. The byte and stream constructors
 * decode a whole sequence, then walk its components with one index, taking the optional tagged
 * parts at the end. Getters return the stored members, and getSigAlgName maps the algorithm OID
 * back to a name.
 */
package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.BitString;
import com.garnetor.security.asn1.Explicit;
import com.garnetor.security.asn1.Implicit;
import com.garnetor.security.asn1.Primitive;
import com.garnetor.security.asn1.Sequence;
import com.garnetor.security.util.OID;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;

import org.garnetor.security.util.RuntimeWrappedException;

public class TBSCertificate extends Sequence {
	/**
	 * Holds the encoded Version number (0 for v1, 1 for v2, 2 for v3). It stays 0 when no version
	 * component exists, which the checks below and init both treat as v1.
	 */
	private int version;
	private java.math.BigInteger serialNumber;
	private AlgorithmId signature;
	private X500Name issuer;
	private Validity validity;
	private X500Name subject;
	private SubjectPublicKeyInfo keyInfo;
	private byte[] issuerID;
	private byte[] subjectID;
	private Extensions exts;
	/*
	  Certificate  ::=  SEQUENCE  {
        tbsCertificate       TBSCertificate,
        signatureAlgorithm   AlgorithmIdentifier,
        signature            BIT STRING  }


	TBSCertificate  ::=  SEQUENCE  {
        version         [0]  EXPLICIT Version DEFAULT v1,
        serialNumber         CertificateSerialNumber,
        signature            AlgorithmIdentifier,
        issuer               Name,
        validity             Validity,
        subject              Name,
        subjectPublicKeyInfo SubjectPublicKeyInfo,
        issuerUniqueID  [1]  IMPLICIT UniqueIdentifier OPTIONAL,
             -- If present, version shall be v2 or v3
        subjectUniqueID [2]  IMPLICIT UniqueIdentifier OPTIONAL,
             -- If present, version shall be v2 or v3
        extensions      [3]  EXPLICIT Extensions OPTIONAL
             -- If present, version shall be v3
        }
      
       Version  ::=  INTEGER  {  v1(0), v2(1), v3(2)  }

       CertificateSerialNumber  ::=  INTEGER

       UniqueIdentifier  ::=  BIT STRING


	*/
	public TBSCertificate(int ver, BigInteger serialNumber,
	    String sigAlgName, X500Name issuer, Validity validity,
	    X500Name subject, SubjectPublicKeyInfo keyInfo, byte[] issuerID,
	    byte[] subjectID, Extensions exts) {
		// version is only encoded when it is not v1
		if (ver!=0) {
			// For ver=2 this writes [0] EXPLICIT INTEGER 2, the v3 marker. For ver=0 nothing is
			// written and the field keeps its default 0, so DEFAULT v1 is met by leaving the
			// component out.
			version=ver;
			Explicit exp=new Explicit(Asn1.TAG_CLASS_CONTEXT, 0);
			exp.addComponent(new com.garnetor.security.asn1.Integer(version));
			addComponent(exp);
		}
		// serial number
		this.serialNumber=serialNumber;
		addComponent(new com.garnetor.security.asn1.Integer(this.serialNumber));
		// signature alg
		try {
			// The name is mapped to an OID through OID.getAlgOid. An Asn1Exception is rethrown
			// unchecked because this constructor declares no checked exceptions.
			this.signature=new AlgorithmId(OID.getAlgOid(sigAlgName));
		} catch (Asn1Exception e) { 
			throw new RuntimeWrappedException(e);
		}
		addComponent(this.signature);
		// issuer
		this.issuer=issuer;
		addComponent(this.issuer);
		// validity
		this.validity=validity;
		addComponent(this.validity);
		// subject
		this.subject=subject;
		addComponent(this.subject);
		// keyinfo
		this.keyInfo=keyInfo;
		addComponent(this.keyInfo);
		if (issuerID!=null) {
			// version is 0 both for an explicit v1 and for a v1 by default, so only ver 1 or 2
			// passes. The same test guards subjectID below.
			if (version==0)
				throw new RuntimeException(
				    "Certificate must be v2 or v3 to have uniqueIssuerID");
			this.issuerID=issuerID;
			// [1] IMPLICIT replaces the BIT STRING's own tag, which is why init reads these bytes
			// straight from a Primitive.
			Implicit impl=new Implicit(Asn1.TAG_CLASS_CONTEXT, (byte)1);
			impl.addComponent(new BitString(this.issuerID));
			addComponent(impl);
		}
		if (subjectID!=null) {
			if (version==0)
				throw new RuntimeException(
				    "Certificate must be v2 or v3 to have uniqueSubjectID");
			this.subjectID=subjectID;
			Implicit impl=new Implicit(Asn1.TAG_CLASS_CONTEXT, (byte)2);
			impl.addComponent(new BitString(this.subjectID));
			addComponent(impl);
		}
		if (exts!=null) {
			// Only 2 (v3) is accepted here, unlike the unique IDs, which also allow 1 (v2).
			if (version!=2)
				throw new RuntimeException(
				    "Certificate must be v3 to have extensions");
			this.exts=exts;
			// [3] is EXPLICIT, so the Extensions sequence keeps its own tag inside the wrapper,
			// and init unwraps it with getComponent.
			Explicit exp=new Explicit(Asn1.TAG_CLASS_CONTEXT, 3);
			exp.addComponent(this.exts);
			addComponent(exp);
		}
	}

	public TBSCertificate(byte[] encoded) throws Asn1Exception {
		ByteArrayInputStream bin=new ByteArrayInputStream(encoded);
		init(bin);
	}

	public TBSCertificate(InputStream encoded) throws Asn1Exception {
		init(encoded);
	}

	private void init(InputStream encoded) throws Asn1Exception {
		// doDecode fills components from the stream. Every later read indexes that list with i, so
		// the steps below must follow the schema order.
		doDecode(encoded);
		int i=0;
		// Read the version if explicitly present. If not, it is v1.
		if (((Asn1)components.get(i)).getTagNumber()==0) {
			Explicit exp=(Explicit)components.get(i);
			version=((com.garnetor.security.asn1.Integer)exp.getComponent()).getInt();
			i++;
		}
		// serial number
		serialNumber=((com.garnetor.security.asn1.Integer)components.get(i++)).getBigInt();
		// signature alg
		signature=new AlgorithmId(((Asn1)components.get(i++)).encode());
		// issuer
		issuer=new X500Name(((Asn1)components.get(i++)).encode());
		// validity
		validity=new Validity(((Asn1)components.get(i++)).encode());
		// subject
		subject=new X500Name(((Asn1)components.get(i++)).encode());
		// keyinfo
		keyInfo=new SubjectPublicKeyInfo(((Asn1)components.get(i++)).encode());
		// Each optional step below returns as soon as the list is used up, so any of the trailing
		// parts may be absent, as in a plain v1 certificate.
		if (i==components.size())
			return;
		// The optional parts are tried in tag order 1, 2, 3 against the current index. For
		// example, a list ending in [1] then [3] reads issuerID, fails the [2] test and lands on
		// the extensions.
		Asn1 comp=(Asn1)components.get(i);
		if (comp.getTagNumber()==1) {
			issuerID=((Primitive)comp).getBytes();
			i++;
			if (i==components.size())
				return;
		}
		comp=(Asn1)components.get(i);
		if (comp.getTagNumber()==2) {
			subjectID=((Primitive)comp).getBytes();
			i++;
			if (i==components.size())
				return;
		}
		comp=(Asn1)components.get(i);
		if (comp.getTagNumber()==3) {
			Asn1 c=((Explicit)comp).getComponent();
			exts=new Extensions(c.encode());
			i++;
			// Extensions must be the last component; anything after them fails the decode.
			if (i!=components.size())
				throw new Asn1Exception("Invalid encoding");
		}
	}
	public int getVersion() {
		return version;
	}
	public java.math.BigInteger getSerialNumber() {
		return serialNumber;
	}
	public AlgorithmId getSignature() {
		return signature;
	}
	public String getSigAlgName() {
		// The name is looked up from the OID rather than stored, so a decoded certificate yields a
		// name too.
		return OID.getAlgName(signature.getOid());
	}
	
	public X500Name getIssuer() {
		return issuer;
	}
	public Validity getValidity() {
		return validity;
	}
	public X500Name getSubject() {
		return subject;
	}
	public SubjectPublicKeyInfo getKeyInfo() {
		return keyInfo;
	}
	public byte[] getIssuerID() {
		return issuerID;
	}
	public byte[] getSubjectID() {
		return subjectID;
	}
	public Extensions getExtensions() {
		return exts;
	}
}
