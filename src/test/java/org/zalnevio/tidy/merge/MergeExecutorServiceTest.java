/*
 * Tests for MergeExecutorService, run under JUnit 4. Each test builds a mock system-metadata DAO
 * and a mock merge-result repository, then passes them to both a TidyJobFactory and the executor.
 * It picks the mock job class through a static call on TidyJobFactory, runs executeJobs, and reads
 * the executor's counters afterwards. The shared state is the global Settings configuration, which
 * is filled once before any test runs, and the static job class name, which each test sets for
 * itself. Five tests check that every item to process is counted as either completed or failed.
 * The fatal test instead checks that both counters stay at zero.
 */
package org.zalnevio.tidy.merge;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.configuration.Settings;
import org.zalnevio.mock.tidy.dao.MockEmptyMergeResultRepository;
import org.zalnevio.mock.tidy.dao.MockKnbMergeResultRepository;
import org.zalnevio.mock.tidy.dao.MockKnbSystemMetadataTidyDao;
import org.zalnevio.mock.tidy.dao.MockSimpleSystemMetadataTidyDao;
import org.zalnevio.tidy.concurrent.MockExecutionTimeoutTidyJob;
import org.zalnevio.tidy.concurrent.MockFailureTidyJob;
import org.zalnevio.tidy.concurrent.MockFatalTidyJob;
import org.zalnevio.tidy.concurrent.MockSuccessfulTidyJob;
import org.zalnevio.tidy.concurrent.MockTimeoutTidyJob;
import org.zalnevio.tidy.concurrent.TidyJobFactory;
import org.zalnevio.tidy.dao.ChangeRecordRepository;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.zalnevio.tidy.dao.SystemMetadataTidyDao;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class MergeExecutorServiceTest {

    private static Log logger = LogFactory
            .getLog(MergeExecutorServiceTest.class);

    /**
     * Runs once before all tests and adds the tidy.merge.executor.* properties to the shared
     * Settings configuration, so they are already present when any test constructs a
     * MergeExecutorService.
     */
    @BeforeClass
    public static void initTest() {

    	// Declared as Integer and Long, so addProperty receives boxed values of those exact types
    	// rather than bare literals.
    	Integer maxTimoutCount = 3;
    	Long futureTimeoutSeconds = 1L;

        // Stores a queue minimum of 5 and a maximum of 10 under the executor's queue keys. The
        // timeout count of 3 and the timeout of 1 second follow below.
        Settings.getConfiguration().addProperty(
                "tidy.merge.executor.queue.min.size", 5);
        Settings.getConfiguration().addProperty(
                "tidy.merge.executor.queue.max.size", 10);
        
        Settings.getConfiguration().addProperty(
                "tidy.merge.executor.future.timeout.count.max", maxTimoutCount);
        
        Settings.getConfiguration().addProperty(
                "tidy.merge.executor.future.timeout.seconds", futureTimeoutSeconds);
    }

    /**
     * Uses the KNB metadata mock, an empty merge-result repository and jobs that succeed. It
     * checks only the counter invariant, not a specific count.
     */
    @Test
    public void executeSuccessfulMergeExecuturServiceTest()
    		throws DataAccessException {

        SystemMetadataTidyDao systemMetadataDao = new MockKnbSystemMetadataTidyDao();
        MergeResultRepository mergeResultRepository = new MockEmptyMergeResultRepository();
        // In every test only the DAO and the merge-result repository are mock objects. The
        // change-record repository and the delegate are handed to the factory as null.
        ChangeRecordRepository changeRecordRepository = null;
        MNSystemMetadataDelegate SystemMetadataDelegate = null;

        TidyJobFactory mockTidyJobFactory = new TidyJobFactory(
                systemMetadataDao,
                mergeResultRepository,
                changeRecordRepository,
                SystemMetadataDelegate);

        // This is a static call, so the chosen class name outlives this test. Each test sets it
        // again before it builds its executor, so the order in which tests run does not decide
        // which job class is used.
        TidyJobFactory
                .setTidyJobClassName(MockSuccessfulTidyJob.class
                        .getCanonicalName());

        // The executor receives the same DAO and repository instances that the factory holds, so
        // the items it reads and the jobs the factory creates work on one shared set of mock data.
        MergeExecutorService testMergeExecutorService = new MergeExecutorService(
                systemMetadataDao,
                mergeResultRepository,
                mockTidyJobFactory);

        testMergeExecutorService.executeJobs();
        // Logs the three counters as "toProcess completed failed" so a failing assertion can be
        // diagnosed from the test output.
        logger.info(testMergeExecutorService.getTotalToProcess() + " "
                + testMergeExecutorService.getTotalCompletedJobs() + " "
                + testMergeExecutorService.getTotalFailedJobs());
        // Passes only when every item is counted exactly once as completed or failed. For example,
        // 14 to process with 10 completed and 4 failed passes, while an item counted in neither
        // total makes the sum fall short.
        Assert.assertTrue(
                testMergeExecutorService.getTotalToProcess().intValue() == testMergeExecutorService
                        .getTotalCompletedJobs().intValue()
                        + testMergeExecutorService.getTotalFailedJobs()
                                .intValue());
    }

    /**
     * Same setup as the first test, except that the merge-result repository is the KNB mock
     * instead of the empty one.
     */
    @Test
    public void executeSuccessfulMergeExecuturWithMergeResultsServiceTest()
    		throws DataAccessException {

        SystemMetadataTidyDao systemMetadataDao = new MockKnbSystemMetadataTidyDao();
        MergeResultRepository mergeResultRepository = new MockKnbMergeResultRepository();
        ChangeRecordRepository changeRecordRepository = null;
        MNSystemMetadataDelegate SystemMetadataDelegate = null;

        TidyJobFactory mockTidyJobFactory = new TidyJobFactory(
                systemMetadataDao,
                mergeResultRepository,
                changeRecordRepository,
                SystemMetadataDelegate);

        TidyJobFactory
                .setTidyJobClassName(MockSuccessfulTidyJob.class
                        .getCanonicalName());

        MergeExecutorService testMergeExecutorService = new MergeExecutorService(
                systemMetadataDao,
                mergeResultRepository,
                mockTidyJobFactory);

        testMergeExecutorService.executeJobs();
        logger.debug(testMergeExecutorService.getTotalToProcess()
                + " "
                + testMergeExecutorService.getTotalCompletedJobs() + " "
                + testMergeExecutorService.getTotalFailedJobs());
        // With this DAO and repository pairing the executor must report exactly 14 items to
        // process. The call names junit.framework.Assert in full because org.junit.Assert is the
        // imported Assert.
        junit.framework.Assert.assertEquals(
                14,
                testMergeExecutorService.getTotalToProcess().intValue());
        // Beyond the fixed count, every one of the 14 items must still end up in the completed or
        // the failed total.
        Assert.assertTrue(
                testMergeExecutorService.getTotalToProcess().intValue() == testMergeExecutorService
                        .getTotalCompletedJobs().intValue()
                        + testMergeExecutorService.getTotalFailedJobs()
                                .intValue());
    }

    /**
     * Switches the factory to the failing mock job. Failed jobs must still be counted, so the sum
     * of completed and failed must still match the total.
     */
    @Test
    public void executeFailedMergeExecuturServiceTest()
    		throws DataAccessException {

        SystemMetadataTidyDao systemMetadataDao = new MockKnbSystemMetadataTidyDao();
        MergeResultRepository mergeResultRepository = new MockEmptyMergeResultRepository();
        ChangeRecordRepository changeRecordRepository = null;
        MNSystemMetadataDelegate SystemMetadataDelegate = null;

        TidyJobFactory mockTidyJobFactory = new TidyJobFactory(
                systemMetadataDao,
                mergeResultRepository,
                changeRecordRepository,
                SystemMetadataDelegate);

        TidyJobFactory.setTidyJobClassName(MockFailureTidyJob.class
                .getCanonicalName());

        MergeExecutorService testMergeExecutorService = new MergeExecutorService(
                systemMetadataDao,
                mergeResultRepository,
                mockTidyJobFactory);

        testMergeExecutorService.executeJobs();
        logger.info(testMergeExecutorService.getTotalToProcess() + " "
                + testMergeExecutorService.getTotalCompletedJobs() + " "
                + testMergeExecutorService.getTotalFailedJobs());
        Assert.assertTrue(
                testMergeExecutorService.getTotalToProcess().intValue() == testMergeExecutorService
                        .getTotalCompletedJobs().intValue()
                        + testMergeExecutorService.getTotalFailedJobs()
                                .intValue());
    }

    /**
     * Uses the timeout mock job, with the one-second future timeout and the maximum of three
     * timeouts set in initTest. Even then, each item must land in the completed or the failed
     * total.
     */
    @Test
    public void executeTimeoutMergeExecuturServiceTest()
    		throws DataAccessException {

        SystemMetadataTidyDao systemMetadataDao = new MockKnbSystemMetadataTidyDao();
        MergeResultRepository mergeResultRepository = new MockEmptyMergeResultRepository();
        ChangeRecordRepository changeRecordRepository = null;
        MNSystemMetadataDelegate SystemMetadataDelegate = null;

        TidyJobFactory mockTidyJobFactory = new TidyJobFactory(
                systemMetadataDao,
                mergeResultRepository,
                changeRecordRepository,
                SystemMetadataDelegate);

        TidyJobFactory.setTidyJobClassName(MockTimeoutTidyJob.class
                .getCanonicalName());

        MergeExecutorService testMergeExecutorService = new MergeExecutorService(
                systemMetadataDao,
                mergeResultRepository,
                mockTidyJobFactory);

        testMergeExecutorService.executeJobs();
        logger.info(testMergeExecutorService.getTotalToProcess() + " "
                + testMergeExecutorService.getTotalCompletedJobs() + " "
                + testMergeExecutorService.getTotalFailedJobs());
        Assert.assertTrue(
                testMergeExecutorService.getTotalToProcess().intValue() == testMergeExecutorService
                        .getTotalCompletedJobs().intValue()
                        + testMergeExecutorService.getTotalFailedJobs()
                        .intValue());
    }

    /**
     * Uses the execution-timeout mock job under the same invariant as the other failure cases.
     */
    @Test
    public void executeExecutionTimeoutMergeExecuturServiceTest()
    		throws DataAccessException {

        SystemMetadataTidyDao systemMetadataDao = new MockKnbSystemMetadataTidyDao();
        MergeResultRepository mergeResultRepository = new MockEmptyMergeResultRepository();
        ChangeRecordRepository changeRecordRepository = null;
        MNSystemMetadataDelegate SystemMetadataDelegate = null;

        TidyJobFactory mockTidyJobFactory = new TidyJobFactory(
                systemMetadataDao,
                mergeResultRepository,
                changeRecordRepository,
                SystemMetadataDelegate);

        TidyJobFactory.setTidyJobClassName(MockExecutionTimeoutTidyJob.class
                .getCanonicalName());

        MergeExecutorService testMergeExecutorService = new MergeExecutorService(
                systemMetadataDao,
                mergeResultRepository,
                mockTidyJobFactory);

        testMergeExecutorService.executeJobs();

        logger.info(testMergeExecutorService.getTotalToProcess() + " "
                + testMergeExecutorService.getTotalCompletedJobs() + " "
                + testMergeExecutorService.getTotalFailedJobs());

        Assert.assertTrue(
                testMergeExecutorService.getTotalToProcess().intValue() == testMergeExecutorService
                        .getTotalCompletedJobs().intValue()
                        + testMergeExecutorService.getTotalFailedJobs()
                                .intValue());
    }

    /**
     * Pairs the simple metadata DAO with the fatal mock job. This test alone asserts on the
     * absolute counters rather than on their sum.
     */
    @Test
    public void executeFatalMergeExecuturServiceTest()
    		throws DataAccessException {

        SystemMetadataTidyDao systemMetadataDao = new MockSimpleSystemMetadataTidyDao();
        MergeResultRepository mergeResultRepository = new MockEmptyMergeResultRepository();
        ChangeRecordRepository changeRecordRepository = null;
        MNSystemMetadataDelegate SystemMetadataDelegate = null;

        TidyJobFactory mockTidyJobFactory = new TidyJobFactory(
                systemMetadataDao,
                mergeResultRepository,
                changeRecordRepository,
                SystemMetadataDelegate);

        TidyJobFactory.setTidyJobClassName(MockFatalTidyJob.class
                .getCanonicalName());

        MergeExecutorService testMergeExecutorService = new MergeExecutorService(
                systemMetadataDao,
                mergeResultRepository,
                mockTidyJobFactory);

        testMergeExecutorService.executeJobs();
        logger.info(testMergeExecutorService.getTotalToProcess() + " "
                + testMergeExecutorService.getTotalCompletedJobs() + " "
                + testMergeExecutorService.getTotalFailedJobs());
        // Requires that neither counter moved, which means no job was recorded as completed or
        // failed. getTotalToProcess is logged above but is not checked here.
        Assert.assertTrue(testMergeExecutorService.getTotalCompletedJobs().intValue() == 0
                && testMergeExecutorService.getTotalFailedJobs().intValue() == 0);
    }

}
