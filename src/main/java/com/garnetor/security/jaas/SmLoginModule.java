package com.garnetor.security.jaas;

import com.garnetor.debug.Category;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.garnetor.security.WASPPrincipal;
import org.garnetor.security.jaas.SmLoginParamsCredential;

/**
 * SiteMinder login module for JAAS.
 */
public class SmLoginModule
          implements javax.security.auth.spi.LoginModule
{
    private static final Category log =
        Category.getCategory( "com.garnetor.security.jaas."
                              + "SmLoginModule" );

    /**
     * A constant describing the user id header name in the
     * HTTP request forwarded by SiteMinder.
     */
    public final static String USER_HEADER_NAME = "SM-USERDN";

    /**
     * A constant describing the name of the parameter of the call
     * context that will contain the HTTP parameters
     */
    public final static String CALL_CONTEXT_PARAM_KEY = "callContextParamKey";

    /* Actual fields */

    private CallbackHandler callbackHandler;


    /**
     * succeeded and commitSucceeded track the two JAAS phases. abort and logout use them to decide
     * whether the subject must be cleaned up.
     */
    private boolean succeeded = false;
    private Subject subject = null;
    private WASPPrincipal principal = null;
    private boolean commitSucceeded = false;
    private SmLoginParamsCredential cred = null;


    /**
     * Initializes this <code>SmLoginModule</code>.
     */
    public void initialize( Subject subject
                          , CallbackHandler callbackHandler
                          , Map sharedState
                          , Map options )
    {
        this.subject = subject;
        this.callbackHandler = callbackHandler;
    }

    /**
     * Method to authenticate a <code>Subject</code>.
     */
    public boolean login() throws LoginException
    {
        String loginName = null;
        // The handler must fill the callbacks in this order, because the casts below read the name
        // from index 0 and the call context from index 1.
        Callback[] callbacks = new Callback [ 2 ];

        callbacks[ 0 ] = new NameCallback("Enter name");
        callbacks[ 1 ] = new CallContextCallback();

        try
        {
            // Handler failures are logged and rethrown as LoginException so the login context sees
            // this module fail.
            this.callbackHandler.handle(callbacks);
        }
        catch (IOException ioexc)
        {
            log.error("", ioexc);
            throw new LoginException(ioexc.getMessage());
        }
        catch (UnsupportedCallbackException uce)
        {
            log.error("", uce);
            throw new LoginException(uce.getMessage());
        }

        loginName    = ((NameCallback) callbacks[ 0 ]).getName();
        Map callContext = ((CallContextCallback)callbacks[1]).getCallContext();
        // The HTTP parameters sit in the call context under CALL_CONTEXT_PARAM_KEY. If they are
        // absent, the credential is built from null.
        Map params = (Map)callContext.get(
                  SmLoginModule.CALL_CONTEXT_PARAM_KEY);

        // No password is checked here. Login succeeds once the callbacks are handled, taking the
        // name supplied through the name callback.
        principal = new WASPPrincipal(loginName);
        cred = new SmLoginParamsCredential(params);

        succeeded = true;

        return true;
    }

    /**
     * Method to commit the authentication process (phase 2).
     */
    public boolean commit()
    throws LoginException
    {
        // Returning false tells JAAS to ignore this module, because its login did not succeed.
        if ( !succeeded )
            return false;
        else
        {
            // add the principal and the credential to the subject
            Set principals = subject.getPrincipals();

            if (!principals.contains(principal))
                principals.add(principal);

            Set creds = subject.getPublicCredentials();
            if (!creds.contains(cred))
                creds.add(cred);

            commitSucceeded = true;
            return true;
        }
    }

    /**
     * Method to abort the authentication process (phase 2).
     */
    public boolean abort() throws LoginException
    {
        // If commit already added entries to the subject, logout undoes them. Otherwise only the
        // pending principal and credential are dropped.
        if (!succeeded)
            return false;
        else if (commitSucceeded)
            // login and commit succeeded, but overall authentication failed
            logout();
        else
        {
            // login succeeded but overall authentication failed
            succeeded = false;
            principal = null;
            cred = null;
        }
        return true;
    }

    /**
     * Method to signal a <code>LoginModule</code>
     * that the authentication process should be logged out.
     */
    public boolean logout() throws LoginException
    {
        if (!succeeded)
            return false;
        else
        {
            // Only a committed login put entries into the subject, so only then are they removed.
            if (commitSucceeded)
            {
                Set principals = subject.getPrincipals();
                if ( principals.contains(principal) )
                    principals.remove(principal);

                Set creds = subject.getPublicCredentials();
                if ( creds.contains(cred) )
                    creds.remove(cred);
            }

            // Resetting every field lets the same instance run another login.
            commitSucceeded = false;
            succeeded = false;
            principal = null;
            cred = null;
        }

        return true;
    }

}
