/*
 * Service exception whose constructors both pass through to BaseException; the three-argument form
 * also records the underlying cause.
 */
package org.zalnevio.service.exceptions;

public class ServiceFailure extends BaseException {

	private static final long serialVersionUID = 1L;

	public ServiceFailure(String detailCode, String description) {
		super(detailCode, description);
	}

	public ServiceFailure(String detailCode, String description, Throwable cause) {
		super(detailCode, description, cause);
	}
}
