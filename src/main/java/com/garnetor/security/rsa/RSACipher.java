/*
 * Wraps one cipher engine object and forwards initialisation and final processing to it, keeping
 * no state of its own; getInstance always pairs a new wrapper with a new RSACipher_ECB_PKCS1, and
 * init gives that engine its mode and key before doFinal is used.
 */
package com.garnetor.security.rsa;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class RSACipher {

    private final RSACipher_ECB_PKCS1 spi;

    protected RSACipher(RSACipher_ECB_PKCS1 spi) {
        this.spi = spi;
    }

    public static RSACipher getInstance() {
        return new RSACipher(new RSACipher_ECB_PKCS1());
    }

    public final void init(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
        spi.engineInit(opmode, key, random);
    }

    public final byte[] doFinal(byte input[], int inputOffset, int inputLen) throws IllegalStateException, IllegalBlockSizeException,
            BadPaddingException {
        return spi.engineDoFinal(input, inputOffset, inputLen);
    }

    public final byte[] doFinal(byte input[]) throws IllegalStateException, IllegalBlockSizeException, BadPaddingException {
        // The whole array is passed, so a null input fails here with NullPointerException before
        // reaching the engine.
        return spi.engineDoFinal(input, 0, input.length);
    }

}
