package com.garnetor.security.util;

/**
 * Mode numbers that pick what a password-based derivation produces.
 */
public interface PBERandomDerivation {

    /* The mode here is 'encryption Key computing' */
    public int GENERATE_ECNRYPTION_KEY_MODE = 1;

    /* This mode is for IV computing */
    public int GENERATE_IV_MODE = 2;

    /* This mode is for integrity (MAC) key computing */
    public int GENERATE_INTEGRITY_KEY_MODE = 3;

}
