/*
 * Tests X500Name parsing from strings and from DER. getName orders components by a fixed rank (C,
 * ST, L, O, OU, CN, EmailAddress) whatever the input order. The DER is checked against the JDK's
 * X500Principal, and a decode and encode round trip must keep equality, hash code and printed
 * name. Further tests cover commas inside values, ';'-joined multi-valued RDNs and refusal of an
 * unknown attribute type.
 */
package com.garnetor.security.x509;

import static org.junit.Assert.*;

import java.util.ArrayList;

import javax.security.auth.x500.X500Principal;

import org.junit.Test;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Asn1String;
import com.garnetor.security.asn1.Constructed;
import com.garnetor.security.asn1.Sequence;

public class X500NameTest {

    @Test
    public void nameIsEncodedInRankOrderAndReadBack() throws Exception {
        X500Name name = new X500Name("CN=Alice, OU=Dev, O=Acme, L=Prague, ST=CZ, C=CZ, EmailAddress=a@b.c");
        assertEquals("C=CZ, ST=CZ, L=Prague, O=Acme, OU=Dev, CN=Alice, EmailAddress=a@b.c", name.getName());

        byte[] der = name.encode();
        // X500Principal prints RDNs in reverse of DER order, so EmailAddress comes first. Spaces
        // are removed and the numeric emailAddress OID is replaced, so the comparison does not
        // depend on how the JDK spells that type.
        assertEquals("EMAILADDRESS=a@b.c,CN=Alice,OU=Dev,O=Acme,L=Prague,ST=CZ,C=CZ",
                new X500Principal(der).getName(X500Principal.RFC1779).replace(" ", "").replace("OID.1.2.840.113549.1.9.1", "EMAILADDRESS"));
        ArrayList rdns = ((Sequence) Asn1.decode(der)).getComponents();
        for (int i = 0; i < rdns.size(); i++) {
            Sequence ava = (Sequence) ((Constructed) rdns.get(i)).getComponents().get(0);
            int tag = ((Asn1String) ava.getComponents().get(1)).getTagNumber();
            // Every value is a PrintableString except the last RDN, EmailAddress, which must be an
            // IA5String.
            assertEquals(i == rdns.size() - 1 ? Asn1.TAG_IA5STRING : Asn1.TAG_PRINTABLESTRING, tag);
        }

        X500Name decoded = new X500Name(der);
        assertEquals(name, decoded);
        assertEquals(name.hashCode(), decoded.hashCode());
        assertEquals(name.getName(), decoded.getName());
        // Names differing only in C must be unequal.
        assertFalse(name.equals(new X500Name("CN=Alice, OU=Dev, O=Acme, L=Prague, ST=CZ, C=SK, EmailAddress=a@b.c")));
    }

    @Test
    public void valuesWithCommasAndMultiValuedRdns() throws Exception {
        // ", Inc." has no '=' and so stays inside the O value instead of starting an RDN, while
        // ';' joins CN and OU into one RDN, giving 3 RDNs.
        X500Name name = new X500Name("CN=Bob;OU=Ops, O=Acme, Inc., C=CZ");
        assertEquals(3, name.getRDNs().size());
        assertEquals("C=CZ, O=Acme, Inc., CN=Bob;OU=Ops", name.getName());
        X500Name decoded = new X500Name(name.encode());
        assertEquals(name, decoded);
        // The CN;OU RDN prints after C and O, and is read back as the third RDN.
        RDN multi = (RDN) decoded.getRDNs().get(2);
        assertEquals(2, multi.getComponents().size());
        AVA ou = new AVA(((Asn1) multi.getComponents().get(1)).encode());
        assertEquals("OU", ou.getType());
        assertEquals("2.5.4.11=Ops", ou.getRawName());
    }

    @Test
    public void unknownTypeNameIsRefused() {
        try {
            // XX is not a known type name, so parsing throws Asn1Exception.
            new X500Name("CN=Alice, XX=1");
            fail();
        } catch (Asn1Exception expected) {
        }
    }
}
