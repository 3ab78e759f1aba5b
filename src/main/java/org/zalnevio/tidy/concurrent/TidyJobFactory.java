package org.zalnevio.tidy.concurrent;

import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.tidy.dao.ChangeRecordRepository;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.zalnevio.tidy.dao.SystemMetadataTidyDao;
import org.zalnevio.tidy.merge.MNSystemMetadataDelegate;
import org.zalnevio.tidy.merge.MergeJob;

/**
 * Makes the tidy job of a pid and hands it the stores and the member node client it works with.
 * The job class is a process-wide setting, a MergeJob unless set otherwise.
 */
public class TidyJobFactory {

	/**
	 * Static, so setTidyJobClassName changes the job class for every factory in the process, and
	 * getTidyJob reads it anew on each call.
	 */
	private static String tidyJobClassName = MergeJob.class.getName();

	private final SystemMetadataTidyDao systemMetadataTidyDao;
	private final MergeResultRepository mergeResultRepository;
	private final ChangeRecordRepository changeRecordRepository;
	private final MNSystemMetadataDelegate mnReadClient;

	public TidyJobFactory(SystemMetadataTidyDao systemMetadataTidyDao, MergeResultRepository mergeResultRepository,
			ChangeRecordRepository changeRecordRepository, MNSystemMetadataDelegate mnReadClient) {
		this.systemMetadataTidyDao = systemMetadataTidyDao;
		this.mergeResultRepository = mergeResultRepository;
		this.changeRecordRepository = changeRecordRepository;
		this.mnReadClient = mnReadClient;
	}

	/**
	 * Sets the TidyJob subclass, by its name, that getTidyJob makes; it needs a constructor taking
	 * the pid.
	 */
	public static void setTidyJobClassName(String className) {
		tidyJobClassName = className;
	}

	public TidyJob getTidyJob(Identifier pid) throws ReflectiveOperationException {
		// A class name that cannot be loaded, or a class without a public constructor taking an
		// Identifier, surfaces here as a ReflectiveOperationException; a class that is not a
		// TidyJob gives a ClassCastException.
		TidyJob tidyJob = (TidyJob) Class.forName(tidyJobClassName).getConstructor(Identifier.class).newInstance(pid);
		// The stores and the client are set after construction, so they are not yet available
		// inside the job's constructor.
		tidyJob.setSystemMetadataTidyDao(systemMetadataTidyDao);
		tidyJob.setMergeResultRepository(mergeResultRepository);
		tidyJob.setChangeRecordRepository(changeRecordRepository);
		tidyJob.setMnReadClient(mnReadClient);
		return tidyJob;
	}
}
