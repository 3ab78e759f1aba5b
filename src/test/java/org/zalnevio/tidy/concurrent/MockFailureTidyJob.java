package org.zalnevio.tidy.concurrent;

import org.zalnevio.service.types.v1.Identifier;

/**
 * Fails at once, for a reason that is not transient.
 */
public class MockFailureTidyJob extends TidyJob {

    public MockFailureTidyJob(Identifier pid) {
        super(pid);
    }

    @Override
    public Boolean call() throws Exception {
        // Reports failure through setFailure and a false result instead of throwing an exception.
        setFailure(new Exception("a test failure"));
        return false;
    }
}
