/*
 * JAAS callback carrying a pstore KeyStore. The package-visible field stays null until setKeyStore
 * is called.
 */
package org.garnetor.security.jaas;

import javax.security.auth.callback.Callback;

import org.garnetor.security.pstore.KeyStore;

public class KeyStoreCallback implements Callback {

    KeyStore keyStore = null;

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }
}
