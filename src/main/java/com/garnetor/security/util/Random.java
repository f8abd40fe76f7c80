package com.garnetor.security.util;

import java.security.SecureRandom;

/**
 * The source of randomness shared by the library.
 */
public class Random {
    private static final SecureRandom random = new SecureRandom();

    public static SecureRandom getRandom() {
        return random;
    }
}
