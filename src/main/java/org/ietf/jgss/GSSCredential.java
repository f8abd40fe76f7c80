/*
 * GSS-API credential of a principal, made by the GSSManager createCredential factories for one of
 * the usages below.
 */
package org.ietf.jgss;

public interface GSSCredential {
    public static final int INITIATE_AND_ACCEPT=0;
    public static final int INITIATE_ONLY=1;
    public static final int ACCEPT_ONLY=2;
}
