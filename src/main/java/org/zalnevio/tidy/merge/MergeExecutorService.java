package org.zalnevio.tidy.merge;

import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.conn.ConnectTimeoutException;
import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.util.DateTimeMarshaller;
import org.zalnevio.tidy.concurrent.TidyFutureTask;
import org.zalnevio.tidy.concurrent.TidyJob;
import org.zalnevio.tidy.concurrent.TidyJobExecutorCompletionService;
import org.zalnevio.tidy.concurrent.TidyJobFactory;
import org.zalnevio.tidy.concurrent.TidyJobThreadPoolExecutor;
import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.zalnevio.tidy.dao.MergeStatus;
import org.zalnevio.tidy.dao.SystemMetadataTidyDao;

/**
 * Using the list of SystemMetadata pids to process, minus those already merged
 * successfully in this run, this class submits a tidy job per pid to a thread pool
 * executor. The loop polls for completed jobs, retries jobs that failed for
 * transient reasons and keeps the work queue filled until all pids are handled.
 */
public class MergeExecutorService {

    private static Log logger = LogFactory.getLog(MergeExecutorService.class);

    /** Number of core threads in executor */
    private final int corePoolSize = Settings.getConfiguration().getInt(
            "tidy.merge.thread.pool.core.size", 10);

    /** Maximum thread pool size */
    private final int maximumPoolSize = Settings.getConfiguration().getInt(
            "tidy.merge.thread.pool.max.size", 10);

    /** Time for a thread to idle before terminating */
    private final long keepAliveSeconds = Settings.getConfiguration().getLong(
            "tidy.merge.thread.pool.keep.alive.seconds", 600);

    /** Tidy run id */
    private static final Long RUN_ID = Settings.getConfiguration().getLong("tidy.run.id", 999);

    /** Pid retry count for transient failures */
    private final int maxPidRetry = Settings.getConfiguration().getInt(
            "tidy.merge.executor.job.retry.max", 3);

    /** Maximum number of consecutive future poll timeouts */
    private final long maxFutureTimeouts = Settings.getConfiguration().getInt(
            "tidy.merge.executor.future.timeout.count.max", 6);

    /** Seconds to wait on each future poll */
    private final long futureTimeoutSeconds = Settings.getConfiguration().getLong(
            "tidy.merge.executor.future.timeout.seconds", 10);

    /** job loop will continue to submit jobs when worker queue falls to this level */
    private final int minWorkQueueSize = Settings.getConfiguration().getInt(
            "tidy.merge.executor.queue.min.size", 100);

    /** job loop will load worker queue to this size */
    private final int maxWorkQueueSize = Settings.getConfiguration().getInt(
            "tidy.merge.executor.queue.max.size", 1000);

    /** The completion service returns job Futures in order of completion */
    private CompletionService<Boolean> mergeJobCompletionService;

    /** Tidy extension of ThreadPoolExecutor processes a collection of tidy job tasks */
    private TidyJobThreadPoolExecutor mergeJobExecutor;

    /** The executor feeds tasks from the work queue, a blocking queue */
    private BlockingQueue workQueue = new LinkedBlockingQueue();

    /**
     * The completion service uses a producer/consumer, blocking queue to hold
     * completion status futures
     */
    private BlockingQueue<Future<Boolean>> completionQueue = new LinkedBlockingQueue<Future<Boolean>>();

    /** The tidy factory used to generate tidy jobs */
    private TidyJobFactory tidyJobFactory;

    /** Accessor for the system metadata collection */
    private SystemMetadataTidyDao systemMetadataDao;

    /** Accessor for merge result collection */
    private MergeResultRepository mergeResultRepository;

    /** Total number of completed jobs */
    private Integer totalCompletedJobs = 0;

    /** Total number of unrecoverable exceptions */
    private Integer totalUnrecoverableExceptions = 0;

    /** Total number of jobs to process */
    private Integer totalToProcess = 0;

    /** set of failed pids */
    private ConcurrentSkipListSet<Identifier> failedPidSet = new ConcurrentSkipListSet<Identifier>();

    /** map of retry pids and counts */
    private Map<Identifier, Integer> retryJobPids = new HashMap<Identifier, Integer>();

    /** Private default constructor */
    private MergeExecutorService() {
    }

