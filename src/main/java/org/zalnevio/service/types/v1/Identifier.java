package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.Objects;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The identifier of an object; compared, ordered and hashed by its value.
 */
public class Identifier implements Serializable, Comparable<Identifier> {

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
		return other instanceof Identifier && Objects.equals(value, ((Identifier) other).value);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal values give equal hashes, and a null value hashes to 0.
		return Objects.hashCode(value);
	}

	/**
	 * Both values must be non-null, or String.compareTo throws NullPointerException. Order is by
	 * UTF-16 code unit, so "B" sorts before "a".
	 */
	public int compareTo(Identifier other) {
		return value.compareTo(other.value);
	}

	public static Identifier JiBX_binding_newinstance_1_0(Identifier t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Identifier() : t;
	}

	/**
	 * Reads the element's text content; the caller has passed the start tag.
	 */
	public static Identifier JiBX_binding_unmarshal_1_0(Identifier t, UnmarshallingContext ctx) throws JiBXException {
		t.value = ctx.parseContentText();
		return t;
	}

	public static void JiBX_binding_marshal_1_0(Identifier t, MarshallingContext ctx) throws JiBXException {
		ctx.content(t.value);
	}
}
