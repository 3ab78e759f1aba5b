/*
 * Describes whether an object may be replicated, how many replicas are wanted and which member
 * nodes are preferred or blocked, and binds this to XML. The two scalar settings travel as
 * attributes and the two node lists as child elements, so reading is split into two calls.
 * unmarshalAttr must run while the context is still at the start tag, and unmarshal runs after the
 * tag has been passed. Marshalling mirrors this: marshalAttr runs inside the open start tag and
 * marshal runs after it is closed.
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
 * Whether and where an object may be replicated.
 */
public class ReplicationPolicy implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both are null when their attribute was absent, and marshalAttr then omits them.
	 */
	private Boolean replicationAllowed;
	private Integer numberReplicas;
	private List<NodeReference> preferredMemberNodeList = new ArrayList<NodeReference>();
	private List<NodeReference> blockedMemberNodeList = new ArrayList<NodeReference>();

	public Boolean getReplicationAllowed() {
		return replicationAllowed;
	}

	public void setReplicationAllowed(Boolean replicationAllowed) {
		this.replicationAllowed = replicationAllowed;
	}

	public Integer getNumberReplicas() {
		return numberReplicas;
	}

	public void setNumberReplicas(Integer numberReplicas) {
		this.numberReplicas = numberReplicas;
	}

	public List<NodeReference> getPreferredMemberNodeList() {
		return preferredMemberNodeList;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes through either
	 * reference are shared.
	 */
	public void setPreferredMemberNodeList(List<NodeReference> list) {
		preferredMemberNodeList = list;
	}

	public List<NodeReference> getBlockedMemberNodeList() {
		return blockedMemberNodeList;
	}

	public void setBlockedMemberNodeList(List<NodeReference> list) {
		blockedMemberNodeList = list;
	}

	/**
	 * Acts on whatever list is currently stored, including one passed to setBlockedMemberNodeList.
	 */
	public void clearBlockedMemberNodeList() {
		blockedMemberNodeList.clear();
	}

	public void addBlockedMemberNode(NodeReference item) {
		blockedMemberNodeList.add(item);
	}

	public static ReplicationPolicy JiBX_binding_newinstance_1_0(ReplicationPolicy t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new ReplicationPolicy() : t;
	}

	/**
	 * Reads the attributes while the context is at the start tag.
	 */
	public static ReplicationPolicy JiBX_binding_unmarshalAttr_1_0(ReplicationPolicy t, UnmarshallingContext ctx) throws JiBXException {
		t.replicationAllowed = Utility.deserializeBoolean(ctx.attributeText(null, "replicationAllowed", null));
		// The null default makes the attribute optional, and toInteger keeps that null.
		t.numberReplicas = toInteger(ctx.attributeText(null, "numberReplicas", null));
		return t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static ReplicationPolicy JiBX_binding_unmarshal_1_0(ReplicationPolicy t, UnmarshallingContext ctx) throws JiBXException {
		// Each list is replaced only when the adapter's test passes, so an absent list keeps the
		// existing one, which is empty for a new object.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_34(ctx)) {
			t.preferredMemberNodeList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_34(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.preferredMemberNodeList, ctx), ctx);
		}
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_35(ctx)) {
			t.blockedMemberNodeList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_35(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.blockedMemberNodeList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshalAttr_1_0(ReplicationPolicy t, MarshallingContext ctx) throws JiBXException {
		// Only values that are set become attributes, so a null field comes back as null after a
		// round trip.
		if (t.replicationAllowed != null) {
			ctx.attribute(0, "replicationAllowed", Utility.serializeBoolean(t.replicationAllowed));
		}
		if (t.numberReplicas != null) {
			ctx.attribute(0, "numberReplicas", t.numberReplicas.toString());
		}
	}

	public static void JiBX_binding_marshal_1_0(ReplicationPolicy t, MarshallingContext ctx) throws JiBXException {
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_35(t.preferredMemberNodeList, ctx);
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_36(t.blockedMemberNodeList, ctx);
	}

	/**
	 * Trims surrounding whitespace before parsing, so " 3 " gives 3; text that is not an int makes
	 * Utility.parseInt throw a JiBXException.
	 */
	private static Integer toInteger(String text) throws JiBXException {
		return text == null ? null : Integer.valueOf(Utility.parseInt(WhitespaceConversions.trim(text)));
	}
}