    /**
     * Initializes the merge job executor service with the job factory, and the thread pool
     * with a completion service based on a blocking queue
     * 
     * @param systemMetadataDao
     *            - SystemMetadata collection access
     * @param mergeResultRepository
     *            - merge result collection access
     * @param jobFactory
     *            - a factory that creates new tidy jobs
     */
    public MergeExecutorService(SystemMetadataTidyDao systemMetadataDao,
            MergeResultRepository mergeResultRepository, TidyJobFactory jobFactory) {
        this.systemMetadataDao = systemMetadataDao;
        this.mergeResultRepository = mergeResultRepository;

        this.tidyJobFactory = jobFactory;

        // Idle threads wait Long.MAX_VALUE nanoseconds before ending, so pool threads practically
        // never time out. The executor takes tasks from workQueue, which the refill logic below
        // measures. That queue has no capacity bound, so submit never blocks.
        mergeJobExecutor = new TidyJobThreadPoolExecutor(corePoolSize, maximumPoolSize, Long.MAX_VALUE,
                TimeUnit.NANOSECONDS, workQueue);

        // Finished futures land in completionQueue, which executeJobs drains with poll.
        mergeJobCompletionService = new TidyJobExecutorCompletionService<Boolean>(mergeJobExecutor,
                completionQueue);
    }

