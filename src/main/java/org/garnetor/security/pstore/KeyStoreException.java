/*
 * Checked failure for pstore key operations. It is distinct from java.security.KeyStoreException.
 */
package org.garnetor.security.pstore;

public class KeyStoreException extends Exception {
  public KeyStoreException() {
  }  
  public KeyStoreException(String message) {
    super(message);
  }
}
