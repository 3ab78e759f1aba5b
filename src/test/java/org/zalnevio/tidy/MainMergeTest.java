/*
 * Runs Main's merge method end to end against the PostgreSQL test databases and the node server
 * that ExampleFixture sets up, then checks what ends up in the databases. These checks cover the
 * merged documents written back to every CN database, and the statuses, authoritative copies,
 * reviews and change records in the results database. A second executor over the same run must
 * then find nothing left to process.
 */
package org.zalnevio.tidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zalnevio.configuration.Settings;
import org.zalnevio.tidy.concurrent.TidyJobFactory;
import org.zalnevio.tidy.dao.PostgresRepositoryConfiguration;
import org.zalnevio.tidy.dao.SystemMetadataTidyDaoImpl;
import org.zalnevio.tidy.merge.AuthMNSystemMetadataProxy;
import org.zalnevio.tidy.merge.MergeExecutorService;

/**
 * tidy --method merge on the README's example: three CN databases whose copies of tidy.1.1 and
 * tidy.2.1 differ, and tidy.3.1, whose authoritative node nothing serves.
 */
public class MainMergeTest {

	@BeforeClass
	public static void setUp() throws Exception {
		ExampleFixture.useTestDatabases();
		ExampleFixture.loadExample();
		ExampleFixture.startNodeServer();
		// Set before Main.main is called, so that the run it starts sees this value.
		Settings.getConfiguration().setProperty("tidy.merge.executor.future.timeout.seconds", 1);
	}

	/**
	 * Maps column one to column two of each row; a repeated key keeps the last row's value, so
	 * callers either query a unique first column or use only the key set.
	 */
	private static Map<String, String> query(String database, String sql) throws Exception {
		Map<String, String> rows = new HashMap<String, String>();
		try (Connection connection = DriverManager.getConnection(ExampleFixture.url(database), "postgres", "");
				ResultSet rs = connection.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				rows.put(rs.getString(1), rs.getString(2));
			}
		}
		return rows;
	}

	@Test
	public void mergeWritesTheMergedCopiesAndTheResults() throws Exception {
		Main.main(new String[] { "--method", "merge" });

		// orc's rows serve as the reference: every CN database, orc included, must hold the same
		// text for both pids whose copies differed.
		Map<String, String> merged = query("tidy_test_orc", "select guid, system_metadata from systemmetadata");
		// tidy.3.1 is still present alongside the two merged pids, giving three rows.
		assertEquals(3, merged.size());
		for (String cn : ExampleFixture.CNS) {
			Map<String, String> copies = query("tidy_test_" + cn, "select guid, system_metadata from systemmetadata");
			assertEquals(merged.get("tidy.1.1"), copies.get("tidy.1.1"));
			assertEquals(merged.get("tidy.2.1"), copies.get("tidy.2.1"));
		}
		String tidy11 = merged.get("tidy.1.1");
		assertTrue(tidy11.contains("<serialVersion>3</serialVersion>"));
		for (String node : new String[] { "mnA", "mnB", "mnC", "mnD" }) {
			assertTrue(node, tidy11.contains("<replicaMemberNode>urn:node:" + node + "</replicaMemberNode>"));
		}
		// the access policy comes from the authoritative node's copy
		assertTrue(tidy11.contains("uid=reviewer,o=example"));

		Map<String, String> status = query("tidy_test_results", "select pid, mergestatusstr from mergeresult where runid = 999");
		assertEquals("SUCCESS", status.get("tidy.1.1"));
		assertEquals("SUCCESS", status.get("tidy.2.1"));
		assertEquals("FAILURE", status.get("tidy.3.1"));
		// This query is not restricted to a run; it only requires that an authoritative copy was
		// stored for tidy.2.1.
		assertNotNull(query("tidy_test_results", "select pid, mnsystemmetadatastr from mergeresult").get("tidy.2.1"));
		// The review of the failed pid must name the authoritative node that could not be reached.
		assertTrue(query("tidy_test_results", "select pid, review from mergeresult").get("tidy.3.1").contains("mnGone"));
		// Keyed by attribute, so the set holds each changed attribute once however many rows
		// repeat it; replica changes carry the node in the attribute path.
		Set<String> changed = new HashSet<String>(query("tidy_test_results",
				"select attribute, pid from changerecord where pid = 'tidy.2.1'").keySet());
		assertEquals(new HashSet<String>(Arrays.asList("RightsHolder", "Archived", "DateSysMetadataModified",
				"ReplicaList/urn:node:mnB")), changed);

		// a second run of the same run id skips the pids merged with SUCCESS
		for (String cn : ExampleFixture.CNS) {
			// Deleting the failed pid from every CN database removes it from the listing, so only
			// the two SUCCESS pids remain; both must be skipped, giving a total of zero.
			ExampleFixture.update("tidy_test_" + cn, "delete from systemmetadata where guid = ?", "tidy.3.1");
		}
		PostgresRepositoryConfiguration repositories = new PostgresRepositoryConfiguration();
		// The context must be initialised before the repositories are fetched, and closed only
		// after executeJobs has finished with them.
		repositories.initContext();
		SystemMetadataTidyDaoImpl dao = new SystemMetadataTidyDaoImpl();
		MergeExecutorService again = new MergeExecutorService(dao, repositories.getMergeResultRepository(),
				new TidyJobFactory(dao, repositories.getMergeResultRepository(), repositories.getChangeRecordRepository(),
						new AuthMNSystemMetadataProxy()));
		again.executeJobs();
		repositories.closeContext();
		assertEquals(0, again.getTotalToProcess().intValue());
	}
}
