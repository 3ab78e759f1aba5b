package org.zalnevio.tidy.concurrent;

import org.zalnevio.service.types.v1.Identifier;

/**
 * Never returns: it waits until its thread is interrupted, so the executor sees nothing finish.
 */
public class MockFatalTidyJob extends TidyJob {

    public MockFatalTidyJob(Identifier pid) {
        super(pid);
    }

    @Override
    public Boolean call() throws Exception {
        // Only an interrupt, which throws InterruptedException, ends this sleep, so the return
        // below is never reached.
        Thread.sleep(Long.MAX_VALUE);
        return true;
    }
}
