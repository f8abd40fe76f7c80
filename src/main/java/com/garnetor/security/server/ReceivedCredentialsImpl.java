/*
 * Credentials received on the server side: the superclass keeps the name, provider name, login
 * context name and callback handler, while the second constructor also records the credentials
 * that accepted the peer and the security context, and fixes the login context name to
 * "ReceivedCredentials".
 */
package com.garnetor.security.server;

import com.garnetor.debug.Category;
import com.garnetor.security.CredentialsImpl;

import javax.security.auth.callback.CallbackHandler;

import org.garnetor.security.Credentials;
import org.garnetor.security.server.ReceivedCredentials;
import org.ietf.jgss.GSSContext;

public class ReceivedCredentialsImpl extends CredentialsImpl implements ReceivedCredentials {

    private static Category dbg = Category.getCategory(ReceivedCredentialsImpl.class.getName());

    private GSSContext context;

    private Credentials acceptingCredentials;

    /**
     * This form leaves acceptingCredentials and context null, so getAcceptingCredentials returns
     * null for objects built this way.
     */
    public ReceivedCredentialsImpl(String name, String providerName, String loginContextName, CallbackHandler handler) {
        super(name, providerName, loginContextName, handler);
    }

    public ReceivedCredentialsImpl(String name, String providerName, CallbackHandler handler, Credentials acceptingCredentials,
            GSSContext context) {
        super(name, providerName, "ReceivedCredentials", handler);
        this.context = context;
        this.acceptingCredentials = acceptingCredentials;
    }

    public Credentials getAcceptingCredentials() {
        return acceptingCredentials;
    }

    /**
     * Always DELEGATION_STATE_INITIATOR, whatever the context holds.
     */
    public int getDelegationState() {
        return DELEGATION_STATE_INITIATOR;
    }

    /**
     * Always DELEGATION_MODE_NO_DELEGATION, whatever the context holds.
     */
    public int getDelegationMode() {
        return DELEGATION_MODE_NO_DELEGATION;
    }

    /**
     * Uses the name field inherited from the superclass; a name of "svc" yields
     * "ReceivedCredentials for: svc".
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("ReceivedCredentials for: ").append(name);
        return strBuf.toString();
    }
}
