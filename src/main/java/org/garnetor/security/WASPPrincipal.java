/*
 * Wraps a name string as a Java Principal whose equality and hash follow that name; a null name is
 * allowed.
 */
package org.garnetor.security;

import java.io.Serializable;
import java.security.Principal;

/**
 * Implements WASP Principal for JAAS
 * 
 * @see java.security.Principal
 */

public class WASPPrincipal implements Principal, java.io.Serializable {

    /**
     * @serial
     */
    private String name;

    public WASPPrincipal(String name) {
        this.name = name;
    }

	public boolean equals(Object another) {
		if (another instanceof WASPPrincipal) {
			WASPPrincipal other = (WASPPrincipal) another;
			// Two null names are equal, and a null name never equals a non-null one.
			if (name==null) return other.name==null;
			return name.equals(other.name);
		}
		return false;
	}
	
    public String toString() {
		if (name==null) return "WASPPrincipal with null name";
        return "WASPPrincipal "+ name.toString();
    }

    public String getName() {
        return name;
    }

    public int hashCode() {
		// A null name hashes as "" does, which keeps equal principals hashing alike.
		if (name==null) return "".hashCode();
        return name.hashCode();
    }
}
