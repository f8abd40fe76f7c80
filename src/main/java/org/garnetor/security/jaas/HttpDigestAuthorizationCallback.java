/*
 * JAAS callback that passes a parsed HTTP Digest authorization to its handler. getAuthorization
 * returns null until setAuthorization has run.
 */
package org.garnetor.security.jaas;

import javax.security.auth.callback.Callback;

import org.garnetor.security.httpdigest.AuthorizationStructure;

public class HttpDigestAuthorizationCallback implements Callback {

    private AuthorizationStructure authorization = null;

    public void setAuthorization(AuthorizationStructure authorization) {
        this.authorization = authorization;
    }

    public AuthorizationStructure getAuthorization() { return authorization; }


}
