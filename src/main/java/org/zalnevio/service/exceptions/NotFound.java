/*
 * Service exception that hands its detail code and description straight to BaseException.
 */
package org.zalnevio.service.exceptions;

public class NotFound extends BaseException {

	private static final long serialVersionUID = 1L;

	public NotFound(String detailCode, String description) {
		super(detailCode, description);
	}
}
