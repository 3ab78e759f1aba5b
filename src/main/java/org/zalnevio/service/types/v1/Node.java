/*
 * Holds a node listing and converts it to and from XML through the JiBX runtime. Four values
 * travel as attributes of the node's start tag and the rest as child elements. The attribute
 * methods must run while the start tag is open, before the element methods. Services is optional,
 * and the two subject lists are read only when the adapter's test for each returns true.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.JiBX_bindingMungeAdapter;

/**
 * A node as the node registry lists it.
 */
public class Node implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The first four fields are attributes; the rest are child elements.
	 */
	private boolean replicate;
	private boolean synchronize;
	private NodeType type;
	private String state;
	private NodeReference identifier;
	private String name;
	private String description;
	private String baseURL;
	private Services services;
	private List<Subject> subjectList = new ArrayList<Subject>();
	private List<Subject> contactSubjectList = new ArrayList<Subject>();

	/**
	 * Getters return the stored references directly; no setters are shown, so only unmarshalling
	 * fills these fields.
	 */
	public NodeReference getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public NodeType getType() {
		return type;
	}

	public Services getServices() {
		return services;
	}

	public static Node JiBX_binding_newinstance_1_0(Node t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Node() : t;
	}

	/**
	 * Reads the attributes while the context is at the start tag.
	 */
	public static Node JiBX_binding_unmarshalAttr_1_0(Node t, UnmarshallingContext ctx) throws JiBXException {
		// The attributes are read with no defaults, so each is required on the node's start tag.
		t.replicate = ctx.attributeBoolean(null, "replicate");
		t.synchronize = ctx.attributeBoolean(null, "synchronize");
		// convert matches the text exactly and returns null when no constant matches: "mn" gives
		// MN, "Monitor" gives MONITOR, and "monitor" gives null.
		t.type = NodeType.convert(ctx.attributeText(null, "type"));
		t.state = ctx.attributeText(null, "state");
		return t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static Node JiBX_binding_unmarshal_1_0(Node t, UnmarshallingContext ctx) throws JiBXException {
		ctx.parsePastStartTag(null, "identifier");
		t.identifier = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(t.identifier, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "identifier");
		t.name = ctx.parseElementText(null, "name");
		t.description = ctx.parseElementText(null, "description");
		t.baseURL = ctx.parseElementText(null, "baseURL");
		// Services is read only when the next element is services; otherwise the field stays as it
		// was, null for a new instance.
		if (ctx.isAt(null, "services")) {
			ctx.parsePastStartTag(null, "services");
			t.services = Services.JiBX_binding_unmarshal_1_0(Services.JiBX_binding_newinstance_1_0(t.services, ctx), ctx);
			ctx.parsePastCurrentEndTag(null, "services");
		}
		// The subject list uses the same adapter test, read and write calls as AccessRule's
		// subject list.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_15(ctx)) {
			t.subjectList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_6(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.subjectList, ctx), ctx);
		}
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_43(ctx)) {
			t.contactSubjectList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_19(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.contactSubjectList, ctx), ctx);
		}
		return t;
	}

	/**
	 * Must be called after the start tag has been opened for attributes and before its content is
	 * closed.
	 */
	public static void JiBX_binding_marshalAttr_1_0(Node t, MarshallingContext ctx) throws JiBXException {
		ctx.attribute(0, "replicate", Utility.serializeBoolean(t.replicate));
		ctx.attribute(0, "synchronize", Utility.serializeBoolean(t.synchronize));
		// The type is written through xmlValue, the same text that convert matched when reading.
		ctx.attribute(0, "type", t.type.xmlValue());
		ctx.attribute(0, "state", t.state);
	}

	public static void JiBX_binding_marshal_1_0(Node t, MarshallingContext ctx) throws JiBXException {
		ctx.startTag(0, "identifier");
		NodeReference.JiBX_binding_marshal_1_0(t.identifier, ctx);
		ctx.endTag(0, "identifier");
		ctx.element(0, "name", t.name);
		ctx.element(0, "description", t.description);
		ctx.element(0, "baseURL", t.baseURL);
		// Mirrors the optional read: the services element is written only when it was set.
		if (t.services != null) {
			ctx.startTag(0, "services");
			Services.JiBX_binding_marshal_1_0(t.services, ctx);
			ctx.endTag(0, "services");
		}
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_8(t.subjectList, ctx);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_23(t.contactSubjectList, ctx);
	}
}
