package com.garnetor.security.pkcs;

import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Oid;

import java.io.ByteArrayInputStream;

/**
 * PKCS#10 attribute: a SEQUENCE of the attribute type OID and a SET OF its values.
 */
public class Attribute
    extends com.garnetor.security.asn1.Sequence
{
    private String type;

    public Attribute(byte[] encoded)
        throws Asn1Exception
    {
        doDecode(new ByteArrayInputStream(encoded));

        type = ((Oid)components.get(0)).getOid();
    }

    public String getType()
    {
        return type;
    }
}
