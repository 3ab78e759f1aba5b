package org.zalnevio.configuration;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * The one configuration shared by the whole process, loaded on first use from the first
 * tidy.properties on the classpath. Properties set or added later are seen by every later read.
 */
public class Settings {

	private static Configuration configuration = null;

	/**
	 * Synchronized so that racing first calls load the file once and share one instance.
	 */
	public static synchronized Configuration getConfiguration() {
		if (configuration == null) {
			try {
				configuration = new PropertiesConfiguration(Settings.class.getResource("/tidy.properties"));
			} catch (ConfigurationException e) {
				// The field stays null on failure, so every later call retries the load.
				throw new IllegalStateException("tidy.properties could not be loaded from the classpath", e);
			}
		}
		return configuration;
	}
}
