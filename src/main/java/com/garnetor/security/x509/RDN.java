package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.SetOf;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class RDN extends SetOf implements Comparable
{
  /**
   * The AVAs in input order, kept alongside components so that getName can rebuild the string.
   */
  private ArrayList elements = new ArrayList();

  /**
   * Constructs a new instance of RDN. RFC 1779 formatted string can be passed
   * as argument in which case ';' separated elements will be parsed to obtain
   * type - value pairs.
   *
   * @param rdn an RFC 1779 formatted string.
   * @exception Asn1Exception if input is invalid
   */
  public RDN(String rdn) throws Asn1Exception
  {
    // The tokens are separated by ';'. A token without '=' is treated as part of the previous
    // value, so "O=a;b;CN=c" gives O="a;b" and CN="c".
    StringTokenizer tknz = new StringTokenizer(rdn, ";", false);
    // An empty string makes nextToken throw NoSuchElementException.
    StringBuffer sb = new StringBuffer(tknz.nextToken());
    while(tknz.hasMoreTokens())
    {
      String avaStr = tknz.nextToken();
      if(avaStr.indexOf('=') == -1)
      {
        sb.append(";").append(avaStr);
      }
      else
      {
        StringTokenizer avaTknz = new StringTokenizer(sb.toString(), "=", false);
        // The finished AVA is the accumulated text; the current token starts the next one. A value
        // that itself contains '=' keeps only the part before that second '='.
        AVA ava = new AVA(avaTknz.nextToken().trim(), avaTknz.nextToken().trim());
        elements.add(ava);
        components.add(ava);
        sb = new StringBuffer(avaStr);
      }
    }

    // The last accumulated pair is never followed by a token containing '=', so it is built after
    // the loop.
    StringTokenizer avaTknz = new StringTokenizer(sb.toString(), "=", false);
    AVA ava = new AVA(avaTknz.nextToken().trim(), avaTknz.nextToken().trim());
    elements.add(ava);
    components.add(ava);
  }


  /**
   * Constructs a new instance of RDN from its DER encoding.
   *
   * @param encoded byte array containing DER encoding
   * @exception Asn1Exception if input is invalid
   */
  public RDN(byte[] encoded) throws Asn1Exception
  {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    init(bin);
  }


  /**
   * Constructs a new instance of RDN from its DER encoding.
   *
   * @param encoded InputStream containing DER stream
   * @exception Asn1Exception if input is invalid
   */
  public RDN(InputStream encoded) throws Asn1Exception
  {
    init(encoded);
  }

  private void init(InputStream encoded) throws Asn1Exception
  {
    doDecode(encoded);

    for(int i=0; i<components.size(); i++)
      elements.add(new AVA(((Asn1)components.get(i)).encode()));
  }


  /**
   * Returns an RFC1779 formatted string representation of this RDN using
   * symbolic names of algorithms.
   */
  public String getName()
  {
    StringBuffer sb = new StringBuffer();
    for(int i=0; i<elements.size(); i++)
    {
      sb.append(((AVA)elements.get(i)).getName());
      if(i < elements.size() - 1)
        sb.append(';');
    }
    return sb.toString();
  }

  
  /**
   * Rank of each symbolic type, used for ordering. A type not listed maps to null and appends
   * "null" to the code.
   */
  private static HashMap orderedTypes = new HashMap(); 
  static {
    orderedTypes.put("C","1");
    orderedTypes.put("ST","2");
    orderedTypes.put("L","3");
    orderedTypes.put("O","4");
    orderedTypes.put("OU","5");
    orderedTypes.put("CN","6");
    orderedTypes.put("EmailAddress","7");
  }
  
  /**
   * Concatenates the rank of each AVA, so an RDN with C then O gives "14".
   */
  private String getTypeCode() {
    StringBuffer sb = new StringBuffer();
    for(Iterator iter = elements.iterator(); iter.hasNext(); ) 
    {
      AVA ava = (AVA)iter.next();
      sb.append((String)orderedTypes.get(ava.getType()));
    }
    return sb.toString();
  }
  
  /**
   * Orders RDNs by the types of their AVAs.
   */
  public int compareTo(Object o)
  {
    String type1 = this.getTypeCode();
    String type2 = ((RDN)o).getTypeCode();
    return type1.compareTo(type2);
  }
  
}
