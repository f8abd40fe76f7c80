/*
 * Alias of a key store entry and its kind: KEY_ENTRY or TRUSTED_CERTIFICATE_ENTRY.
 */
package org.garnetor.security.pstore;

public interface AliasEntry {
    public static final int KEY_ENTRY = 1;
    public static final int TRUSTED_CERTIFICATE_ENTRY = 2;
    public String getAlias();
    public int getEntryType();
}
