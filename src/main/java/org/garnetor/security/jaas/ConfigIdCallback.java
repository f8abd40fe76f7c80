/*
 * JAAS callback holding one configuration id string. It starts as an empty string rather than
 * null.
 */
package org.garnetor.security.jaas;

import javax.security.auth.callback.Callback;

public class ConfigIdCallback implements Callback {

    String configId = "";

    public ConfigIdCallback() {

    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConfigId() {
        return configId;
    }
}
