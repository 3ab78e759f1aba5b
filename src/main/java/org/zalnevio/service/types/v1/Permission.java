package org.zalnevio.service.types.v1;

import org.jibx.runtime.JiBXException;

/**
 * A permission granted by an access rule, from the lowest to the highest. Each constant carries its XML value.
 */
public enum Permission {

	/**
	 * Keep this declaration order, since the type's comment ranks the constants lowest to highest
	 * by it.
	 */
	READ("read"), WRITE("write"), CHANGE_PERMISSION("changePermission");

	private final String value;

	private Permission(String value) {
		this.value = value;
	}

	public String xmlValue() {
		return value;
	}

	/**
	 * The constant whose XML value is the given text, or null when none is.
	 */
	public static Permission convert(String value) {
		for (Permission constant : values()) {
			if (constant.value.equals(value)) {
				return constant;
			}
		}
		return null;
	}

	public static String _jibx_serialize(Permission permission) {
		return permission == null ? null : permission.xmlValue();
	}

	/**
	 * Null text gives null, but unmatched text throws; matching is case-sensitive, so "Read" is
	 * rejected.
	 */
	public static Permission _jibx_deserialize(String text) throws JiBXException {
		Permission permission = convert(text);
		if (permission == null && text != null) {
			throw new JiBXException("No match found for Permission value '" + text + "'");
		}
		return permission;
	}
}
