/*
 * Tests the SecurityConfigs registry. The global SecurityConfig is loaded once, from the file
 * named by the garnetor.security.config system property, so that property is set in @BeforeClass
 * before SecurityConfigs is first used. Each SecurityConfig created gets a distinct id and can be
 * fetched by that id through getLocalSecurityConfig as the same instance; the global one has id
 * "1". The tests also check that init takes effect only once, that getProperties changes do not
 * reach the config, and that ids stay unique when configs are created concurrently.
 */
package org.garnetor.security;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs in a JVM of its own: the global configuration is read once, at class initialisation. */
public class SecurityConfigsTest {

    @BeforeClass
    public static void nameConfigurationFile() throws Exception {
        File file = File.createTempFile("security", ".properties");
        file.deleteOnExit();
        Files.write(file.toPath(), "source=file\n".getBytes("US-ASCII"));
        // Must be set before anything touches SecurityConfigs, or the global config is read from
        // elsewhere.
        System.setProperty("garnetor.security.config", file.getPath());
    }

    @Test
    public void globalConfigComesFromNamedFileAndLocalOnesAreFoundById() {
        SecurityConfig global = SecurityConfigs.getSecurityConfig();
        assertEquals("file", global.getProperty("source"));
        // A named file is used as it stands: keys found only in the shipped defaults do not
        // appear.
        assertNull(global.getProperty("security.algorithms.intg"));
        assertEquals("1", global.getId());
        assertSame(global, SecurityConfigs.getLocalSecurityConfig("1"));

        SecurityConfig local = new SecurityConfig();
        SecurityConfig another = new SecurityConfig();
        assertSame(local, SecurityConfigs.getLocalSecurityConfig(local.getId()));
        assertSame(another, SecurityConfigs.getLocalSecurityConfig(another.getId()));
        assertFalse(local.getId().equals(another.getId()));

        Properties first = new Properties();
        first.setProperty("k", "first");
        Properties second = new Properties();
        second.setProperty("k", "second");
        local.init(first, null);
        // The second init is ignored, so the first Properties stay in effect.
        local.init(second, null);
        assertEquals("first", local.getProperty("k"));
        assertEquals("none", local.getProperty("missing", "none"));
        // Changes to the returned Properties must not reach the config's own values.
        local.getProperties().setProperty("k", "changed");
        assertEquals("first", local.getProperty("k"));
    }

    @Test
    public void configsMadeAtOnceGetIdsOfTheirOwn() throws Exception {
        final Set ids = Collections.synchronizedSet(new HashSet());
        Thread[] threads = new Thread[4];
        for (int i = 0; i < threads.length; i++) {
            // 4 threads × 20000 configs = 80000 ids, which must all differ, so id assignment must
            // stay unique when configs are created concurrently.
            threads[i] = new Thread() {
                public void run() {
                    for (int j = 0; j < 20000; j++)
                        ids.add(new SecurityConfig().getId());
                }
            };
            threads[i].start();
        }
        for (int i = 0; i < threads.length; i++)
            threads[i].join();
        assertEquals(80000, ids.size());
    }
}
