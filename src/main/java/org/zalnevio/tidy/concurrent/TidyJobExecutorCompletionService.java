package org.zalnevio.tidy.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Runs tidy jobs on the executor, each in a TidyFutureTask, and queues each task on the
 * completion queue when it is done. A failed task is recorded with the executor before it is
 * queued, so whoever takes it from the queue finds it among the executor's failures.
 */
public class TidyJobExecutorCompletionService<V> implements CompletionService<V> {

	private final TidyJobThreadPoolExecutor executor;
	private final BlockingQueue<Future<V>> completionQueue;

	public TidyJobExecutorCompletionService(TidyJobThreadPoolExecutor executor,
			BlockingQueue<Future<V>> completionQueue) {
		this.executor = executor;
		this.completionQueue = completionQueue;
	}

	/**
	 * Submits a tidy job; the task is a TidyFutureTask.
	 */
	public Future<V> submit(Callable<V> tidyJob) {
		// A Callable that is not a TidyJob throws ClassCastException.
		TidyFutureTask<V> task = new TidyFutureTask<V>((TidyJob) tidyJob) {
			@Override
			protected void done() {
				// done runs on normal completion, exception and cancellation alike. Every finished
				// task reaches recordFailure before it is queued, not only the failed ones.
				executor.recordFailure(this);
				completionQueue.add(this);
			}
		};
		// The returned future is the same object that later appears on the completion queue.
		executor.execute(task);
		return task;
	}

	/**
	 * Only tidy jobs are run here.
	 */
	public Future<V> submit(Runnable task, V result) {
		throw new UnsupportedOperationException("only tidy jobs can be submitted");
	}

	/**
	 * Blocks until a task finishes. The poll methods return null when none has finished.
	 */
	public Future<V> take() throws InterruptedException {
		return completionQueue.take();
	}

	public Future<V> poll() {
		return completionQueue.poll();
	}

	public Future<V> poll(long timeout, TimeUnit unit) throws InterruptedException {
		return completionQueue.poll(timeout, unit);
	}
}
