/*
 * Abstract factory for GSS-API names, credentials and contexts, whose concrete class is found at
 * runtime. On first use, getInstance fills a shared static list by reading numbered
 * security.provider.N keys from SecurityConfigs and instantiating each named class reflectively.
 * After that it always returns the first manager that loaded. Subclasses supply the mechanism
 * queries, the createName, createCredential and createContext factories, and provider
 * registration.
 */
package org.ietf.jgss;

import com.garnetor.debug.Category;

import java.security.NoSuchProviderException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;

import org.garnetor.security.SecurityConfigs;

/**
 * GSSManager class is a factory for constructing GSSName, GSSCredential and
 * GSSContext objects.
 */
public abstract class GSSManager {

    /**
     * Shared by all callers and filled only by LoadProviders, in key order. Index 0 is what
     * getInstance hands out, and nothing in this class removes entries.
     */
    private static List providers = new ArrayList(3);
    static private Category dbg = Category.getCategory(GSSManager.class.getName());

    // Load the provider
    static private synchronized GSSManager LoadProvider(String className) {
        // Needs a public no-argument constructor and a GSSManager subtype. Any failure, whether
        // the class is not found, instantiation fails, or the cast throws ClassCastException, is
        // printed, logged and turned into null.
        try {
            return (GSSManager) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            dbg.error("Cannot load providers " + e.getMessage());
            return null;
        }
    }

    // Load the providers from the security configuration
    static private synchronized void LoadProviders() {
        // Keys are numbered from 1, and the loop stops at the first missing number. With
        // security.provider.1 and security.provider.3 set but 2 absent, only the first class is
        // tried.
        int i = 1;
        String key = null;
        String value = null;

        for (;;) {
            key = "security.provider." + (i++);

            value = SecurityConfigs.getSecurityConfig().getProperty(key);
            if (value == null)
                break;
            // Whitespace around the class name is trimmed. A class that fails to load is skipped
            // rather than ending the loop, so later numbers are still tried.
            GSSManager manager = LoadProvider(value.trim());
            if (manager != null)
                providers.add(manager);
        }
    }

    /**
     * Returns the first loaded GSSManager provider, loading the providers
     * if none are loaded yet.
     */
    static public synchronized GSSManager getInstance() throws NoSuchProviderException {
        // Fast path once any provider has loaded. The first working configured provider wins, and
        // later ones are never returned here.
        if (providers.size() > 0) {
            return (GSSManager) providers.get(0);
        }
        // Runs again on every call while the list is still empty. With no usable provider, each
        // call rereads the configuration and ends in the exception below.
        LoadProviders();
        if (providers.size() > 0)
            return (GSSManager) providers.get(0);
        else {
            // This is a checked java.security exception, so callers must handle the case where no
            // configured class could be instantiated.
            throw new NoSuchProviderException("Unable to load GSS providers.");
        }
    }

    /**
     * Returns an array of Oid objects indicating the mechanisms available to
     * GSS-API callers.
     * 
     * @return array of available mech type Oid objects
     */
    public abstract Oid[] getMechs();

    /**
     * Returns an array of Oids corresponding to the name type supported by the
     * GSS-API layer for the specified mechanism.
     * 
     * @param mech
     *            Oid for the mechanism whose info is desired
     * @return array of supported name type Oids.
     * @exception GSSException
     */
    public abstract Oid[] getNamesForMech(Oid mech) throws GSSException;

    /**
     * Returns an array of Oids indicating mechs which may be able to process
     * names of type nameType
     * 
     * @param nameType
     *            Oid for the name type which will be used
     * @return array of mech type Oids
     */
    public abstract Oid[] getMechsForName(Oid nameType);

    /**
     * Factory method for creating name objects.
     * 
     * @param nameStr
     * @param nameType
     * @return instance of GSSName that contains the specified name in string
     *         form
     * @exception GSSException
     */
    public abstract GSSName createName(String nameStr, Oid nameType) throws GSSException;

    /**
     * Factory method for creating name objects.
     * 
     * @param name
     * @param nameType
     * @return instance of GSSName that contains the specified name in byte
     *         form
     * @exception GSSException
     */
    public abstract GSSName createName(byte[] name, Oid nameType) throws GSSException;

