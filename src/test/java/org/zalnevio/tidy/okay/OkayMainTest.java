/*
 * Drives okay end to end. setUp starts the node server and writes two files: a temporary
 * tidy.properties that points at the server's node list, and a metacat.properties aimed at the
 * test database. Each test reloads that database and may change it. runOkay then launches Main in
 * a child JVM, and the test matches text in its combined log. restoreMetacatProperties puts back
 * any metacat.properties that existed before, or deletes the one written here.
 */
package org.zalnevio.tidy.okay;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.zalnevio.tidy.ExampleFixture;

/**
 * Runs okay in a child JVM, since it ends with System.exit, against the Metacat database
 * tidy_test_metacat holding the example's ORC copies, and the example's coordinating node
 * served by the node server: both hold tidy.1.1, tidy.2.1 and tidy.3.1.
 */
public class OkayMainTest {

	/**
	 * This is a fixed system path, so setUp saves any file already there and
	 * restoreMetacatProperties puts it back. The test process needs write access to it.
	 */
	private static final File METACAT_PROPERTIES = new File(
			"/var/lib/tomcat6/webapps/metacat/WEB-INF/metacat.properties");

	private static byte[] savedMetacatProperties;
	private static File configFolder;

	@BeforeClass
	public static void setUp() throws Exception {
		File nodeList = ExampleFixture.startNodeServer();
		configFolder = Files.createTempDirectory("okay").toFile();
		// Only the node list line of the main tidy.properties is changed. If that exact line is
		// absent, replace leaves the copy as it is, and okay reads the example node list.
		Files.write(new File(configFolder, "tidy.properties").toPath(),
				ExampleFixture.read("src/main/resources/tidy.properties")
						.replace("cn.nodelist.file=stubs/example/nodelist.xml", "cn.nodelist.file=" + nodeList.getPath())
						.getBytes(StandardCharsets.UTF_8));
		if (METACAT_PROPERTIES.exists()) {
			savedMetacatProperties = Files.readAllBytes(METACAT_PROPERTIES.toPath());
		}
		// mkdirs lets the test run where the Tomcat folders do not exist yet.
		METACAT_PROPERTIES.getParentFile().mkdirs();
		Files.write(METACAT_PROPERTIES.toPath(), ("database.connectionURI=" + ExampleFixture.url("tidy_test_metacat")
				+ "\ndatabase.user=postgres\ndatabase.password=\n").getBytes(StandardCharsets.UTF_8));
	}

	@AfterClass
	public static void restoreMetacatProperties() throws Exception {
		if (savedMetacatProperties != null) {
			Files.write(METACAT_PROPERTIES.toPath(), savedMetacatProperties);
		} else {
			METACAT_PROPERTIES.delete();
		}
	}

	@Before
	public void loadDatabase() throws Exception {
		// Runs before each test, so rows that one test deletes or inserts do not carry into the
		// next.
		ExampleFixture.loadCnDatabase("tidy_test_metacat", "stubs/example/cn-orc.sql");
	}

	/**
	 * okay's log, with the test's tidy.properties first on its classpath.
	 */
	private static String runOkay() throws Exception {
		Process okay = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				configFolder.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
				Main.class.getName()).redirectErrorStream(true).start();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		try (InputStream in = okay.getInputStream()) {
			byte[] buffer = new byte[8192];
			// The log is drained fully before waitFor, because a child blocked on a full output
			// pipe would never exit.
			for (int n; (n = in.read(buffer)) != -1;) {
				log.write(buffer, 0, n);
			}
		}
		okay.waitFor();
		return new String(log.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void sameIdentifiersAreOkay() throws Exception {
		String log = runOkay();
		assertTrue(log, log.contains("listObjects appears okay with 3 # of objects from a count of 3"));
		assertTrue(log, log.contains("getSystemMetadatas appear okay"));
		assertTrue(log, log.contains("d1 tidy is okay"));
	}

	@Test
	public void pidListedByTheCnButNotInTheDatabaseFailsListObjects() throws Exception {
		// Only the database loses tidy.2.1, while the node server still lists it, so listObjects
		// must fail and the metadata lookups still pass.
		ExampleFixture.update("tidy_test_metacat", "delete from systemmetadata where guid = ?", "tidy.2.1");
		String log = runOkay();
		assertTrue(log, log.contains("tidy.2.1 was found in database but not in list objects"));
		assertTrue(log, log.contains("listOjects failed"));
		assertTrue(log, log.contains("getSystemMetadatas appear okay"));
	}

	/**
	 * A failed lookup for the first member node, mnA, still leaves mnB's pids looked up.
	 */
	@Test
	public void pidTheCnCannotReturnFailsGetSystemMetadatas() throws Exception {
		// Both pids exist only in the database, so each lookup at the CN answers 404. Asserting
		// both messages checks that okay goes on after the first failure.
		ExampleFixture.update("tidy_test_metacat", "insert into systemmetadata values (?, ?, ?)", "tidy.9.1",
				"urn:node:mnA", "<unused/>");
		ExampleFixture.update("tidy_test_metacat", "insert into systemmetadata values (?, ?, ?)", "tidy.8.1",
				"urn:node:mnB", "<unused/>");
		String log = runOkay();
		assertTrue(log, log.contains("listObjects appears okay"));
		assertTrue(log, log.contains("/v1/meta/tidy.9.1 was not found"));
		assertTrue(log, log.contains("/v1/meta/tidy.8.1 was not found"));
		assertTrue(log, log.contains("getSystemMetadatas failed"));
	}
}
