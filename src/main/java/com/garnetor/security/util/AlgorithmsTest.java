/*
 * Command-line check that prints the confidentiality, integrity and one-way-function algorithm
 * lists from Algorithms, one OID and its looked-up name per line, then builds a two-entry wanted
 * list and prints what Algorithms.getIntersection returns for it. An Asn1Exception from any step
 * ends the run with a stack trace.
 */
package com.garnetor.security.util;

import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.x509.AlgorithmId;

public class AlgorithmsTest {
    /**
     * Each group ends with an empty line so the lists stay apart in the output.
     */
    static void printAlgs(AlgorithmId[] algs) {
        for (int i = 0; i < algs.length; i++) {
            System.out.println(algs[i].getOid() + "\t\t" + OID.getAlgName(algs[i].getOid()));
        }
        System.out.println();
    }

    public static void main(String[] args) {
        try {
            AlgorithmId[] algIds = Algorithms.getConfAlgs();
            System.out.println("Confidential algorithms:");
            printAlgs(algIds);

            algIds = Algorithms.getIntgAlgs();
            System.out.println("Integrity algorithms:");
            printAlgs(algIds);

            algIds = Algorithms.getOWFAlgs();
            System.out.println("OWF algorithms:");
            printAlgs(algIds);

            // test intersection
            System.out.println("Intersection test");
            algIds = new AlgorithmId[] { new AlgorithmId("1.3.4.5.6.4"), new AlgorithmId("1.2.840.113549.1.1.4") };
            System.out.println("Wanted algorithms");
            printAlgs(algIds);

            // The same variable is reused, so the wanted list is printed before the result
            // replaces it.
            algIds = Algorithms.getIntersection(algIds, 2);
            System.out.println("After test");
            printAlgs(algIds);

        } catch (Asn1Exception e) {
            e.printStackTrace();
        }

    }
}
