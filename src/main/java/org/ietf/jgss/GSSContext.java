/*
 * GSS-API security context between an initiator and an acceptor, made by the GSSManager
 * createContext factories.
 */
package org.ietf.jgss;

public interface GSSContext {
}
