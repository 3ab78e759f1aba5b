package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.Objects;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A person, group or node identity; compared and hashed by its value.
 */
public class Subject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Two values are equal when their text is equal; a null text equals only a null text.
	 */
	@Override
	public boolean equals(Object other) {
		// Two subjects with null values are equal, and a null value never equals a non-null one.
		return other instanceof Subject && Objects.equals(value, ((Subject) other).value);
	}

	/**
	 * Hashes the same value that equals compares, so equal subjects share a hash; a null value
	 * hashes to 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(value);
	}

	public static Subject JiBX_binding_newinstance_1_0(Subject t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Subject() : t;
	}

	/**
	 * Reads the element's text content; the caller has passed the start tag.
	 */
	public static Subject JiBX_binding_unmarshal_1_0(Subject t, UnmarshallingContext ctx) throws JiBXException {
		// Takes only text; the caller has consumed the start tag and closes the element
		// afterwards.
		t.value = ctx.parseContentText();
		return t;
	}

	public static void JiBX_binding_marshal_1_0(Subject t, MarshallingContext ctx) throws JiBXException {
		ctx.content(t.value);
	}
}
