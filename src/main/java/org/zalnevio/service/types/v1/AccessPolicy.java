/*
 * Holds an ordered list of access rules and converts it to and from XML through the JiBX runtime.
 * Both reading and writing of the list go through the shared binding adapter.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.JiBX_bindingMungeAdapter;

/**
 * The allow rules that grant subjects permissions on an object.
 */
public class AccessPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so it is not null after construction; unmarshalling may replace it
	 * with the list the adapter returns.
	 */
	private List<AccessRule> allowList = new ArrayList<AccessRule>();

	/**
	 * Returns the live list, not a copy, so a caller's changes alter this policy.
	 */
	public List<AccessRule> getAllowList() {
		return allowList;
	}

	public void addAllow(AccessRule item) {
		allowList.add(item);
	}

	public AccessRule getAllow(int index) {
		return allowList.get(index);
	}

	public void clearAllowList() {
		allowList.clear();
	}

	public static AccessPolicy JiBX_binding_newinstance_1_0(AccessPolicy t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new AccessPolicy() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static AccessPolicy JiBX_binding_unmarshal_1_0(AccessPolicy t, UnmarshallingContext ctx) throws JiBXException {
		// The list is read only when the adapter's test returns true; otherwise the field keeps
		// its current list, which is empty for a new instance.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_39(ctx)) {
			t.allowList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_8(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.allowList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshal_1_0(AccessPolicy t, MarshallingContext ctx) throws JiBXException {
		// Writing delegates the whole list to the adapter, with no check here for an empty list.
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_10(t.allowList, ctx);
	}
}
