/*
 * Wraps a node's list of services and binds it to XML as repeated child content, with no
 * attributes of its own.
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
 * The services a node offers.
 */
public class Services implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * getServiceList returns this live list, so callers see it and can change it.
	 */
	private List<Service> serviceList = new ArrayList<Service>();

	public List<Service> getServiceList() {
		return serviceList;
	}

	public static Services JiBX_binding_newinstance_1_0(Services t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Services() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static Services JiBX_binding_unmarshal_1_0(Services t, UnmarshallingContext ctx) throws JiBXException {
		// The list is replaced only when the adapter's test passes; otherwise the existing list,
		// empty for a new object, is kept.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_48(ctx)) {
			t.serviceList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_16(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.serviceList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshal_1_0(Services t, MarshallingContext ctx) throws JiBXException {
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_20(t.serviceList, ctx);
	}
}
