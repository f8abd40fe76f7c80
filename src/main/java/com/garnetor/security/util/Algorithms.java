package com.garnetor.security.util;

import com.garnetor.security.asn1.Asn1Exception;
import com.garnetor.security.x509.AlgorithmId;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.garnetor.security.SecurityConfigs;

/**
 * The algorithms allowed by the global security configuration, each list given as comma-separated
 * dotted OIDs under security.algorithms.conf (confidentiality), .intg (integrity) and .owf
 * (one-way functions).
 */
public class Algorithms {
    public static AlgorithmId[] getConfAlgs() throws Asn1Exception {
        return getAlgs("security.algorithms.conf");
    }

    public static AlgorithmId[] getIntgAlgs() throws Asn1Exception {
        return getAlgs("security.algorithms.intg");
    }

    public static AlgorithmId[] getOWFAlgs() throws Asn1Exception {
        return getAlgs("security.algorithms.owf");
    }

    /**
     * Returns those of the first count wanted algorithms that a configured list holds, in their
     * order.
     */
    public static AlgorithmId[] getIntersection(AlgorithmId[] wanted, int count) throws Asn1Exception {
        ArrayList configured = new ArrayList();
        addOids(configured, getConfAlgs());
        addOids(configured, getIntgAlgs());
        addOids(configured, getOWFAlgs());

        ArrayList retval = new ArrayList();
        for (int i = 0; i < count; i++) {
            if (configured.contains(wanted[i].getOid()))
                retval.add(wanted[i]);
        }
        return (AlgorithmId[]) retval.toArray(new AlgorithmId[retval.size()]);
    }

    private static void addOids(ArrayList list, AlgorithmId[] algs) {
        for (int i = 0; i < algs.length; i++)
            list.add(algs[i].getOid());
    }

    private static AlgorithmId[] getAlgs(String key) throws Asn1Exception {
        String value = SecurityConfigs.getSecurityConfig().getProperty(key, "");
        StringTokenizer tknz = new StringTokenizer(value, ", ");
        AlgorithmId[] retval = new AlgorithmId[tknz.countTokens()];
        for (int i = 0; i < retval.length; i++)
            retval[i] = new AlgorithmId(tknz.nextToken());
        return retval;
    }
}
