package org.zalnevio.tidy.concurrent;

import java.util.concurrent.Callable;

import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.tidy.dao.ChangeRecordRepository;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.zalnevio.tidy.dao.SystemMetadataTidyDao;
import org.zalnevio.tidy.merge.MNSystemMetadataDelegate;

/**
 * One unit of tidy work on one pid. A job whose call returns false leaves the reason in its
 * failure, which the executor reads to decide whether to run the pid again.
 */
public abstract class TidyJob implements Callable<Boolean> {

	protected Identifier pid;
	/**
	 * Null until set. A job whose call returns false is expected to set it.
	 */
	protected Throwable failure;
	/**
	 * The collaborators below are set through setters after construction and are null until then.
	 */
	protected SystemMetadataTidyDao systemMetadataTidyDao;
	protected MergeResultRepository mergeResultRepository;
	protected ChangeRecordRepository changeRecordRepository;
	protected MNSystemMetadataDelegate mnReadClient;

	public TidyJob(Identifier pid) {
		this.pid = pid;
	}

	public Identifier getPid() {
		return pid;
	}

	/**
	 * Changing the pid after submission also changes what the wrapping future's getTidyJob
	 * reports.
	 */
	public void setPid(Identifier pid) {
		this.pid = pid;
	}

	public Throwable getFailure() {
		return failure;
	}

	public void setFailure(Throwable failure) {
		this.failure = failure;
	}

	public void setSystemMetadataTidyDao(SystemMetadataTidyDao systemMetadataTidyDao) {
		this.systemMetadataTidyDao = systemMetadataTidyDao;
	}

	public void setMergeResultRepository(MergeResultRepository mergeResultRepository) {
		this.mergeResultRepository = mergeResultRepository;
	}

	public void setChangeRecordRepository(ChangeRecordRepository changeRecordRepository) {
		this.changeRecordRepository = changeRecordRepository;
	}

	public void setMnReadClient(MNSystemMetadataDelegate mnReadClient) {
		this.mnReadClient = mnReadClient;
	}
}
