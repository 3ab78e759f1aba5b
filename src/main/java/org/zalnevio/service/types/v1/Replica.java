/*
 * Records one replica of an object: the member node that holds it, its replication status and when
 * it was last verified. The class binds that record to XML through JiBX binding methods. Reading
 * calls newinstance and then unmarshal, which takes the three required child elements in a fixed
 * order; marshal writes them in the same order.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.util.Date;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.util.DateTimeMarshaller;

/**
 * A copy of an object held by a member node.
 */
public class Replica implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Wrapped in a replicaMemberNode element whose content NodeReference reads and writes.
	 */
	private NodeReference replicaMemberNode;
	private ReplicationStatus replicationStatus;
	private Date replicaVerified;

	public NodeReference getReplicaMemberNode() {
		return replicaMemberNode;
	}

	public void setReplicaMemberNode(NodeReference replicaMemberNode) {
		this.replicaMemberNode = replicaMemberNode;
	}

	public ReplicationStatus getReplicationStatus() {
		return replicationStatus;
	}

	public void setReplicationStatus(ReplicationStatus replicationStatus) {
		this.replicationStatus = replicationStatus;
	}

	public Date getReplicaVerified() {
		return replicaVerified;
	}

	public void setReplicaVerified(Date replicaVerified) {
		this.replicaVerified = replicaVerified;
	}

	public static Replica JiBX_binding_newinstance_1_0(Replica t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new Replica() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static Replica JiBX_binding_unmarshal_1_0(Replica t, UnmarshallingContext ctx) throws JiBXException {
		ctx.parsePastStartTag(null, "replicaMemberNode");
		t.replicaMemberNode = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(t.replicaMemberNode, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "replicaMemberNode");
		// convert returns null for text that matches no status, so an unknown value is stored as
		// null instead of failing the parse.
		t.replicationStatus = ReplicationStatus.convert(ctx.parseElementText(null, "replicationStatus"));
		// Required element, parsed by the JiBX Utility as an XML dateTime.
		t.replicaVerified = Utility.deserializeDateTime(ctx.parseElementText(null, "replicaVerified"));
		return t;
	}

	public static void JiBX_binding_marshal_1_0(Replica t, MarshallingContext ctx) throws JiBXException {
		ctx.startTag(0, "replicaMemberNode");
		NodeReference.JiBX_binding_marshal_1_0(t.replicaMemberNode, ctx);
		ctx.endTag(0, "replicaMemberNode");
		// xmlValue is called directly on replicationStatus, so it must be non-null here;
		// COMPLETED, for example, is written as completed.
		ctx.element(0, "replicationStatus", t.replicationStatus.xmlValue());
		ctx.element(0, "replicaVerified", DateTimeMarshaller.serializeDateToUTC(t.replicaVerified));
	}
}
