package org.zalnevio.tidy.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that keeps the jobs whose task ended in an exception, for the caller to take one
 * at a time.
 */
public class TidyJobThreadPoolExecutor extends ThreadPoolExecutor {

	/**
	 * A concurrent queue, so jobs can be added and polled from different threads without locking.
	 */
	private final ConcurrentLinkedQueue<TidyJob> failures = new ConcurrentLinkedQueue<TidyJob>();

	/**
	 * The work queue is taken raw and passed on unchecked, hence the suppressed warnings.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public TidyJobThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
			BlockingQueue workQueue) {
		super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
	}

	/**
	 * Records the job of a finished task if the task ended in an exception; a job that set no
	 * failure of its own gets that exception's cause.
	 */
	void recordFailure(TidyFutureTask<?> task) {
		try {
			// Meant for a finished task: on one still running, get would block until it ends.
			task.get();
		} catch (ExecutionException e) {
			TidyJob tidyJob = task.getTidyJob();
			// A failure the job set itself is kept over the wrapped cause.
			if (tidyJob.getFailure() == null) {
				tidyJob.setFailure(e.getCause());
			}
			failures.add(tidyJob);
		} catch (Exception e) {
			// cancelled or interrupted: the task did not fail on its own
		}
	}

	/**
	 * The next job whose task ended in an exception, or null when there is none.
	 */
	public TidyJob getFailure() {
		return failures.poll();
	}
}
