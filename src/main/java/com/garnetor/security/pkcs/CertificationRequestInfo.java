/*
 * Builds and parses the information block of a certification request. It is a sequence of a
 * version integer 0, the subject name, the subject public key info and an optional
 * context-specific [0] set of attributes. The first constructor adds these as components in that
 * encoding order. The other two decode bytes, check the version, and rebuild the typed subject and
 * key objects by re-encoding each component and parsing it again. Attributes are also kept in a
 * map keyed by attribute type, which the getters read; the map is null when there is no attribute
 * set.
 */
package com.garnetor.security.pkcs;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Constructed;
import com.garnetor.security.asn1.Implicit;
import com.garnetor.security.asn1.Sequence;
import com.garnetor.security.asn1.SetOf;
import com.garnetor.security.x509.SubjectPublicKeyInfo;
import com.garnetor.security.x509.X500Name;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CertificationRequestInfo
    extends com.garnetor.security.asn1.Sequence
{
    /**
     * Only 0 is written or accepted.
     */
    private int version = 0;
    private X500Name subject;
    private SubjectPublicKeyInfo subjectPKInfo;
    private HashMap attributes;

    public CertificationRequestInfo(X500Name subject,
                                    SubjectPublicKeyInfo subjectPKInfo,
                                    Set attributes)
    {
        // Components are encoded in the order they are added, so this order must not change.
        addComponent(new com.garnetor.security.asn1.Integer(version));

        this.subject = subject;
        addComponent(this.subject);

        this.subjectPKInfo = subjectPKInfo;
        addComponent(this.subjectPKInfo);

        // A null set leaves out the [0] element entirely, while an empty set still emits an empty
        // [0] wrapper.
        if (attributes != null)
        {
            this.attributes = new HashMap(attributes.size());

            Iterator it = attributes.iterator();

            // context-specific [0] tag wrapping the attribute set
            Implicit imp = new Implicit(Asn1.TAG_CLASS_CONTEXT, (byte) 0);

            SetOf set = new SetOf();

            while (it.hasNext())
            {
                Attribute attr = (Attribute)it.next();

                // Two attributes of the same type both go into the encoded set, but the map keeps
                // only the later one.
                this.attributes.put(attr.getType(), attr);

                set.addComponent(attr);
            }

            imp.addComponent(set);
            addComponent(imp);
        }
        else
            this.attributes = null;
    }

    public CertificationRequestInfo(byte[] encoded)
        throws Asn1Exception
    {
        ByteArrayInputStream bin = new ByteArrayInputStream(encoded);

        init(bin);
    }

    public CertificationRequestInfo(InputStream encoded)
        throws Asn1Exception
    {
        init(encoded);
    }

    private void init(InputStream encoded)
        throws Asn1Exception
    {
        // Fills the inherited component list, whose positions are read below.
        doDecode(encoded);

        // A first component of another type fails with ClassCastException rather than
        // Asn1Exception.
        version = ((com.garnetor.security.asn1.Integer)components.get(0)).getInt();

        if (version != 0)
            throw new Asn1Exception("Unsupported certification request " +
                                    "version");

        subject = new X500Name(((Sequence)components.get(1)).encode());

        subjectPKInfo = new SubjectPublicKeyInfo(((Sequence)
                                                  components.get(2)).encode());

        if (components.size() > 3)
        {
            // The optional fourth component must carry tag number 0; its class is not checked.
            if (((Asn1)components.get(3)).getTagNumber() != 0)
                throw new Asn1Exception("Invalid tag number");

            Constructed set = (Constructed)components.get(3);

            attributes = new HashMap(set.getComponents().size());

            Iterator it = set.getComponents().iterator();

            while (it.hasNext())
            {
                // Each entry is re-encoded and parsed as an Attribute; when types repeat, the last
                // one wins in the map.
                Attribute attr = new Attribute(((Asn1)it.next()).encode());

                attributes.put(attr.getType(), attr);
            }
        }
        else
            attributes = null;
    }

    public X500Name getSubject()
    {
        return subject;
    }

    public SubjectPublicKeyInfo getSubjectPKInfo()
    {
        return subjectPKInfo;
    }

    /**
     * Returns the map's live key view, or null when there are no attributes.
     */
    public Set getAttributesOIDs()
    {
        if (attributes != null)
            return attributes.keySet();
        else
            return null;
    }

    /**
     * Returns null both when the type is absent and when there are no attributes.
     */
    public Attribute getAttribute(String type)
    {
        if (attributes != null)
            return (Attribute)attributes.get(type);
        else
            return null;
    }
}
