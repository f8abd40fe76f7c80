package com.garnetor.security.pkcs;

import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.BitString;
import com.garnetor.security.util.Base64;
import com.garnetor.security.util.OID;
import com.garnetor.security.x509.AlgorithmId;

import java.io.IOException;
import java.io.PrintStream;
import java.security.Signature;
import java.security.SignatureException;

/**
 * PKCS#10 CertificationRequest: a SEQUENCE of the request info, the signature algorithm and the
 * signature of the info's DER encoding as a BIT STRING.
 */
public class CertificationRequest
    extends com.garnetor.security.asn1.Sequence
{
    /**
     * @param signature initialised for signing; its algorithm gives the algorithm id
     */
    public CertificationRequest(CertificationRequestInfo info, Signature signature)
        throws SignatureException
    {
        addComponent(info);

        try
        {
            addComponent(new AlgorithmId(OID.getAlgOid(signature.getAlgorithm())));
        }
        catch (Asn1Exception e)
        {
            throw new SignatureException(e.getMessage());
        }

        signature.update(info.encode());
        addComponent(new BitString(signature.sign()));
    }

    /**
     * Writes the request in PEM form.
     */
    public void print(PrintStream out)
        throws IOException
    {
        out.println("-----BEGIN CERTIFICATE REQUEST-----");
        out.print(new String(Base64.encode(encode()), "US-ASCII"));
        out.println("-----END CERTIFICATE REQUEST-----");
    }
}
