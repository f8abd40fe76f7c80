/*
 * Alias-based store of private keys with certificate chains and of trusted certificates, backed by
 * a KeyStoreSource given through setKeyStoreSoure. Keys are read and written under a password,
 * while getKeyEntry returns the raw encoded form.
 */
package org.garnetor.security.pstore;

import java.security.Key;
import java.security.cert.Certificate;

public interface KeyStore {
  public boolean containsAlias(String alias);
  public void deleteEntry(String alias) throws KeyStoreException;
  public Certificate[] getCertificateChain(String alias) throws KeyStoreException;
  public String getAlias(Certificate cert);
  public String[] getAliases();
  public AliasEntry[] getAliasEntries();
  /**
   * A wrong password is declared as its own BadPasswordException, separate from other store
   * failures.
   */
  public Key getKey(String alias, String password) throws BadPasswordException,KeyStoreException;
  public boolean isKeyEntry(String alias);
  public void setCertificateEntry(String alias, Certificate[] certs) throws BadPasswordException,KeyStoreException;
  public KeyEntry getKeyEntry(String alias) throws KeyStoreException;
  public void setKeyEntry(String alias, String password, Key key, Certificate[] certs) throws BadPasswordException,KeyStoreException;
  /**
   * Takes the already encoded parts, matching KeyEntry's getters, and needs no password.
   */
  public void setKeyEntry(String alias, byte[] encodedKey,
                          byte[] format,byte[] algorithm,
                          byte[] salt,
                          Certificate[] certs) throws BadPasswordException,KeyStoreException;

  public void setKeyStoreSoure(KeyStoreSource store);
}