    /**
     * Factory method for creating MN objects.
     * 
     * @param nameStr
     *            to be imported as MN.
     * @param nameType
     *            is the Oid for the type of name provided
     * @param mechOid
     *            is the Oid of the mechanism
     * @return instance of GSSName that contains the MN
     * @exception GSSException
     */
    public abstract GSSName createName(String nameStr, Oid nameType, Oid mechOid) throws GSSException;

    /**
     * Factory method for creating MN objects.
     * 
     * @param name
     *            to be imported as MN.
     * @param nameType
     *            is the Oid for the type of name provided
     * @param mechOid
     *            is the Oid of the mechanism
     * @return instance of GSSName that contains the MN
     * @exception GSSException
     */
    public abstract GSSName createName(byte[] name, Oid nameType, Oid mechOid) throws GSSException;

    /**
     * Factory method for creating a credential object for the default
     * principal.
     * 
     * @param usage
     *            is one of GSSCredential.INITIATE_ONLY,
     *            GSSCredential.ACCEPT_ONLY, or
     *            GSSCredential.INITIATE_AND_ACCEPT
     * @return instance of GSSCredential
     * @exception GSSException
     */
    public abstract GSSCredential createCredential(int usage) throws GSSException;

    /**
     * Factory method for creating a credential element object for use with a
     * single underlying mechanism (mech).
     * 
     * @param principal
     *            name of the principal
     * @param lifetime
     *            is the lifetime requested of the credential in seconds
     * @param mech
     *            is the mechanism with which the credential element
     *            will be used
     * @param usage
     *            is one of INITIATE_ONLY, ACCEPT_ONLY, or INITIATE_AND_ACCEPT.
     * @return instance of GSSCredential
     * @exception GSSException
     */
    public abstract GSSCredential createCredential(GSSName principal, int lifetime, Oid mech, int usage)
            throws GSSException;

    /**
     * Factory method for creating a credential object with a list of credential
     * element objects.
     * 
     * @param principal
     *            name of the principal
     * @param lifetime
     *            is the lifetime requested of the credential in seconds
     * @param mechs
     *            is a list of desired mechanisms
     * @param usage
     *            is one of INITIATE_ONLY, ACCEPT_ONLY, or INITIATE_AND_ACCEPT.
     * @return instance of GSSCredential
     * @exception GSSException
     */
    public abstract GSSCredential createCredential(GSSName principal, int lifetime, Oid[] mechs, int usage)
            throws GSSException;

    /**
     * Factory method for creating a context object from a previously
     * exported context.
     * 
     * @return instance of GSSContext that was previously exported.
     * @throws GSSException
     */

    public abstract GSSContext createContext(byte[] interProcessToken) throws GSSException;
    /**
     * Factory method for creating a GSSContext out of a GSSCredential object.
     * 
     * @param cred
     *            the credential to use for this context
     * @return an instance of a GSSContext
     * @throws GSSException
     */
    public abstract GSSContext createContext(GSSCredential cred) throws GSSException;
    /**
     * Factory method for creating a GSSContext for the given peer.
     * 
     * @param peer
     *            the name of the context peer
     * @param mech
     *            the desired mech. oid for this context
     * @param cred
     *            the credential to use for this context
     * @param lifetime
     *            the lifetime in seconds for the context
     * @return an instance of a GSSContext
     * @exception GSSException
     */
    public abstract GSSContext createContext(GSSName peer, Oid mech, GSSCredential cred, int lifetime)
            throws GSSException;

    /**
     * Add a provider to the front of the list of security providers
     * 
     * @param provider
     *            the provider
     * @param mech
     *            the mech Oid
     */
    public abstract void addProviderAtFront(Provider provider, Oid mech)
            throws GSSException;

    /**
     * Add a provider to the end of the list of security providers
     * 
     * @param provider
     *            the provider
     * @param mech
     *            the mech Oid
     */
    public abstract void addProviderAtEnd(Provider provider, Oid mech)
            throws GSSException;

}
