/*
 * Persistence back end for a UserStore. load fills the store, and addUser, editUser and deleteUser
 * write changes for one user name.
 */
package org.garnetor.security.pstore;

public interface UserStoreSource {
	public void load(UserStore userStore,String name) throws BadPasswordException;
	public void addUser(String name, PropertyEntry[] props) throws UserStoreException;
	public void editUser(String name, PropertyEntry[] props) throws UserStoreException;
	public void deleteUser(String name) throws UserStoreException;
}
