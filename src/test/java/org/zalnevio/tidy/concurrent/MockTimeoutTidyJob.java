package org.zalnevio.tidy.concurrent;

import org.zalnevio.service.types.v1.Identifier;

/**
 * Succeeds after two seconds, longer than the executor waits on one poll.
 */
public class MockTimeoutTidyJob extends TidyJob {

    public MockTimeoutTidyJob(Identifier pid) {
        super(pid);
    }

    @Override
    public Boolean call() throws Exception {
        // Two seconds outlasts the one-second future timeout that MergeExecutorServiceTest
        // configures.
        Thread.sleep(2000L);
        return true;
    }
}
