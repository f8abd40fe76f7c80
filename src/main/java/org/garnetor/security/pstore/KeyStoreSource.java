/*
 * Backing storage for a KeyStore. load fills a store under a password, while addKey, editKey and
 * deleteKey act on one named entry.
 */
package org.garnetor.security.pstore;

public interface KeyStoreSource {
  public void load(KeyStore store,String password) throws BadPasswordException;
  public void addKey(String name, KeyEntry key) throws BadPasswordException,KeyStoreException;
  public void editKey(String name, KeyEntry entry) throws BadPasswordException,KeyStoreException;
  public void deleteKey(String name) throws KeyStoreException;
}
