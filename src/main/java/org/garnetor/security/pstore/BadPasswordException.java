/*
 * Checked exception signalling a rejected password. It carries only a message, never a cause.
 */
package org.garnetor.security.pstore;

public class BadPasswordException extends Exception {
    /**
     * Constructor for BadPasswordException.
     *
     * @param message
     */
    public BadPasswordException(String message) {
        super(message);
    }
}
