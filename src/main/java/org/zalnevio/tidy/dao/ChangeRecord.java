package org.zalnevio.tidy.dao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

/**
 * One attribute of a pid's system metadata whose value differs between the coordinating nodes'
 * copies, with each node's value.
 */
@Entity
public class ChangeRecord {

	/**
	 * Filled in by the JPA provider when the record is first saved.
	 */
	@Id
	@GeneratedValue
	private Long id;

	private String pid;

	private String attribute;

	/** "node=value" for each copy, separated by "; "; an absent value is written null */
	@Column(columnDefinition = "text")
	private String nodeValues;

	/**
	 * JPA needs a no-argument constructor to build entities from rows; protected keeps it out of
	 * ordinary use.
	 */
	protected ChangeRecord() {
	}

	public ChangeRecord(String pid, String attribute, String nodeValues) {
		this.pid = pid;
		this.attribute = attribute;
		this.nodeValues = nodeValues;
	}

	public String getAttribute() {
		return attribute;
	}

	@Override
	public String toString() {
		return "ChangeRecord [pid=" + pid + ", attribute=" + attribute + ", nodeValues=" + nodeValues + "]";
	}
}
