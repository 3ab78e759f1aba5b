/*
 * Wraps the text of a format identifier and maps it to and from the content of an XML element
 * through the JiBX runtime. The caller writes and reads the surrounding element.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The identifier of an object's format.
 */
public class ObjectFormatIdentifier implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The text content of the enclosing element; it has no equals or hashCode of its own.
	 */
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public static ObjectFormatIdentifier JiBX_binding_newinstance_1_0(ObjectFormatIdentifier t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new ObjectFormatIdentifier() : t;
	}

	/**
	 * Reads the element's text content; the caller has passed the start tag.
	 */
	public static ObjectFormatIdentifier JiBX_binding_unmarshal_1_0(ObjectFormatIdentifier t, UnmarshallingContext ctx) throws JiBXException {
		// Reads only text content, so the caller must already be inside the element and then parse
		// past its end tag.
		t.value = ctx.parseContentText();
		return t;
	}

	public static void JiBX_binding_marshal_1_0(ObjectFormatIdentifier t, MarshallingContext ctx) throws JiBXException {
		// Writes only content; the caller opens and closes the surrounding tag.
		ctx.content(t.value);
	}
}
