package com.garnetor.security.jaas;

import java.util.Map;

import javax.security.auth.callback.Callback;

/**
 * Callback through which the handler hands <code>SmLoginModule</code> the
 * call context; its entry under <code>SmLoginModule.CALL_CONTEXT_PARAM_KEY</code>
 * holds the HTTP parameters.
 */
public class CallContextCallback
          implements Callback
{
    private Map callContext = null;

    public void setCallContext( Map callContext )
    {
        this.callContext = callContext;
    }

    public Map getCallContext()
    {
        return callContext;
    }
}
