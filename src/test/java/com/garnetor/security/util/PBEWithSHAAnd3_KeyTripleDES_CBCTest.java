/*
 * Tests PBEWithSHAAnd3_KeyTripleDES_CBC against the JDK's PBEWithSHA1AndDESede using the same
 * password, salt and iteration count: each side decrypts the other's output, and both produce
 * identical ciphertext. A second test derives an HMAC key with PKCS12RandomDerivation and compares
 * the MAC with the JDK's HmacPBESHA1. A third checks that bad derivation arguments are refused.
 */
package com.garnetor.security.util;

import static org.junit.Assert.*;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import com.garnetor.security.pkcs.PKCS12RandomDerivation;

public class PBEWithSHAAnd3_KeyTripleDES_CBCTest {

    private static final String PASSWORD = "secret pw";

    private static final byte[] SALT = {1, 2, 3, 4, 5, 6, 7, (byte) 0x88};

    private static final int COUNT = 2048;

    private static SecretKey jdkKey(String algorithm) throws Exception {
        return SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(PASSWORD.toCharArray()));
    }

    @Test
    public void interoperatesWithJdkPbeCipher() throws Exception {
        byte[] plain = "a message of more than one block".getBytes("US-ASCII");
        Cipher jdk = Cipher.getInstance("PBEWithSHA1AndDESede");
        PBEParameterSpec params = new PBEParameterSpec(SALT, COUNT);

        // init returns an object ready for doFinal, so setup and encryption chain in one
        // expression.
        byte[] ours = new PBEWithSHAAnd3_KeyTripleDES_CBC().init(Cipher.ENCRYPT_MODE, PASSWORD, SALT, COUNT).doFinal(plain);
        jdk.init(Cipher.DECRYPT_MODE, jdkKey("PBEWithSHA1AndDESede"), params);
        assertArrayEquals(plain, jdk.doFinal(ours));

        jdk.init(Cipher.ENCRYPT_MODE, jdkKey("PBEWithSHA1AndDESede"), params);
        byte[] theirs = jdk.doFinal(plain);
        // Equal ciphertexts show that key and IV derivation match the JDK byte for byte, since CBC
        // output is fixed once both are fixed.
        assertArrayEquals(ours, theirs);
        assertArrayEquals(plain, new PBEWithSHAAnd3_KeyTripleDES_CBC().init(Cipher.DECRYPT_MODE, PASSWORD, SALT, COUNT).doFinal(theirs));

        try {
            // Only encrypt and decrypt modes are accepted; WRAP_MODE must throw
            // IllegalArgumentException.
            new PBEWithSHAAnd3_KeyTripleDES_CBC().init(Cipher.WRAP_MODE, PASSWORD, SALT, COUNT);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void macKeyModeMatchesJdkPbeMac() throws Exception {
        // PKCS#12 derivation takes the password as UTF-16 big-endian with a two-byte zero
        // terminator, which is why "\0" is appended: 9 characters plus the terminator give 20
        // bytes.
        byte[] password = (PASSWORD + "\0").getBytes("UTF-16BE");
        // ID 3 selects MAC key material; 20 bytes is the SHA-1 output length, and "SHA" is the
        // JDK's name for SHA-1.
        byte[] macKey = PKCS12RandomDerivation.generateRandom(3, password, SALT, MessageDigest.getInstance("SHA"), COUNT, 20);
        Mac ours = Mac.getInstance("HmacSHA1");
        ours.init(new SecretKeySpec(macKey, "HmacSHA1"));
        Mac jdk = Mac.getInstance("HmacPBESHA1");
        jdk.init(jdkKey("PBEWithSHA1AndDESede"), new PBEParameterSpec(SALT, COUNT));
        byte[] data = "data".getBytes("US-ASCII");
        assertArrayEquals(jdk.doFinal(data), ours.doFinal(data));
    }

    @Test
    public void derivationRefusesUnknownModeAndMissingDigest() throws Exception {
        MessageDigest sha = MessageDigest.getInstance("SHA");
        // 0 and 4 lie just outside the accepted IDs 1 to 3, and both must be refused.
        int[] modes = {0, 4};
        for (int i = 0; i < modes.length; i++) {
            try {
                PKCS12RandomDerivation.generateRandom(modes[i], new byte[2], SALT, sha, 1, 8);
                fail("mode " + modes[i]);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            // A null digest must give IllegalArgumentException.
            PKCS12RandomDerivation.generateRandom(1, new byte[2], SALT, null, 1, 8);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
