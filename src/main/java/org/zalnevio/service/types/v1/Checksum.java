package org.zalnevio.service.types.v1;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The checksum of an object's bytes, with the algorithm that computed it.
 */
public class Checksum implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;
	private String algorithm;

	public String getValue() {
		return value;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public static Checksum JiBX_binding_newinstance_1_0(Checksum t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Checksum() : t;
	}

	/**
	 * Reads the algorithm attribute while the context is at the start tag.
	 */
	public static Checksum JiBX_binding_unmarshalAttr_1_0(Checksum t, UnmarshallingContext ctx) throws JiBXException {
		// With no default argument, attributeText fails with JiBXException when the attribute is
		// missing, so algorithm is required.
		t.algorithm = ctx.attributeText(null, "algorithm");
		return t;
	}

	/**
	 * Reads the element's text content; the caller has passed the start tag.
	 */
	public static Checksum JiBX_binding_unmarshal_1_0(Checksum t, UnmarshallingContext ctx) throws JiBXException {
		// The whole element text becomes the value. Nothing here checks it against the algorithm.
		t.value = ctx.parseContentText();
		return t;
	}

	/**
	 * Attributes are written while the start tag is still open, before marshal writes the content.
	 */
	public static void JiBX_binding_marshalAttr_1_0(Checksum t, MarshallingContext ctx) throws JiBXException {
		ctx.attribute(0, "algorithm", t.algorithm);
	}

	public static void JiBX_binding_marshal_1_0(Checksum t, MarshallingContext ctx) throws JiBXException {
		ctx.content(t.value);
	}
}
