/*
 * Passed in arrays to UserStoreSource.addUser and editUser. Both fields are public and unchecked.
 */
package org.garnetor.security.pstore;

// user property stored as key + value(byte array)  
public class PropertyEntry {
  public String key;
  public byte[] value;
}
