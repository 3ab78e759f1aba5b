package org.zalnevio.tidy.concurrent;

import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.zalnevio.service.types.v1.Identifier;

/**
 * Throws an exception caused by a socket timeout, a transient failure, and counts its runs.
 */
public class MockExecutionTimeoutTidyJob extends TidyJob {

    /**
     * Static, so the count is shared by every instance and keeps growing across all jobs built in
     * the same JVM.
     */
    public static final AtomicInteger RUNS = new AtomicInteger();

    public MockExecutionTimeoutTidyJob(Identifier pid) {
        super(pid);
    }

    @Override
    public Boolean call() throws Exception {
        // Counted before throwing, so every attempt, retries included, is recorded.
        RUNS.incrementAndGet();
        throw new Exception("execution timed out", new SocketTimeoutException("Read timed out"));
    }
}
