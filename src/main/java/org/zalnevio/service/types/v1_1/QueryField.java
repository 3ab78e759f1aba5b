/*
 * Describes one field a query can use: its name, descriptions, type and four flags, bound to XML
 * through JiBX methods. unmarshal reads the child elements in a fixed order, and marshal writes
 * them in the same order, so its output can be read back.
 */
package org.zalnevio.service.types.v1_1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.JiBX_bindingMungeAdapter;

/**
 * A field that a query engine can search or return.
 */
public class QueryField implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<String> descriptionList = new ArrayList<String>();
	private String type;
	/**
	 * The four flags are primitives, so they default to false and cannot be absent; each is a
	 * required element on read and is always written on marshal.
	 */
	private boolean searchable;
	private boolean returnable;
	private boolean sortable;
	private boolean multivalued;

	public static QueryField JiBX_binding_newinstance_1_0(QueryField t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new QueryField() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static QueryField JiBX_binding_unmarshal_1_0(QueryField t, UnmarshallingContext ctx) throws JiBXException {
		t.name = ctx.parseElementText(null, "name");
		// Descriptions are optional: the list is replaced only when the adapter's test passes, and
		// otherwise keeps its existing contents.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_2(ctx)) {
			t.descriptionList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_2(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.descriptionList, ctx), ctx);
		}
		t.type = ctx.parseElementText(null, "type");
		// parseElementBoolean requires the element; a missing element, or text that is not a
		// boolean, raises a JiBXException.
		t.searchable = ctx.parseElementBoolean(null, "searchable");
		t.returnable = ctx.parseElementBoolean(null, "returnable");
		t.sortable = ctx.parseElementBoolean(null, "sortable");
		t.multivalued = ctx.parseElementBoolean(null, "multivalued");
		return t;
	}

	public static void JiBX_binding_marshal_1_0(QueryField t, MarshallingContext ctx) throws JiBXException {
		ctx.element(0, "name", t.name);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_4(t.descriptionList, ctx);
		ctx.element(0, "type", t.type);
		ctx.element(0, "searchable", Utility.serializeBoolean(t.searchable));
		ctx.element(0, "returnable", Utility.serializeBoolean(t.returnable));
		ctx.element(0, "sortable", Utility.serializeBoolean(t.sortable));
		ctx.element(0, "multivalued", Utility.serializeBoolean(t.multivalued));
	}
}
