/*
 * Name of a GSS-API principal, made by the GSSManager createName factories.
 */
package org.ietf.jgss;

public interface GSSName {
}
