/*
 * Returns true from call without setting a failure, giving the executor a job that succeeds with
 * no delay.
 */
package org.zalnevio.tidy.concurrent;

import org.zalnevio.service.types.v1.Identifier;

/**
 * Succeeds at once.
 */
public class MockSuccessfulTidyJob extends TidyJob {

    public MockSuccessfulTidyJob(Identifier pid) {
        super(pid);
    }

    @Override
    public Boolean call() throws Exception {
        return true;
    }
}
