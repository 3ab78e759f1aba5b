/*
 * Holds the nodes of the registry and converts the list to and from XML through the JiBX runtime.
 * The adapter does all of the list handling on both sides.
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
 * The nodes of the node registry.
 */
public class NodeList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty; unmarshalling replaces it only when the adapter's test returns true.
	 */
	private List<Node> nodeList = new ArrayList<Node>();

	public List<Node> getNodeList() {
		return nodeList;
	}

	public static NodeList JiBX_binding_newinstance_1_0(NodeList t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new NodeList() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static NodeList JiBX_binding_unmarshal_1_0(NodeList t, UnmarshallingContext ctx) throws JiBXException {
		// When the test returns false, the field keeps its current list, which is empty for a new
		// instance.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_44(ctx)) {
			t.nodeList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_23(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.nodeList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshal_1_0(NodeList t, MarshallingContext ctx) throws JiBXException {
		// The whole list is passed to the adapter; no items are written here directly.
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_24(t.nodeList, ctx);
	}
}
