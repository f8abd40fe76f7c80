/*
 * Checks how GSSManager.getInstance picks its provider from a properties file named by the
 * garnetor.security.config system property. Setup writes two numbered entries, the first naming a
 * class the test expects to be passed over. The test then expects the second entry, CallerManager,
 * to be chosen and the same instance to be returned on later calls.
 */
package org.ietf.jgss;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.security.Provider;

import org.junit.BeforeClass;
import org.junit.Test;

/** Runs in a JVM of its own: the global configuration is read once, at class initialisation. */
public class GSSManagerProviderTest {

    /** A caller's provider, named in the configuration. */
    public static class CallerManager extends GSSManager {
        /**
         * Every method is a stub; only the type matters, because the test checks instanceof and
         * identity, never behaviour.
         */
        public Oid[] getMechs() { return null; }
        public Oid[] getNamesForMech(Oid mech) { return null; }
        public Oid[] getMechsForName(Oid nameType) { return null; }
        public GSSName createName(String nameStr, Oid nameType) { return null; }
        public GSSName createName(byte[] name, Oid nameType) { return null; }
        public GSSName createName(String nameStr, Oid nameType, Oid mechOid) { return null; }
        public GSSName createName(byte[] name, Oid nameType, Oid mechOid) { return null; }
        public GSSCredential createCredential(int usage) { return null; }
        public GSSCredential createCredential(GSSName principal, int lifetime, Oid mech, int usage) { return null; }
        public GSSCredential createCredential(GSSName principal, int lifetime, Oid[] mechs, int usage) { return null; }
        public GSSContext createContext(byte[] interProcessToken) { return null; }
        public GSSContext createContext(GSSCredential cred) { return null; }
        public GSSContext createContext(GSSName peer, Oid mech, GSSCredential cred, int lifetime) { return null; }
        public void addProviderAtFront(Provider provider, Oid mech) { }
        public void addProviderAtEnd(Provider provider, Oid mech) { }
    }

    @BeforeClass
    public static void configureProviders() throws Exception {
        // The file is temporary and removed at JVM exit; only its path reaches the code under
        // test.
        File file = File.createTempFile("security", ".properties");
        file.deleteOnExit();
        // Entry 1 must be skipped for the test to pass; entry 2 has a space after '=' and uses
        // getName, which for a nested class gives the binary name with '$', so the lookup has to
        // cope with both.
        String config = "security.provider.1=org.ietf.jgss.NoSuchManager\n"
                + "security.provider.2= " + CallerManager.class.getName() + "\n";
        Files.write(file.toPath(), config.getBytes("US-ASCII"));
        // Must be set before GSSManager is first used; @BeforeClass runs ahead of the test method,
        // which is the first code to touch the class.
        System.setProperty("garnetor.security.config", file.getPath());
    }

    @Test
    public void firstLoadableConfiguredProviderIsReturned() throws Exception {
        GSSManager manager = GSSManager.getInstance();
        assertTrue(manager instanceof CallerManager);
        // The second call yields the same object, so the chosen manager is created once and
        // reused.
        assertSame(manager, GSSManager.getInstance());
    }
}
