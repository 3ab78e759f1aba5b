/*
 * Holds where an object can be read and converts it to and from XML through the JiBX runtime. The
 * elements come in this order: nodeIdentifier, baseURL, an optional version list, url and an
 * optional preference. Reading and writing keep that same order.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.WhitespaceConversions;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.JiBX_bindingMungeAdapter;

/**
 * A node from which an object can be read.
 */
public class ObjectLocation implements Serializable {

	private static final long serialVersionUID = 1L;

	private NodeReference nodeIdentifier;
	private String baseURL;
	private List<String> versionList = new ArrayList<String>();
	private String url;
	/**
	 * An Integer rather than an int, so that a missing preference can be null.
	 */
	private Integer preference;

	public static ObjectLocation JiBX_binding_newinstance_1_0(ObjectLocation t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new ObjectLocation() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static ObjectLocation JiBX_binding_unmarshal_1_0(ObjectLocation t, UnmarshallingContext ctx) throws JiBXException {
		ctx.parsePastStartTag(null, "nodeIdentifier");
		t.nodeIdentifier = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(t.nodeIdentifier, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "nodeIdentifier");
		t.baseURL = ctx.parseElementText(null, "baseURL");
		// The version list is read only when the adapter's test returns true; otherwise the field
		// keeps its current list.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_46(ctx)) {
			t.versionList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_26(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.versionList, ctx), ctx);
		}
		// url is required and must come after any version elements.
		t.url = ctx.parseElementText(null, "url");
		// The null default makes preference optional: when it is absent, null reaches toInteger
		// and the field is set to null.
		t.preference = toInteger(ctx.parseElementText(null, "preference", null));
		return t;
	}

	public static void JiBX_binding_marshal_1_0(ObjectLocation t, MarshallingContext ctx) throws JiBXException {
		ctx.startTag(0, "nodeIdentifier");
		NodeReference.JiBX_binding_marshal_1_0(t.nodeIdentifier, ctx);
		ctx.endTag(0, "nodeIdentifier");
		ctx.element(0, "baseURL", t.baseURL);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_27(t.versionList, ctx);
		ctx.element(0, "url", t.url);
		// Written only when set, matching the optional read, so a location without a preference
		// reads back with null.
		if (t.preference != null) {
			ctx.element(0, "preference", t.preference.toString());
		}
	}

	/**
	 * Trims before parsing, so " 3 " gives 3; null gives null, and text that is not a number makes
	 * Utility.parseInt throw JiBXException.
	 */
	private static Integer toInteger(String text) throws JiBXException {
		return text == null ? null : Integer.valueOf(Utility.parseInt(WhitespaceConversions.trim(text)));
	}
}
