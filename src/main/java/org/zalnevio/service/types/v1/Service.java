/*
 * Describes one named service of a node: its version, whether it is available and any per-method
 * restrictions, bound to XML through JiBX methods. Name, version and availability are attributes,
 * which unmarshalAttr reads while the context is at the start tag. The restriction list is child
 * content, which unmarshal reads after the tag is passed. The two marshal methods mirror that
 * split.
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
 * One service of a node, with its version and availability.
 */
public class Service implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String version;
	private Boolean available;
	private List<ServiceMethodRestriction> restrictionList = new ArrayList<ServiceMethodRestriction>();

	public String getName() {
		return name;
	}

	public Boolean getAvailable() {
		return available;
	}

	public static Service JiBX_binding_newinstance_1_0(Service t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Service() : t;
	}

	/**
	 * Reads the attributes while the context is at the start tag.
	 */
	public static Service JiBX_binding_unmarshalAttr_1_0(Service t, UnmarshallingContext ctx) throws JiBXException {
		// name and version take no default, so both attributes are required and a missing one
		// raises a JiBXException.
		t.name = ctx.attributeText(null, "name");
		t.version = ctx.attributeText(null, "version");
		// available is optional: the null default leaves it null when the attribute is missing,
		// and marshalAttr then omits it.
		t.available = Utility.deserializeBoolean(ctx.attributeText(null, "available", null));
		return t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static Service JiBX_binding_unmarshal_1_0(Service t, UnmarshallingContext ctx) throws JiBXException {
		// The restriction list is replaced only when the adapter's test passes; otherwise the
		// existing list, empty for a new object, is kept.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_14(ctx)) {
			t.restrictionList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_15(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.restrictionList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshalAttr_1_0(Service t, MarshallingContext ctx) throws JiBXException {
		ctx.attribute(0, "name", t.name);
		ctx.attribute(0, "version", t.version);
		if (t.available != null) {
			ctx.attribute(0, "available", Utility.serializeBoolean(t.available));
		}
	}

	public static void JiBX_binding_marshal_1_0(Service t, MarshallingContext ctx) throws JiBXException {
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_19(t.restrictionList, ctx);
	}
}
