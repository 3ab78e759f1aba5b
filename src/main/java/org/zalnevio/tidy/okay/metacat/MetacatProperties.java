package org.zalnevio.tidy.okay.metacat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a way to make a class accessible to other classes which are unrelated
 * but need access to the Metacat properties. It is a sort of memoize/singleton
 * way to get Metacat properties without having to read the file over and over.
 *
 */
public class MetacatProperties {

	private static Properties metacatProperties = null;

	private static Log log = LogFactory.getLog(MetacatProperties.class);

	/**
	 * Returns the metacat properties loaded from the default metacat.properties
	 * file location, which is in the WEB-INF directory. The first time the
	 * properties are retrieved, they are loaded from the file system, and then
	 * getMetacatProperties returns the cached copy on every subsequent call.
	 * Note that if the metacat.properties file is modified after the first
	 * call, the cached metacat properties will be inconsistent with the file
	 * system.
	 *
	 * @return the loaded metacat properties
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static Properties getMetacatProperties() throws FileNotFoundException, IOException {
		// Loaded only on the first call. If the file is missing, FileNotFoundException is thrown
		// before caching, so the next call tries again.
		if (metacatProperties == null) {
			  FileInputStream in    = null;
			  // properties are in WEB-INF, which is not in the classpath
			  String propFile = "/var/lib/tomcat6/webapps/metacat/WEB-INF/metacat.properties";
			  // Fixed absolute path, because WEB-INF is not on the classpath. This tool only works
			  // on a host with that layout.
			  File file = new File(propFile);
			  in = new FileInputStream(file);
			  metacatProperties = new Properties();
			  try {
				  metacatProperties.load(in);
			  } finally {
				  in.close();
			  }
		}
		return metacatProperties;
	}
}
