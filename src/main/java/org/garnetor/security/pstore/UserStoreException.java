/*
 * Unchecked store failure that keeps an optional cause in its own field. It never passes that
 * cause to the superclass, so only toString shows it.
 */
package org.garnetor.security.pstore;

public class UserStoreException extends RuntimeException {
    private Throwable nested;
    public UserStoreException() {
    }
    public UserStoreException(String message) {
        super(message);
    }

    public UserStoreException(String message, Throwable t) {
        super(message);
        nested = t;
    }

    /**
     * Appends the cause when present, for example "... [nested: java.io.IOException]".
     */
    public String toString() {
        return super.toString()+(nested != null ? " [nested: "+nested+"]" : "");
    }
}
