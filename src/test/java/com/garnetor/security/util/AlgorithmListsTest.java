package com.garnetor.security.util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import com.garnetor.security.x509.AlgorithmId;

public class AlgorithmListsTest {

    @Test
    public void driverPrintsConfiguredListsAndIntersection() throws Exception {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(bout, true));
        try {
            AlgorithmsTest.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String out = bout.toString().replace("\r", "");
        assertTrue(out, out.startsWith("Confidential algorithms:\n1.2.840.113549.3.7\t\tDESede\n"
                + "1.2.840.113549.1.12.1.3\t\tPBEWithSHA1AndDESede\n1.2.840.113549.1.1.1\t\tRSA\n\n"
                + "Integrity algorithms:\n1.2.840.113549.1.1.4\t\tMD5withRSA\n"
                + "1.2.840.113549.1.1.5\t\tSHA1withRSA\n1.2.840.10040.4.3\t\tSHA1withDSA\n\n"
                + "OWF algorithms:\n1.2.840.113549.2.5\t\tMD5\n1.3.14.3.2.26\t\tSHA-1\n\n"));
        assertTrue(out, out.endsWith("After test\n1.2.840.113549.1.1.4\t\tMD5withRSA\n\n"));
    }

    @Test
    public void intersectionKeepsWantedOrderWithinCount() throws Exception {
        AlgorithmId sha1 = new AlgorithmId("1.3.14.3.2.26");
        AlgorithmId rsa = new AlgorithmId("1.2.840.113549.1.1.1");
        AlgorithmId md5 = new AlgorithmId("1.2.840.113549.2.5");
        AlgorithmId[] wanted = {sha1, new AlgorithmId("1.2.3.4"), rsa, md5};
        AlgorithmId[] kept = Algorithms.getIntersection(wanted, 3);
        assertEquals(2, kept.length);
        assertSame(sha1, kept[0]);
        assertSame(rsa, kept[1]);
    }

    @Test
    public void namesAreLookedUpIgnoringCase() {
        assertEquals("1.2.840.113549.1.1.4", OID.getAlgOid("MD5WithRSA"));
        assertEquals("2.5.4.3", OID.getAlgOid("cn"));
        assertNull(OID.getAlgOid("NoSuchAlgorithm"));
        assertEquals("MD5withRSA", OID.getAlgName("1.2.840.113549.1.1.4"));
        assertEquals("1.2.3.4", OID.getAlgName("1.2.3.4"));
    }
}
