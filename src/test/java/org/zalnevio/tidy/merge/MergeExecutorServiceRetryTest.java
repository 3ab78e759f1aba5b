package org.zalnevio.tidy.merge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.zalnevio.mock.tidy.dao.MockEmptyMergeResultRepository;
import org.zalnevio.mock.tidy.dao.MockSimpleSystemMetadataTidyDao;
import org.zalnevio.tidy.concurrent.MockExecutionTimeoutTidyJob;
import org.zalnevio.tidy.concurrent.TidyJobFactory;

public class MergeExecutorServiceRetryTest {

    /**
     * A job failing with a socket timeout in its cause chain is run again, three times at most
     * (tidy.merge.executor.job.retry.max), and its pid is then counted failed.
     */
    @Test
    public void transientFailureRunsFourTimesThenFails() throws Exception {
        MockSimpleSystemMetadataTidyDao dao = new MockSimpleSystemMetadataTidyDao();
        MockEmptyMergeResultRepository repository = new MockEmptyMergeResultRepository();
        // The job class name is static on TidyJobFactory, so it must be set before executeJobs
        // builds any job.
        TidyJobFactory.setTidyJobClassName(MockExecutionTimeoutTidyJob.class.getName());
        MergeExecutorService service = new MergeExecutorService(dao, repository,
                new TidyJobFactory(dao, repository, null, null));

        service.executeJobs();

        // The simple mock yields three pids, each run once and then retried three times: 3 * 4 =
        // 12 runs.
        assertEquals(3 * 4, MockExecutionTimeoutTidyJob.RUNS.get());
        assertEquals(0, service.getTotalCompletedJobs().intValue());
        assertEquals(3, service.getTotalFailedJobs().intValue());
    }
}
