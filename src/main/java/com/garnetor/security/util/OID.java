package com.garnetor.security.util;

import java.util.HashMap;

/**
 * Table of the object identifiers this library knows: the attribute types of X.500 names and the
 * algorithms, under their JCA names. Names are looked up ignoring case, as JCA does.
 */
public class OID {
    private static HashMap oids = new HashMap();

    private static HashMap names = new HashMap();

    static {
        put("CN", "2.5.4.3");
        put("C", "2.5.4.6");
        put("L", "2.5.4.7");
        put("ST", "2.5.4.8");
        put("O", "2.5.4.10");
        put("OU", "2.5.4.11");
        put("EmailAddress", "1.2.840.113549.1.9.1");

        put("RSA", "1.2.840.113549.1.1.1");
        put("MD5withRSA", "1.2.840.113549.1.1.4");
        put("SHA1withRSA", "1.2.840.113549.1.1.5");
        put("SHA256withRSA", "1.2.840.113549.1.1.11");
        put("DSA", "1.2.840.10040.4.1");
        put("SHA1withDSA", "1.2.840.10040.4.3");
        put("MD5", "1.2.840.113549.2.5");
        put("SHA-1", "1.3.14.3.2.26");
        put("DESede", "1.2.840.113549.3.7");
        put("PBEWithSHA1AndDESede", "1.2.840.113549.1.12.1.3");
    }

    private static void put(String name, String oid) {
        oids.put(name.toUpperCase(), oid);
        names.put(oid, name);
    }

    /**
     * @return dotted OID of the named algorithm or attribute type, or null when the name is unknown
     */
    public static String getAlgOid(String name) {
        return (String) oids.get(name.toUpperCase());
    }

    /**
     * @return name of the algorithm or attribute type, or the dotted OID itself when it is unknown
     */
    public static String getAlgName(String oid) {
        String name = (String) names.get(oid);
        return name != null ? name : oid;
    }
}
