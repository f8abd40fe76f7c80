/*
 * Read-only view of the fields of an HTTP Digest authorization, each returned as a string.
 * Implementations decide how the values are parsed and stored.
 */
package org.garnetor.security.httpdigest;

public interface AuthorizationStructure {
    public String getUsername();
    public String getRealm();
    public String getNonce();
    public String getUri();
    public String getResponse();
    public String getAlgorithm();
    public String getCnonce();
    public String getOpaque();
    public String getQop();
    public String getNc();
    public String getMethod();
    public String getCreated();
}
