package org.zalnevio.service.exceptions;

/**
 * Common parent of the service exceptions: each carries the detail code that tells where it was
 * raised, and a description that is also its message.
 */
public abstract class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private final String detailCode;
	private final String description;

	public BaseException(String detailCode, String description) {
		super(description);
		this.detailCode = detailCode;
		this.description = description;
	}

	public BaseException(String detailCode, String description, Throwable cause) {
		this(detailCode, description);
		// The two-argument constructor never sets a cause, so Throwable's one-time initCause is
		// still open here and cannot throw IllegalStateException.
		initCause(cause);
	}

	public String getDescription() {
		return description;
	}
}
