package org.zalnevio.tidy.dao;

/**
 * How the merge of one pid ended.
 */
public enum MergeStatus {
	/**
	 * Stored by name in MergeResult, so renaming a constant leaves rows with the old name
	 * unreadable by getMergeStatus.
	 */
	SUCCESS, FAILURE
}
