package com.garnetor.security.rsa;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.garnetor.security.util.RuntimeWrappedException;

/**
 * RSA in ECB mode with PKCS#1 v1.5 padding, handing the work on to the JDK's cipher.
 */
public class RSACipher_ECB_PKCS1 {

    private final Cipher cipher;

    public RSACipher_ECB_PKCS1() {
        try {
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeWrappedException(e);
        } catch (NoSuchPaddingException e) {
            throw new RuntimeWrappedException(e);
        }
    }

    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        cipher.init(opmode, key, random);
    }

    protected byte[] engineDoFinal(byte input[], int inputOffset, int inputLen) throws IllegalBlockSizeException,
            BadPaddingException {
        return cipher.doFinal(input, inputOffset, inputLen);
    }
}
