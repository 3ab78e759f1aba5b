package org.zalnevio.cn.dao.exceptions;

/**
 * A failure to read or write the stored system metadata, keeping the failure that caused it.
 */
public class DataAccessException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is taken from the cause's toString, or left null when the cause is null.
	 */
	public DataAccessException(Throwable cause) {
		super(cause);
	}
}
