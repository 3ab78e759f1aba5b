/*
 * Seeds the results database with merge results and runs PostMerge, then reads the node server's
 * printed output to see which replica notifications were sent. result builds each MergeResult,
 * optionally with a merged document taken from the example's tidy.1.1, renamed to the pid and
 * given extra replicas. setUp points the filters and run id at the fixture before the repository
 * is opened.
 */
package org.zalnevio.tidy;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.Replica;
import org.zalnevio.service.types.v1.ReplicationStatus;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;
import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.zalnevio.tidy.dao.MergeStatus;
import org.zalnevio.tidy.dao.PostgresRepositoryConfiguration;

/**
 * tidy --method evict over the results of run 7, with urn:node:mnB and the pid excluded.1.1
 * excluded, against the example's node list: mnA and mnB are tier-3 member nodes, mnC's MNStorage
 * is unavailable and mnD has none.
 */
public class PostMergeTest {

	/**
	 * Opened once in setUp and used by the test; the rows it saves stay in tidy_test_results until
	 * the next setUp drops the tables.
	 */
	private static MergeResultRepository repository;

	@BeforeClass
	public static void setUp() throws Exception {
		ExampleFixture.useTestDatabases();
		// Dropping the tables leaves no results from earlier runs or tests to be read back.
		ExampleFixture.execute("tidy_test_results", "drop table if exists mergeresult, changerecord");
		ExampleFixture.startNodeServer();
		File pidFile = File.createTempFile("excluded-pids", ".txt");
		pidFile.deleteOnExit();
		Files.write(pidFile.toPath(), "excluded.1.1\n".getBytes(StandardCharsets.UTF_8));
		Settings.getConfiguration().setProperty("tidy.filter.pids.filepath", pidFile.getPath());
		Settings.getConfiguration().setProperty("tidy.filter.nodes", "urn:node:mnB");
		Settings.getConfiguration().setProperty("tidy.run.id", 7L);
		PostgresRepositoryConfiguration repositories = new PostgresRepositoryConfiguration();
		repositories.initContext();
		repository = repositories.getMergeResultRepository();
	}

	private static MergeResult result(String pid, long runId, MergeStatus status, boolean merged) throws Exception {
		MergeResult result = new MergeResult();
		result.setPid(pid);
		result.setRunId(runId);
		result.setMergeStatus(status);
		if (merged) {
			SystemMetadata sysmeta = TypeMarshaller.unmarshalTypeFromStream(SystemMetadata.class,
					new FileInputStream("stubs/example/nodes/cn/tidy.1.1.xml"));
			// Renaming the identifier lets every pid's document come from the same source file.
			sysmeta.getIdentifier().setValue(pid);
			// In the node list, mnC's MNStorage is unavailable and mnD has none, so these replicas
			// must get no notification.
			for (String node : new String[] { "urn:node:mnC", "urn:node:mnD" }) {
				Replica replica = new Replica();
				replica.setReplicaMemberNode(new NodeReference());
				replica.getReplicaMemberNode().setValue(node);
				replica.setReplicationStatus(ReplicationStatus.COMPLETED);
				replica.setReplicaVerified(new Date());
				sysmeta.addReplica(replica);
			}
			result.setMergedSystemMetadata(sysmeta);
		}
		return result;
	}

	/**
	 * The first page holds 1000 results of the run without a merged document; the second the
	 * results that matter, beside results of another status and of another run.
	 */
	@Test
	public void onlyTier3ReplicasOfTheRunsSuccessesAreNotified() throws Exception {
		List<MergeResult> results = new ArrayList<MergeResult>();
		// These rows come first, so the test fails unless PostMerge reads past them; having no
		// merged document, they must yield no notification.
		for (int i = 0; i < 1000; i++) {
			results.add(result("empty." + i, 7, MergeStatus.SUCCESS, false));
		}
		results.add(result("tidy.1.1", 7, MergeStatus.SUCCESS, true));
		// excluded.1.1 is in the pid file, so it must be skipped although it succeeded; failed.1.1
		// has the wrong status and other.1.1 the wrong run.
		results.add(result("excluded.1.1", 7, MergeStatus.SUCCESS, true));
		results.add(result("failed.1.1", 7, MergeStatus.FAILURE, true));
		results.add(result("other.1.1", 8, MergeStatus.SUCCESS, true));
		repository.save(results);

		new PostMerge(repository).postMerge();

		List<String> calls = new ArrayList<String>();
		// Holds everything the server printed since startNodeServer wrapped System.out, so only
		// the dirtySystemMetadata lines are kept.
		for (String line : ExampleFixture.serverOutput().split("\n")) {
			if (line.startsWith("dirtySystemMetadata")) {
				calls.add(line.trim());
			}
		}
		// The single expected call goes to mnA for tidy.1.1, because mnB is excluded by
		// tidy.filter.nodes and mnC and mnD lack a usable MNStorage.
		assertEquals(Arrays.asList("dirtySystemMetadata mnA tidy.1.1 2"), calls);
	}
}
