/*
 * Keeps extensions keyed by OID for lookup while also holding them as sequence components for
 * encoding. When built from a Set, encoding order follows that Set's iteration order. When
 * decoded, each component is re-encoded and parsed as an Extension.
 */
package com.garnetor.security.x509;

import com.garnetor.security.asn1.Asn1;
import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.asn1.Sequence;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Extensions extends Sequence
{
  private Map extns;

  public Extensions(Set extns)
  {
    this.extns = new HashMap(extns.size());
    Iterator it = extns.iterator();
    while(it.hasNext())
    {
      Extension ext = (Extension)it.next();
      // A second extension with an OID already seen replaces the map entry but is still added as a
      // component.
      this.extns.put(ext.getOid(), ext);
      addComponent(ext);
    }
  }

  public Extensions(byte[] encoded) throws Asn1Exception
  {
    ByteArrayInputStream bin = new ByteArrayInputStream(encoded);
    init(bin);
  }

  public Extensions(InputStream encoded) throws Asn1Exception
  {
    init(encoded);
  }

  private void init(InputStream encoded) throws Asn1Exception
  {
    doDecode(encoded);

    extns = new HashMap(components.size());
    for(int i=0; i<components.size(); i++)
    {
      Extension ext = new Extension(((Asn1)components.get(i)).encode());
      extns.put(ext.getOid(), ext);
    }
  }

  public Set getCriticalOIDs()
  {
    Set retval = new HashSet();
    Set keys = extns.keySet();
    for(Iterator it = keys.iterator(); it.hasNext();)
    {
      Extension ext = (Extension)extns.get(it.next());
      if(ext.getCritical())
        retval.add(ext.getOid());
    }

    return retval;
  }

  public Set getOIDs()
  {
    // The HashMap key set is a live view of the map, not a copy.
    return extns.keySet();
  }

  public byte[] getExtnValue(String oid)
  {
    // An OID that is not present gives a NullPointerException.
    return ((Extension)extns.get(oid)).getValue();
  }
}
