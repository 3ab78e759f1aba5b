package org.zalnevio.tidy.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A future that keeps the tidy job it runs, so whoever takes the finished future knows its pid.
 */
public class TidyFutureTask<V> extends FutureTask<V> {

	private final TidyJob tidyJob;

	@SuppressWarnings("unchecked")
	public TidyFutureTask(TidyJob tidyJob) {
		// Unchecked cast: TidyJob yields Boolean, so V has to be Boolean for callers to get the
		// right type.
		super((Callable<V>) tidyJob);
		this.tidyJob = tidyJob;
	}

	public TidyJob getTidyJob() {
		return tidyJob;
	}
}
