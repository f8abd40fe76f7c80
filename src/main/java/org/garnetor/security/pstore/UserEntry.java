/*
 * One user's id, the user's property map, and lookup of a single property by name.
 */
package org.garnetor.security.pstore;

import java.util.Map;

public interface UserEntry {
	String getUserId();
	Map getProperties();
	Object getProperty(String propertyName);
}
