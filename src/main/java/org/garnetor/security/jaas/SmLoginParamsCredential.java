/*
 * Public credential that SmLoginModule puts into the Subject: the HTTP parameters of the call that
 * logged in, as given.
 */
package org.garnetor.security.jaas;

import java.util.Map;

public class SmLoginParamsCredential {
    private Map params;

    public SmLoginParamsCredential(Map params) {
        this.params=params;
    }

    public Map getParams() {
        return params;
    }
}
