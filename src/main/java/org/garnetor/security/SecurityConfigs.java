package org.garnetor.security;

import com.garnetor.debug.Category;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.garnetor.security.util.RuntimeWrappedException;

/**
 * The SecurityConfigs object is used in creating and looking up SecurityConfig objects.
 * <ol>
 * <li> The global security config is initialized at load time from the file named by the
 * system property garnetor.security.config, or from the default properties resource.</li>
 *
 * <li> Local security configs are registered with SecurityConfigs when created and can be
 * looked up by their id.</li>
 * </ol>
 */

public final class SecurityConfigs {

	private static Category dbg = Category.getCategory(SecurityConfigs.class.getName());

	private static SecurityConfig globalSecConf;
	private static Map localSecConfs;
	private static int localSecConfCnt = 0;

	static {
		doInit();
	}

	public static SecurityConfig getSecurityConfig() {
		return globalSecConf;
	}

	public static synchronized SecurityConfig getLocalSecurityConfig(String id) {
		return (SecurityConfig)localSecConfs.get(id);
	}

	private static synchronized void doInit() {
		localSecConfs = new HashMap(3);

		ClassLoader implClassLoader = SecurityConfigs.class.getClassLoader();
		String configFileName = System.getProperty("garnetor.security.config");
		boolean success = false;
		Properties properties = new Properties();
		// User has supplied a file
		if (configFileName != null) {
		InputStream configFile = null;
		try {
			if (configFileName.startsWith("resource://"))
			{
			configFile = SecurityConfigs.class.getClassLoader().getResourceAsStream(
				configFileName.substring(11));
			}
			else
			{
				configFile = new FileInputStream(configFileName);
			}
			// A missing resource or file ends up here as an exception, and defaults are used
			// instead.
			properties.load(configFile);
			success = true;
		} catch(Exception e) {
			dbg.error( "Cannot load security configuration from '"+configFileName+"' using default values" );
		} finally {
			try {
				if (configFile != null)
					configFile.close();
			} catch(IOException e) {
			}
		}
		}
		// Defaults load when no file was named or loading it failed.
		if (configFileName == null || !success) {
		// Load the properties from the default file
		try {
			// A null class loader means the bootstrap loader, so the system loader is asked
			// instead.
			InputStream defaults;
			if (SecurityConfigs.class.getClassLoader()==null)
				defaults = ClassLoader.getSystemResourceAsStream("com/garnetor/security/gss.properties");
			else	
				defaults = SecurityConfigs.class.getClassLoader().getResourceAsStream("com/garnetor/security/gss.properties");
			properties.load(defaults);
			defaults.close();
		} catch(IOException ioe) {
			throw new RuntimeWrappedException(ioe);
		}
		}
		// The global config is registered like any local one and gets the first id, "1".
		globalSecConf = new SecurityConfig();
		globalSecConf.init(properties, implClassLoader);
	}

	/**
	 * Ids are a growing counter as strings: first is "1", next "2"; no removal exists, so the map
	 * only grows.
	 */
	static synchronized String registerConfig(SecurityConfig config) {
		String confId = String.valueOf(++localSecConfCnt);
		localSecConfs.put(confId, config);

		return confId;
	}
}
