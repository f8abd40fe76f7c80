package org.garnetor.security;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs in a JVM of its own: the global configuration is read once, at class initialisation. */
public class SecurityConfigsFallbackTest {

    @BeforeClass
    public static void nameMissingFile() {
        System.setProperty("garnetor.security.config", "/no/such/security.properties");
    }

    @Test
    public void unreadableConfigurationFallsBackToShippedDefaults() {
        SecurityConfig global = SecurityConfigs.getSecurityConfig();
        assertNull(global.getProperty("source"));
        assertEquals("1.2.840.113549.2.5, 1.3.14.3.2.26", global.getProperty("security.algorithms.owf"));
    }
}
