package com.garnetor.security.rsa;

import static org.junit.Assert.*;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;

import org.junit.Test;

import com.garnetor.security.util.Random;

public class RSACipherTest {

    @Test
    public void interoperatesWithJdkPkcs1Cipher() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
        kpg.initialize(1024);
        KeyPair pair = kpg.generateKeyPair();
        byte[] plain = "session key bytes".getBytes("US-ASCII");
        Cipher jdk = Cipher.getInstance("RSA/ECB/PKCS1Padding");

        RSACipher ours = RSACipher.getInstance();
        ours.init(Cipher.ENCRYPT_MODE, pair.getPublic(), Random.getRandom());
        byte[] encrypted = ours.doFinal(plain);
        assertEquals(128, encrypted.length);
        jdk.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertArrayEquals(plain, jdk.doFinal(encrypted));

        jdk.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        byte[] framed = new byte[140];
        byte[] theirs = jdk.doFinal(plain);
        System.arraycopy(theirs, 0, framed, 5, theirs.length);
        ours = RSACipher.getInstance();
        ours.init(Cipher.DECRYPT_MODE, pair.getPrivate(), Random.getRandom());
        assertArrayEquals(plain, ours.doFinal(framed, 5, theirs.length));

        ours.init(Cipher.ENCRYPT_MODE, pair.getPublic(), Random.getRandom());
        try {
            ours.doFinal(new byte[118]);
            fail();
        } catch (IllegalBlockSizeException expected) {
        }
    }
}
