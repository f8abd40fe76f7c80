/*
 * Represents a distinguished name as a SEQUENCE of RDN components, built either by splitting a
 * comma-separated string or by decoding. The string constructor groups tokens into RDN strings and
 * keeps them in their given order in rdns. It adds them to the sequence sorted through a TreeSet,
 * and getName sorts the same way for display. equals and hashCode both use the encoded bytes from
 * index 1 on, so they agree with each other.
 */
package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Sequence;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeSet;

public class X500Name extends Sequence {
	private ArrayList rdns;
	
	public X500Name(String dn) throws Asn1Exception {
		rdns=new ArrayList();
		StringTokenizer tknz=new StringTokenizer(dn, ",", false);
		// An empty dn has no token, so nextToken throws NoSuchElementException.
		String current=tknz.nextToken();
		StringBuffer sb=new StringBuffer(current);
		while (tknz.hasMoreTokens()) {
			current=tknz.nextToken();
			// A token without '=' continues the previous value, so "CN=a,b,O=c" yields the RDNs
			// "CN=a,b" and "O=c".
			if (current.indexOf('=')==-1) {
				sb.append(",").append(current);
				continue;
			}
			// A ';' before the first '=' also marks a continuation, so that token is joined to the
			// previous one.
			if (current.indexOf(';')!=-1&&current.indexOf(';')<current.indexOf('=')) {
				sb.append(",").append(current);
				continue;
			}
			RDN rdn=new RDN(sb.toString());
			rdns.add(rdn);
			sb=new StringBuffer(current);
		}
		RDN rdn=new RDN(sb.toString());
		rdns.add(rdn);
		// Now sort them
		TreeSet ordered=new TreeSet(this.rdns);
		Iterator it=ordered.iterator();
		while (it.hasNext()) {
			addComponent((RDN)it.next());
		}
	}
	
	public X500Name(byte[] encoded) throws Asn1Exception {
		ByteArrayInputStream bin=new ByteArrayInputStream(encoded);
		init(bin);
	}
	
	public X500Name(InputStream encoded) throws Asn1Exception {
		init(encoded);
	}

	private void init(InputStream encoded) throws Asn1Exception {
		doDecode(encoded);
		rdns=new ArrayList();
		for (int i=0; i<components.size(); i++) {
			rdns.add(new RDN(((Asn1)components.get(i)).encode()));
		}
	}
	
	public ArrayList getRDNs() {
		return rdns;
	}
	
	public String getName() {
		StringBuffer sb=new StringBuffer();
		TreeSet ordered=new TreeSet(rdns);
		Iterator it=ordered.iterator();
		while (it.hasNext()) {
			sb.append(((RDN)it.next()).getName());
			if (it.hasNext())
				sb.append(", ");
		}
		return sb.toString();
	}
	
	public String toString() {
		return getName();
	}
	
	public boolean equals(Object other) {
		
		if (!(other instanceof X500Name)) {
			return false;
		}
		X500Name another=(X500Name) other;
		
		// for now just compare the encoded form
		byte[] enc1=encode();
		byte[] enc2=another.encode();
		if (enc1.length!=enc2.length) {
			return false;
		}
		// Index 0 is skipped here and in hashCode, so two encodings that differ only in their
		// first byte compare equal and hash alike.
		for (int i=1; i<enc1.length; i++) {
			if (enc1[i]!=enc2[i]) {
				return false;
			}
		}
		
		return true;
	}
	
	public int hashCode() {
		// sum of the encoded form
		byte[] enc=encode();
		int hash=0;
		for (int i=1; i<enc.length; i++) {
			hash+=enc[i];
		}
		return hash;
	}
}
