package org.zalnevio.service.types.v1;

/**
 * The kind of a node: member, coordinating or monitor. Each constant carries its XML value.
 */
public enum NodeType {

	/**
	 * The XML values differ in case: "Monitor" is capitalised, while "mn" and "cn" are not.
	 */
	MN("mn"), CN("cn"), MONITOR("Monitor");

	private final String value;

	private NodeType(String value) {
		this.value = value;
	}

	public String xmlValue() {
		return value;
	}

	/**
	 * The constant whose XML value is the given text, or null when none is.
	 */
	public static NodeType convert(String value) {
		for (NodeType constant : values()) {
			// The match is case-sensitive, so convert("monitor") returns null; convert(null) also
			// returns null.
			if (constant.value.equals(value)) {
				return constant;
			}
		}
		return null;
	}
}
