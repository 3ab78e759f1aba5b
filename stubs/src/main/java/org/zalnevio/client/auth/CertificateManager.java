/*
 * Stand-in for the client certificate manager of the node REST client library. Sign-in is not
 * rebuilt: it only keeps the certificate location it is given, and the clients send no
 * certificate.
 */
package org.zalnevio.client.auth;

public class CertificateManager {

	private static final CertificateManager INSTANCE = new CertificateManager();

	private String certificateLocation;

	public static CertificateManager getInstance() {
		return INSTANCE;
	}

	public void setCertificateLocation(String certificateLocation) {
		this.certificateLocation = certificateLocation;
	}
}
