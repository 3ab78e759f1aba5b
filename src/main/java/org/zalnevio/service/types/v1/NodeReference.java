package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.Objects;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The identifier of a node; compared and hashed by its value.
 */
public class NodeReference implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Only equality is defined here; unlike Identifier, this class has no ordering.
	 */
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
		return other instanceof NodeReference && Objects.equals(value, ((NodeReference) other).value);
	}

	@Override
	public int hashCode() {
		// Consistent with equals, so instances can serve as hash keys. A null value hashes to 0.
		return Objects.hashCode(value);
	}

	public static NodeReference JiBX_binding_newinstance_1_0(NodeReference t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new NodeReference() : t;
	}

	/**
	 * Reads the element's text content; the caller has passed the start tag.
	 */
	public static NodeReference JiBX_binding_unmarshal_1_0(NodeReference t, UnmarshallingContext ctx) throws JiBXException {
		t.value = ctx.parseContentText();
		return t;
	}

	public static void JiBX_binding_marshal_1_0(NodeReference t, MarshallingContext ctx) throws JiBXException {
		ctx.content(t.value);
	}
}
