/*
 * Checks that DssSig decodes a DER DSA signature made by the JDK into positive r and s.
 */
package com.garnetor.security.util;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;

public class DssSigTest {

    @Test
    public void jdkSignatureDecodesAndReEncodes() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("DSA");
        kpg.initialize(1024);
        KeyPair pair = kpg.generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withDSA");
        signer.initSign(pair.getPrivate());
        signer.update("message".getBytes("US-ASCII"));
        byte[] sig = signer.sign();

        DssSig decoded = new DssSig(sig);
        assertEquals(1, decoded.getR().signum());
        assertEquals(1, decoded.getS().signum());
        // Byte equality needs the encoder to write the same minimal DER integers as the JDK,
        // including any leading zero byte.
        assertArrayEquals(sig, new DssSig(decoded.getR(), decoded.getS()).encode());
    }
}
