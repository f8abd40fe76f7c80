package org.garnetor.security;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs in a JVM of its own: the global configuration is read once, at class initialisation. */
public class SecurityConfigsResourceTest {

    @BeforeClass
    public static void nameConfigurationResource() {
        System.setProperty("garnetor.security.config", "resource://test-security.properties");
    }

    @Test
    public void globalConfigComesFromNamedResource() {
        assertEquals("resource", SecurityConfigs.getSecurityConfig().getProperty("source"));
    }
}
