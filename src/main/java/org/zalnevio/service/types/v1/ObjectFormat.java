/*
 * Holds a format's identifier, name and type and converts them to and from XML through the JiBX
 * runtime. All three are required elements, in the same order on both sides.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A format that objects may have.
 */
public class ObjectFormat implements Serializable {

	private static final long serialVersionUID = 1L;

	private ObjectFormatIdentifier formatId;
	private String formatName;
	private String formatType;

	public static ObjectFormat JiBX_binding_newinstance_1_0(ObjectFormat t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new ObjectFormat() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static ObjectFormat JiBX_binding_unmarshal_1_0(ObjectFormat t, UnmarshallingContext ctx) throws JiBXException {
		// formatId is read inside its own element by the ObjectFormatIdentifier binding, between
		// the start and end tags.
		ctx.parsePastStartTag(null, "formatId");
		t.formatId = ObjectFormatIdentifier.JiBX_binding_unmarshal_1_0(ObjectFormatIdentifier.JiBX_binding_newinstance_1_0(t.formatId, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "formatId");
		// No default is given, so formatName and formatType must both be present, in this order.
		t.formatName = ctx.parseElementText(null, "formatName");
		t.formatType = ctx.parseElementText(null, "formatType");
		return t;
	}

	public static void JiBX_binding_marshal_1_0(ObjectFormat t, MarshallingContext ctx) throws JiBXException {
		// The write order matches the read order, so the output parses back with the method above.
		ctx.startTag(0, "formatId");
		ObjectFormatIdentifier.JiBX_binding_marshal_1_0(t.formatId, ctx);
		ctx.endTag(0, "formatId");
		ctx.element(0, "formatName", t.formatName);
		ctx.element(0, "formatType", t.formatType);
	}
}
