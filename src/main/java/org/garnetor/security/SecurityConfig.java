package org.garnetor.security;

import java.util.Properties;

/**
 * The SecurityConfig object holds security configuration properties.
 * There is always one global SecurityConfig created at load time which can be accessed via
 * org.garnetor.security.SecurityConfigs.getSecurityConfig(). Every created SecurityConfig is
 * registered with SecurityConfigs under its id.
 *
 * @see org.garnetor.security.SecurityConfigs
 * @see org.garnetor.security.SecurityConfigs#getSecurityConfig
 * @see org.garnetor.security.SecurityConfigs#getLocalSecurityConfig
 */

public final class SecurityConfig {

	/**
	 * Replaced once by init; until then lookups read this empty set.
	 */
	private Properties properties = new Properties();
	private boolean doInitialization = true;
	private ClassLoader implClassLoader;

	private String id = null;

	/**
	 * Every instance, including the global one, is registered and gets a numeric string id.
	 */
	public SecurityConfig() {
		id = SecurityConfigs.registerConfig(this);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultVal) {
		return properties.getProperty(key, defaultVal);
	}

	public Properties getProperties() {
		// Returns a copy, so callers cannot change the held properties through it.
		return (Properties)properties.clone();
	}

	public ClassLoader getImplClassLoader() {
		return implClassLoader;
	}

	/**
	 * Only the first call takes effect; later calls are ignored, so a config cannot be
	 * reinitialised.
	 */
	public synchronized void init(Properties properties, ClassLoader implLoader) {
		if(doInitialization) {
			this.properties = properties;
			this.implClassLoader = implLoader;
			doInitialization = false;
		}
	}

	public String getId() {
		return id;
	}
}
