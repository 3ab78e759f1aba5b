/*
 * Stores one pid's merge outcome for one run as a JPA entity. Each system metadata document is
 * kept as XML text and the status as the MergeStatus name. The setters turn documents into XML
 * through TypeMarshaller at once, and getMergedSystemMetadata parses that text back on each call.
 * The member node copy is only handed back as its text.
 */
package org.zalnevio.tidy.dao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;

/**
 * The outcome of merging one pid in one run: its status, the merged system metadata, the
 * authoritative member node's copy and a review of what happened. Documents are kept as XML.
 */
@Entity
public class MergeResult {

	@Id
	@GeneratedValue
	private Long id;

	private String pid;

	private Long runId;

	/**
	 * Holds the MergeStatus name, such as "FAILURE"; the repository's findByMergeStatusStrAndRunId
	 * queries match on this string.
	 */
	private String mergeStatusStr;

	private String authoritativeMemberNode;

	/**
	 * Declared as text so that a whole XML document fits, with no length limit.
	 */
	@Column(columnDefinition = "text")
	private String mergedSystemMetadataStr;

	@Column(columnDefinition = "text")
	private String mnSystemMetadataStr;

	@Column(columnDefinition = "text")
	private String review;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setRunId(Long runId) {
		this.runId = runId;
	}

	public MergeStatus getMergeStatus() {
		// Enum.valueOf throws when the string is null, so setMergeStatus must have been called
		// first.
		return MergeStatus.valueOf(mergeStatusStr);
	}

	public void setMergeStatus(MergeStatus mergeStatus) {
		this.mergeStatusStr = mergeStatus.toString();
	}

	public void setAuthoritativeMemberNode(String authoritativeMemberNode) {
		this.authoritativeMemberNode = authoritativeMemberNode;
	}

	/**
	 * The merged system metadata, or null when the merge produced none.
	 */
	public SystemMetadata getMergedSystemMetadata() {
		if (mergedSystemMetadataStr == null) {
			return null;
		}
		try {
			// Parsed anew from the stored text on each call, so changing the returned object does
			// not change this entity.
			return TypeMarshaller.unmarshalTypeFromStream(SystemMetadata.class,
					new ByteArrayInputStream(mergedSystemMetadataStr.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException("the merged system metadata of " + pid + " cannot be read", e);
		}
	}

	public void setMergedSystemMetadata(SystemMetadata mergedSystemMetadata) {
		// A null document stores null, which the getter turns back into null.
		this.mergedSystemMetadataStr = toXml(mergedSystemMetadata);
	}

	public String getMnSystemMetadataStr() {
		return mnSystemMetadataStr;
	}

	/**
	 * Keeps the authoritative member node's system metadata, as XML.
	 */
	public void setMnSystemMetadata(SystemMetadata mnSystemMetadata) {
		// No getter parses this one back; getMnSystemMetadataStr returns the stored XML text.
		this.mnSystemMetadataStr = toXml(mnSystemMetadata);
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	private static String toXml(SystemMetadata systemMetadata) {
		if (systemMetadata == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			TypeMarshaller.marshalTypeToOutputStream(systemMetadata, out);
		} catch (Exception e) {
			// The message reads the document's identifier, so a document without one fails here
			// with a NullPointerException instead.
			throw new IllegalStateException("the system metadata of " + systemMetadata.getIdentifier().getValue()
					+ " cannot be written", e);
		}
		// Decoded as UTF-8, the encoding marshalTypeToOutputStream declares and writes.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Override
	public String toString() {
		// Leaves out the XML documents.
		return "MergeResult [id=" + id + ", pid=" + pid + ", runId=" + runId + ", mergeStatus=" + mergeStatusStr
				+ ", authoritativeMemberNode=" + authoritativeMemberNode + ", review=" + review + "]";
	}
}
