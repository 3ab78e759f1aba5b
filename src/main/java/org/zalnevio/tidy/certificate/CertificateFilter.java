package org.zalnevio.tidy.certificate;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the client certificate files of a directory: PEM files.
 */
public class CertificateFilter implements FilenameFilter {

	public boolean accept(File dir, String name) {
		// Case-sensitive: a name ending in ".PEM" is not accepted.
		return name.endsWith(".pem");
	}
}
