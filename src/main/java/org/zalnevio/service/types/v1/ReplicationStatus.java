package org.zalnevio.service.types.v1;

/**
 * The state of a replica on a member node. Each constant carries its XML value.
 */
public enum ReplicationStatus {

	QUEUED("queued"), REQUESTED("requested"), COMPLETED("completed"), FAILED("failed"), INVALIDATED("invalidated");

	private final String value;

	private ReplicationStatus(String value) {
		this.value = value;
	}

	public String xmlValue() {
		return value;
	}

	/**
	 * The constant whose XML value is the given text, or null when none is.
	 */
	public static ReplicationStatus convert(String value) {
		// Exact, case-sensitive match; null or unknown text returns null, so "Queued" gives null.
		for (ReplicationStatus constant : values()) {
			if (constant.value.equals(value)) {
				return constant;
			}
		}
		return null;
	}
}
