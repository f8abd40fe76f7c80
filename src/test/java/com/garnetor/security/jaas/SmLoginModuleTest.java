package com.garnetor.security.jaas;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.garnetor.security.Credentials;
import org.garnetor.security.WASPPrincipal;
import org.garnetor.security.jaas.SmLoginParamsCredential;
import org.garnetor.security.util.RuntimeWrappedException;
import org.junit.BeforeClass;
import org.junit.Test;

import com.garnetor.security.CredentialsImpl;
import com.garnetor.security.server.ReceivedCredentialsImpl;

public class SmLoginModuleTest {

    private static final Map PARAMS = new HashMap();

    /** Answers as a web container would, with the user DN and the call context. */
    private static final CallbackHandler HANDLER = new CallbackHandler() {
        public void handle(Callback[] callbacks) {
            ((NameCallback) callbacks[0]).setName("CN=Alice, O=Acme");
            Map callContext = new HashMap();
            callContext.put(SmLoginModule.CALL_CONTEXT_PARAM_KEY, PARAMS);
            ((CallContextCallback) callbacks[1]).setCallContext(callContext);
        }
    };

    @BeforeClass
    public static void configureJaas() {
        PARAMS.put("SM-USERDN", "CN=Alice, O=Acme");
        final AppConfigurationEntry[] entries = {new AppConfigurationEntry(SmLoginModule.class.getName(),
                AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, new HashMap())};
        Configuration.setConfiguration(new Configuration() {
            public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                return name.equals("Web") || name.equals("ReceivedCredentials") ? entries : null;
            }
        });
    }

    private static SmLoginParamsCredential paramsCredential(Subject subject) {
        return (SmLoginParamsCredential) subject.getPublicCredentials(SmLoginParamsCredential.class).iterator().next();
    }

    @Test
    public void loginPutsPrincipalAndParametersIntoSubjectAndLogoutRemovesThem() throws Exception {
        LoginContext context = new LoginContext("Web", HANDLER);
        context.login();
        Subject subject = context.getSubject();
        assertTrue(subject.getPrincipals().contains(new WASPPrincipal("CN=Alice, O=Acme")));
        assertSame(PARAMS, paramsCredential(subject).getParams());

        context.logout();
        assertTrue(subject.getPrincipals().isEmpty());
        assertTrue(subject.getPublicCredentials().isEmpty());
    }

    @Test
    public void abortAfterCommitCleansSubject() throws Exception {
        Subject subject = new Subject();
        SmLoginModule module = new SmLoginModule();
        module.initialize(subject, HANDLER, new HashMap(), new HashMap());
        assertTrue(module.login());
        assertTrue(module.commit());
        assertEquals(1, subject.getPrincipals().size());
        assertTrue(module.abort());
        assertTrue(subject.getPrincipals().isEmpty());
        assertTrue(subject.getPublicCredentials().isEmpty());
        assertFalse(module.commit());
        assertFalse(module.logout());
    }

    @Test
    public void credentialsTakeTheirNameFromTheLogin() {
        CredentialsImpl creds = new CredentialsImpl("", "provider", "Web", HANDLER);
        assertEquals("CN=Alice, O=Acme", creds.getName());
        assertEquals(0, creds.getAuthenticationStatus());
        assertSame(PARAMS, paramsCredential(creds.getSubject()).getParams());

        Credentials accepting = new CredentialsImpl("server", "provider", "Web", HANDLER);
        ReceivedCredentialsImpl received = new ReceivedCredentialsImpl(null, "provider", HANDLER, accepting, null);
        assertSame(accepting, received.getAcceptingCredentials());
        assertEquals("CN=Alice, O=Acme", received.getName());
        assertEquals("server", accepting.getName());

        try {
            new CredentialsImpl("", "provider", "Web", new CallbackHandler() {
                public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
                    throw new UnsupportedCallbackException(callbacks[1]);
                }
            });
            fail();
        } catch (RuntimeWrappedException expected) {
        }
    }
}