    /**
     * This method will execute tidy merge jobs until complete. It fills the ThreadPoolExecutor's
     * task queue with tidy jobs which perform the merge. When a job completes (successfully or
     * unsuccessfully) more jobs are submitted. Jobs failing for transient reasons are retried
     * up to the configured maximum, others are counted as failed.
     * 
     * @throws DataAccessException
     */
    public void executeJobs() throws DataAccessException {

        try {

            // Ordered set of pids waiting to be resubmitted; a pid that fails again while waiting
            // is held only once.
            Set<Identifier> retryJobPidSet = new TreeSet<Identifier>();

            List<Identifier> processPidList = systemMetadataDao.listIdentifiers();

            // Copying into a TreeSet drops duplicate pids and needs Identifier to be Comparable.
            Set<Identifier> processPidSet = new TreeSet<Identifier>(processPidList);

            Set<Identifier> priorSuccessPidSet = new TreeSet<Identifier>();
            List<MergeResult> mergeResultsList = mergeResultRepository
                    .findByMergeStatusStrAndRunId(MergeStatus.SUCCESS.toString(), RUN_ID);

            for (MergeResult mergeResult : mergeResultsList) {
                Identifier mergedPid = new Identifier();
                mergedPid.setValue(mergeResult.getPid());
                priorSuccessPidSet.add(mergedPid);
            }
            // Pids already merged successfully under this RUN_ID are skipped, so a rerun with the
            // same run id carries on where it stopped.
            processPidSet.removeAll(priorSuccessPidSet);

            // total in process set
            totalToProcess = processPidSet.size();
            logger.info("Total pids to process = " + totalToProcess);
            // Counts consecutive polls that returned nothing; any completed future or execution
            // failure resets it.
            int futureTimeouts = 0;

            // Each pass refills the queue if needed, then handles at most one completed future.
            do {
                try {
                    // refill the work queue once it has drained to the minimum size
                    if ((workQueue.size() <= minWorkQueueSize)
                            && (!processPidSet.isEmpty() || !retryJobPidSet.isEmpty())) {

                        Iterator<Identifier> identiferIterator = processPidSet.iterator();
                        int submitCount = workQueue.size();
                        // submit retry job pids first
                        Iterator<Identifier> retryIdentifierIterator = retryJobPidSet.iterator();
                        // Retries go first so they are not held back behind the remaining
                        // unprocessed pids.
                        while (retryIdentifierIterator.hasNext() && submitCount < maxWorkQueueSize) {
                            Identifier pid = retryIdentifierIterator.next();
                            // remove pid from set and submit
                            retryIdentifierIterator.remove();
                            TidyJob tidyJob = tidyJobFactory.getTidyJob(pid);
                            // use completion service to handle results
                            mergeJobCompletionService.submit(tidyJob);
                            // increment submission counter
                            submitCount++;
                        }
                        // now submit non retry
                        while (identiferIterator.hasNext() && submitCount < maxWorkQueueSize) {
                            Identifier pid = identiferIterator.next();
                            // remove pid from set and submit
                            identiferIterator.remove();
                            TidyJob tidyJob = tidyJobFactory.getTidyJob(pid);
                            // use completion service to handle results
                            mergeJobCompletionService.submit(tidyJob);
                            // increment submission counter
                            submitCount++;
                        }

                    }
                    // Future poll with timeout and units
                    Future<Boolean> futureSuccess = mergeJobCompletionService.poll(futureTimeoutSeconds,
                            TimeUnit.SECONDS);

                    logger.debug("after submit " + completionQueue.size());
                    if (futureSuccess != null) {
                        futureTimeouts = 0;
                        // Throws ExecutionException if the job threw; the catch below handles
                        // that.
                        Boolean reportSuccess = futureSuccess.get();
                        // Cast back to TidyFutureTask to get Tidy Future result back
                        if (futureSuccess instanceof TidyFutureTask) {
                            TidyFutureTask tidyFuture = (TidyFutureTask) futureSuccess;
                            TidyJob tidyJob = tidyFuture.getTidyJob();
                            if (reportSuccess) {
                                totalCompletedJobs++;
                                logger.info("Job Success: " + tidyJob.getPid().getValue());
                            } else if (canHazRetry(tidyJob)) {
                                logger.info("Job Retry: " + tidyJob.getPid().getValue());
                                retryJobPidSet.add(tidyJob.getPid());
                            } else {
                                failedPidSet.add(tidyJob.getPid());
                                // record failure and continue
                                logger.error("Job Failed: " + tidyJob.getPid().getValue() + " :"
                                        + tidyJob.getFailure().getMessage());
                                System.err.print("["
                                        + DateTimeMarshaller.serializeDateToUTC(new Date())
                                        + "] Failed executeJobs: " + tidyJob.getPid().getValue() + " ");
                                tidyJob.getFailure().printStackTrace();
                            }
                        } else if (reportSuccess) {
                            logger.info("Job Success but No Tidy Job returned");
                        } else {
                            logger.error("Job Failed and No Tidy Job returned");
                        }
                    } else {
                        futureTimeouts += 1;
                    }
                    // we waited far to long
                    if (futureTimeouts > maxFutureTimeouts) {
                        logger.fatal("waited over " + (maxFutureTimeouts * futureTimeoutSeconds)
                                + " seconds for any mergeJob to return, must be in an error state!");
                        return;
                    }
                } catch (InterruptedException e) {
                    // just re-poll with timeout, we probably just got interrupted
                    logger.info("polling interrupted");

                } catch (ExecutionException ex) {
                    futureTimeouts = 0;
                    logger.error(ex);
                    // if we failed because of a transient problem, retry the failed jobs
                    if (hasTransientThrowable(ex)) {
                        // have failed futureTasks to process
                        TidyJob retryJob = null;
                        // pull failing job off failure queue and resubmit
                        while ((retryJob = mergeJobExecutor.getFailure()) != null) {
                            logger.info("ExecutionException retryJob has " + retryJob.getPid().getValue());
                            if (canHazRetry(retryJob)) {
                                retryJobPidSet.add(retryJob.getPid());
                            } else {
                                failedPidSet.add(retryJob.getPid());
                                System.err.print("[" + DateTimeMarshaller.serializeDateToUTC(new Date())
                                        + "]  no retry executeJobs: " + ex.getClass().getCanonicalName()
                                        + " ");
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // count the unrecoverable exception and continue
                        totalUnrecoverableExceptions++;
                        System.err.print("[" + DateTimeMarshaller.serializeDateToUTC(new Date())
                                + "] unrecoverable executeJob: " + ex.getClass().getCanonicalName() + " ");
                        ex.printStackTrace();
                    }
                }

                // Only logged; the loop carries on regardless.
                if (mergeJobExecutor.getActiveCount() > maximumPoolSize) {
                    logger.error("Job Executor has more jobs that can be handled! "
                            + mergeJobExecutor.getActiveCount());
                }

                logger.debug("TotalToProcess = " + Integer.toString(totalToProcess) + " totalCompleted "
                        + Integer.toString(totalCompletedJobs) + " totalFailed "
                        + Integer.toString(failedPidSet.size()) + " total Unrecoverable "
                        + Integer.toString(totalUnrecoverableExceptions));
            } while (mergeJobExecutor.getActiveCount() != 0
                    || totalToProcess > totalCompletedJobs + totalUnrecoverableExceptions
                            + failedPidSet.size());
            // end loop

        } catch (DataAccessException dae) {
            dae.printStackTrace();
            throw dae;
        } catch (Exception ex) {
            ex.printStackTrace();
            // the repositories' data access errors are runtime exceptions
            if (ex instanceof RuntimeException) {
                throw (RuntimeException) ex;
            }
        } finally {
            logger.info("Number of Jobs Successfuly Completed " + totalCompletedJobs);
            logger.info("Number of Jobs on Failed " + failedPidSet.size());
            logger.info("Number of Jobs with Unrecoverable Exceptions " + totalUnrecoverableExceptions);
            // Interrupts running jobs and drops queued ones, on every exit path.
            mergeJobExecutor.shutdownNow();
        }
    }

    /**
     * report the total completed jobs
     * 
     * @return number of successfully completed jobs
     */
    public Integer getTotalCompletedJobs() {
        return totalCompletedJobs;
    }

    /**
     * report the total failed jobs
     * 
     * @return number of failed pids plus unrecoverable exceptions
     */
    public Integer getTotalFailedJobs() {
        // Sums distinct failed pids and unrecoverable exceptions, so one pid could be counted in
        // both.
        return totalUnrecoverableExceptions + failedPidSet.size();
    }

    /**
     * report the total jobs that had to be processed
     * 
     * @return number of pids to process
     */
    public Integer getTotalToProcess() {
        return totalToProcess;
    }

    /**
     * Determine if a tidy merge job should retry based on the throwables in the job's
     * failure cause chain. We retry as long as we have not exceeded the max retry.
     * 
     * @param retryJob
     * @return true if the job should be resubmitted
     */
    private Boolean canHazRetry(TidyJob retryJob) {
        // Returns false for pids already in failedPidSet and for non-transient failures. With
        // maxPidRetry 3: the first failure stores 0 and retries. The second and third failures
        // store 1 and 2 and retry. The fourth failure reaches 3 and gives up. So a pid runs at
        // most four times. retryJobPids is a plain HashMap, touched only from the executeJobs
        // thread.
        Boolean retry = false;
        // if is transient error we resubmit, if already failed leave.
        if (!failedPidSet.contains(retryJob.getPid())) {
            if (hasTransientThrowable(retryJob.getFailure())) {
                // retry
                if (!retryJobPids.containsKey(retryJob.getPid())) {
                    retryJobPids.put(retryJob.getPid(), 0);
                    retry = true;
                    logger.info("retry " + retryJob.getPid().getValue() + " because of SocketTimeoutException");
                } else {
                    Integer failedCount = retryJobPids.get(retryJob.getPid());
                    failedCount += 1;
                    logger.info("retry " + retryJob.getPid().getValue() + " with count " + failedCount);
                    if (failedCount >= maxPidRetry) {
                        // exceeded the retry
                        logger.warn("fail count exceeded removing job from retry, adding to failedPidSet: "
                                + retryJob.getPid().getValue());
                        // Dropping the entry on giving up leaves the caller to record the pid as
                        // failed.
                        retryJobPids.remove(retryJob.getPid());
                    } else {
                        retryJobPids.put(retryJob.getPid(), failedCount);

                        retry = true;
                    }
                }
            }
        }
        return retry;
    }

    /**
     * Check tidy merge job failure Throwable for a throwable that might be transient.
     * This will drill through the cause chain until the root cause checking for known
     * transient exceptions: socket timeouts, connect timeouts and unverified SSL peers.
     * Returns true if any exception in the cause chain is found to be transient.
     * 
     * @param t
     * @return true if a transient throwable is in the cause chain
     */
    private Boolean hasTransientThrowable(Throwable t) {
        // Stops at the first transient match. Covers the connect timeouts from both HttpClient 4
        // and commons-httpclient 3.
        Boolean isTransient = false;
        // Holds every cause already seen; when add returns false the chain loops back on itself
        // and the walk stops.
        Set<Throwable> causeList = new HashSet<Throwable>();
        if (t != null) {
            logger.debug(t.getMessage());
        }
        Boolean addedCause = causeList.add(t);
        do {
            if (t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException
                    || t instanceof org.apache.commons.httpclient.ConnectTimeoutException
                    || t instanceof SSLPeerUnverifiedException) {
                isTransient = true;
            }
            t = t.getCause();
            if (t != null) {
                logger.debug(t.getMessage());
            }
            // Also records the final null, which ends the walk through the t != null test.
            addedCause = causeList.add(t);
        } while (t != null && !isTransient && addedCause);

        return isTransient;
    }

}
