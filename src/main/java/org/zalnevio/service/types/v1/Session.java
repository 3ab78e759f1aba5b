package org.zalnevio.service.types.v1;

import java.io.Serializable;

/**
 * The caller's session for a node call; the clients send the calls without one.
 */
public class Session implements Serializable {

	/**
	 * Stays fixed so serialized sessions remain readable; the class holds no state.
	 */
	private static final long serialVersionUID = 1L;
}
