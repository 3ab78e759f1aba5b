/*
 * Holds the system metadata of one object and binds it to XML: its identity, format, size,
 * checksum, owners, access and replication policies, version links, dates, nodes and replicas.
 * Reading calls newinstance, which reuses a passed object or makes a new one, and then unmarshal.
 * unmarshal walks the child elements in one fixed order, reading required ones unconditionally and
 * optional ones only when the parser is at them. marshal writes in that same order and skips null
 * optional fields, so unmarshal can read its output back. Checksum and replicationPolicy carry
 * attributes, so each is read and written with a split pair of attribute and content calls.
 */
package org.zalnevio.service.types.v1;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.Utility;
import org.jibx.runtime.WhitespaceConversions;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.zalnevio.service.JiBX_bindingMungeAdapter;
import org.zalnevio.service.util.DateTimeMarshaller;

/**
 * The system metadata of one object, as a coordinating or member node holds it.
 */
public class SystemMetadata implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * serialVersion and size must be non-null to marshal, since toString is called on them; on
	 * read, both come from required elements.
	 */
	private BigInteger serialVersion;
	private Identifier identifier;
	private ObjectFormatIdentifier formatId;
	private BigInteger size;
	private Checksum checksum;
	private Subject submitter;
	private Subject rightsHolder;
	private AccessPolicy accessPolicy;
	private ReplicationPolicy replicationPolicy;
	private Identifier obsoletes;
	private Identifier obsoletedBy;
	/**
	 * Null means the archived element was absent, and marshal then omits it.
	 */
	private Boolean archived;
	private Date dateUploaded;
	private Date dateSysMetadataModified;
	private NodeReference originMemberNode;
	private NodeReference authoritativeMemberNode;
	/**
	 * Starts empty. getReplicaList returns this live list, and setReplicaList stores the caller's
	 * list without copying it.
	 */
	private List<Replica> replicaList = new ArrayList<Replica>();

	public BigInteger getSerialVersion() {
		return serialVersion;
	}

	public void setSerialVersion(BigInteger serialVersion) {
		this.serialVersion = serialVersion;
	}

	public Identifier getIdentifier() {
		return identifier;
	}

	public void setIdentifier(Identifier identifier) {
		this.identifier = identifier;
	}

	public ObjectFormatIdentifier getFormatId() {
		return formatId;
	}

	public BigInteger getSize() {
		return size;
	}

	public Checksum getChecksum() {
		return checksum;
	}

	public Subject getSubmitter() {
		return submitter;
	}

	public Subject getRightsHolder() {
		return rightsHolder;
	}

	public void setRightsHolder(Subject rightsHolder) {
		this.rightsHolder = rightsHolder;
	}

	public AccessPolicy getAccessPolicy() {
		return accessPolicy;
	}

	public void setAccessPolicy(AccessPolicy accessPolicy) {
		this.accessPolicy = accessPolicy;
	}

	public ReplicationPolicy getReplicationPolicy() {
		return replicationPolicy;
	}

	public void setReplicationPolicy(ReplicationPolicy replicationPolicy) {
		this.replicationPolicy = replicationPolicy;
	}

	public Identifier getObsoletes() {
		return obsoletes;
	}

	public void setObsoletes(Identifier obsoletes) {
		this.obsoletes = obsoletes;
	}

	public Identifier getObsoletedBy() {
		return obsoletedBy;
	}

	public void setObsoletedBy(Identifier obsoletedBy) {
		this.obsoletedBy = obsoletedBy;
	}

	public Boolean getArchived() {
		return archived;
	}

	public void setArchived(Boolean archived) {
		this.archived = archived;
	}

	public Date getDateUploaded() {
		return dateUploaded;
	}

	public Date getDateSysMetadataModified() {
		return dateSysMetadataModified;
	}

	public void setDateSysMetadataModified(Date dateSysMetadataModified) {
		this.dateSysMetadataModified = dateSysMetadataModified;
	}

	public NodeReference getOriginMemberNode() {
		return originMemberNode;
	}

	public NodeReference getAuthoritativeMemberNode() {
		return authoritativeMemberNode;
	}

	public void setAuthoritativeMemberNode(NodeReference authoritativeMemberNode) {
		this.authoritativeMemberNode = authoritativeMemberNode;
	}

	public List<Replica> getReplicaList() {
		return replicaList;
	}

	public void setReplicaList(List<Replica> list) {
		replicaList = list;
	}

	/**
	 * Appends to whatever list is stored, which may be one passed to setReplicaList.
	 */
	public void addReplica(Replica item) {
		replicaList.add(item);
	}

	/**
	 * The index is zero-based; an index outside the list makes List.get throw
	 * IndexOutOfBoundsException.
	 */
	public Replica getReplica(int index) {
		return replicaList.get(index);
	}

	public void clearReplicaList() {
		replicaList.clear();
	}

	public static SystemMetadata JiBX_binding_newinstance_1_0(SystemMetadata t, UnmarshallingContext ctx) throws JiBXException {
		return t == null ? new SystemMetadata() : t;
	}

	/**
	 * Reads the child elements in order; the caller has passed the start tag.
	 */
	public static SystemMetadata JiBX_binding_unmarshal_1_0(SystemMetadata t, UnmarshallingContext ctx) throws JiBXException {
		// Required elements come first. A missing one raises a JiBXException, and text that is not
		// an integer makes toBigInteger throw NumberFormatException.
		t.serialVersion = toBigInteger(ctx.parseElementText(null, "serialVersion"));
		// Wrapper elements follow one pattern: parsePastStartTag enters the element, the nested
		// type reads its content, and parsePastCurrentEndTag leaves it.
		ctx.parsePastStartTag(null, "identifier");
		t.identifier = Identifier.JiBX_binding_unmarshal_1_0(Identifier.JiBX_binding_newinstance_1_0(t.identifier, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "identifier");
		ctx.parsePastStartTag(null, "formatId");
		t.formatId = ObjectFormatIdentifier.JiBX_binding_unmarshal_1_0(ObjectFormatIdentifier.JiBX_binding_newinstance_1_0(t.formatId, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "formatId");
		t.size = toBigInteger(ctx.parseElementText(null, "size"));
		// parseToStartTag stops at the start tag without consuming it, so the checksum's
		// attributes can be read before parsePastStartTag moves into its content.
		// replicationPolicy below uses the same pair.
		ctx.parseToStartTag(null, "checksum");
		t.checksum = Checksum.JiBX_binding_unmarshalAttr_1_0(Checksum.JiBX_binding_newinstance_1_0(t.checksum, ctx), ctx);
		ctx.parsePastStartTag(null, "checksum");
		t.checksum = Checksum.JiBX_binding_unmarshal_1_0(t.checksum, ctx);
		ctx.parsePastCurrentEndTag(null, "checksum");
		ctx.parsePastStartTag(null, "submitter");
		t.submitter = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(t.submitter, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "submitter");
		ctx.parsePastStartTag(null, "rightsHolder");
		t.rightsHolder = Subject.JiBX_binding_unmarshal_1_0(Subject.JiBX_binding_newinstance_1_0(t.rightsHolder, ctx), ctx);
		ctx.parsePastCurrentEndTag(null, "rightsHolder");
		// isAt checks only the current element, so optional elements must appear in this order; an
		// element out of order is not matched here.
		if (ctx.isAt(null, "accessPolicy")) {
			ctx.parsePastStartTag(null, "accessPolicy");
			t.accessPolicy = AccessPolicy.JiBX_binding_unmarshal_1_0(AccessPolicy.JiBX_binding_newinstance_1_0(t.accessPolicy, ctx), ctx);
			ctx.parsePastCurrentEndTag(null, "accessPolicy");
		}
		if (ctx.isAt(null, "replicationPolicy")) {
			ctx.parseToStartTag(null, "replicationPolicy");
			t.replicationPolicy = ReplicationPolicy.JiBX_binding_unmarshalAttr_1_0(ReplicationPolicy.JiBX_binding_newinstance_1_0(t.replicationPolicy, ctx), ctx);
			ctx.parsePastStartTag(null, "replicationPolicy");
			t.replicationPolicy = ReplicationPolicy.JiBX_binding_unmarshal_1_0(t.replicationPolicy, ctx);
			ctx.parsePastCurrentEndTag(null, "replicationPolicy");
		}
		if (ctx.isAt(null, "obsoletes")) {
			ctx.parsePastStartTag(null, "obsoletes");
			t.obsoletes = Identifier.JiBX_binding_unmarshal_1_0(Identifier.JiBX_binding_newinstance_1_0(t.obsoletes, ctx), ctx);
			ctx.parsePastCurrentEndTag(null, "obsoletes");
		}
		if (ctx.isAt(null, "obsoletedBy")) {
			ctx.parsePastStartTag(null, "obsoletedBy");
			t.obsoletedBy = Identifier.JiBX_binding_unmarshal_1_0(Identifier.JiBX_binding_newinstance_1_0(t.obsoletedBy, ctx), ctx);
			ctx.parsePastCurrentEndTag(null, "obsoletedBy");
		}
		// archived is optional, and the null default applies when the element is absent.
		t.archived = Utility.deserializeBoolean(ctx.parseElementText(null, "archived", null));
		// Both dates are required elements, parsed as XML dateTime values.
		t.dateUploaded = Utility.deserializeDateTime(ctx.parseElementText(null, "dateUploaded"));
		t.dateSysMetadataModified = Utility.deserializeDateTime(ctx.parseElementText(null, "dateSysMetadataModified"));
		if (ctx.isAt(null, "originMemberNode")) {
			ctx.parsePastStartTag(null, "originMemberNode");
			t.originMemberNode = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(t.originMemberNode, ctx), ctx);
			ctx.parsePastCurrentEndTag(null, "originMemberNode");
		}
		if (ctx.isAt(null, "authoritativeMemberNode")) {
			ctx.parsePastStartTag(null, "authoritativeMemberNode");
			t.authoritativeMemberNode = NodeReference.JiBX_binding_unmarshal_1_0(NodeReference.JiBX_binding_newinstance_1_0(t.authoritativeMemberNode, ctx), ctx);
			ctx.parsePastCurrentEndTag(null, "authoritativeMemberNode");
		}
		// The replica list is replaced only when the adapter's test passes, so a document with no
		// replicas keeps the existing list, which is empty for a new object.
		if (JiBX_bindingMungeAdapter.JiBX_binding_test_1_38(ctx)) {
			t.replicaList = JiBX_bindingMungeAdapter.JiBX_binding_unmarshal_1_38(JiBX_bindingMungeAdapter.JiBX_binding_newinstance_1_0(t.replicaList, ctx), ctx);
		}
		return t;
	}

	public static void JiBX_binding_marshal_1_0(SystemMetadata t, MarshallingContext ctx) throws JiBXException {
		// Writes in the exact order unmarshal reads, with the required elements written
		// unconditionally.
		ctx.element(0, "serialVersion", t.serialVersion.toString());
		ctx.startTag(0, "identifier");
		Identifier.JiBX_binding_marshal_1_0(t.identifier, ctx);
		ctx.endTag(0, "identifier");
		ctx.startTag(0, "formatId");
		ObjectFormatIdentifier.JiBX_binding_marshal_1_0(t.formatId, ctx);
		ctx.endTag(0, "formatId");
		ctx.element(0, "size", t.size.toString());
		// startTagAttributes opens the tag so that marshalAttr can add attributes;
		// closeStartContent must come before any content, and endTag then closes the element.
		ctx.startTagAttributes(0, "checksum");
		Checksum.JiBX_binding_marshalAttr_1_0(t.checksum, ctx);
		ctx.closeStartContent();
		Checksum.JiBX_binding_marshal_1_0(t.checksum, ctx);
		ctx.endTag(0, "checksum");
		ctx.startTag(0, "submitter");
		Subject.JiBX_binding_marshal_1_0(t.submitter, ctx);
		ctx.endTag(0, "submitter");
		ctx.startTag(0, "rightsHolder");
		Subject.JiBX_binding_marshal_1_0(t.rightsHolder, ctx);
		ctx.endTag(0, "rightsHolder");
		// Each optional element is written only when its field is non-null, matching the isAt
		// checks on the read side.
		if (t.accessPolicy != null) {
			ctx.startTag(0, "accessPolicy");
			AccessPolicy.JiBX_binding_marshal_1_0(t.accessPolicy, ctx);
			ctx.endTag(0, "accessPolicy");
		}
		if (t.replicationPolicy != null) {
			ctx.startTagAttributes(0, "replicationPolicy");
			ReplicationPolicy.JiBX_binding_marshalAttr_1_0(t.replicationPolicy, ctx);
			ctx.closeStartContent();
			ReplicationPolicy.JiBX_binding_marshal_1_0(t.replicationPolicy, ctx);
			ctx.endTag(0, "replicationPolicy");
		}
		if (t.obsoletes != null) {
			ctx.startTag(0, "obsoletes");
			Identifier.JiBX_binding_marshal_1_0(t.obsoletes, ctx);
			ctx.endTag(0, "obsoletes");
		}
		if (t.obsoletedBy != null) {
			ctx.startTag(0, "obsoletedBy");
			Identifier.JiBX_binding_marshal_1_0(t.obsoletedBy, ctx);
			ctx.endTag(0, "obsoletedBy");
		}
		if (t.archived != null) {
			ctx.element(0, "archived", Utility.serializeBoolean(t.archived));
		}
		ctx.element(0, "dateUploaded", DateTimeMarshaller.serializeDateToUTC(t.dateUploaded));
		ctx.element(0, "dateSysMetadataModified", DateTimeMarshaller.serializeDateToUTC(t.dateSysMetadataModified));
		if (t.originMemberNode != null) {
			ctx.startTag(0, "originMemberNode");
			NodeReference.JiBX_binding_marshal_1_0(t.originMemberNode, ctx);
			ctx.endTag(0, "originMemberNode");
		}
		if (t.authoritativeMemberNode != null) {
			ctx.startTag(0, "authoritativeMemberNode");
			NodeReference.JiBX_binding_marshal_1_0(t.authoritativeMemberNode, ctx);
			ctx.endTag(0, "authoritativeMemberNode");
		}
		// The replica list is always passed to the adapter, even when it is empty.
		JiBX_bindingMungeAdapter.JiBX_binding_marshal_1_39(t.replicaList, ctx);
	}

	/**
	 * Trims surrounding whitespace before parsing, so " 42\n" gives 42; null text stays null.
	 */
	private static BigInteger toBigInteger(String text) {
		return text == null ? null : new BigInteger(WhitespaceConversions.trim(text));
	}
}
