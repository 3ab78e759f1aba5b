package org.zalnevio.tidy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;

import org.zalnevio.configuration.Settings;
import org.zalnevio.stubs.NodeServer;

/**
 * Sets the README's example up for a test: the test databases on the local PostgreSQL, loaded
 * with the example copies, and the stand-in node server on the example's nodes.
 */
public class ExampleFixture {

	/**
	 * Each name is used as the database tidy_test_<name>.
	 */
	public static final String[] CNS = { "orc", "unm", "ucsb" };

	private static final ByteArrayOutputStream serverOutput = new ByteArrayOutputStream();

	public static String url(String database) {
		return "jdbc:postgresql://127.0.0.1:5432/" + database;
	}

	/**
	 * Points the settings at the test databases: tidy_test_orc, _unm, _ucsb and tidy_test_results.
	 */
	public static void useTestDatabases() {
		// results holds the mergeresult and changerecord tables.
		for (String database : new String[] { "orc", "unm", "ucsb", "results" }) {
			Settings.getConfiguration().setProperty("tidy.dao." + database + ".url", url("tidy_test_" + database));
			Settings.getConfiguration().setProperty("tidy.dao." + database + ".user", "postgres");
			Settings.getConfiguration().setProperty("tidy.dao." + database + ".password", "");
		}
	}

	/**
	 * Empties the results database and loads each CN database with its example copies.
	 */
	public static void loadExample() throws Exception {
		// Dropping both tables means no result of an earlier run is found.
		execute("tidy_test_results", "drop table if exists mergeresult, changerecord");
		for (String cn : CNS) {
			loadCnDatabase("tidy_test_" + cn, "stubs/example/cn-" + cn + ".sql");
		}
	}

	public static void loadCnDatabase(String database, String exampleSql) throws Exception {
		// Runs the schema script, then truncate, then the example's rows, all in one call. The
		// truncate removes rows left by an earlier run.
		execute(database, read("src/main/resources/systemmetadata.sql") + ";truncate systemmetadata;"
				+ read(exampleSql));
	}

	public static void execute(String database, String sql) throws Exception {
		try (Connection connection = DriverManager.getConnection(url(database), "postgres", "");
				Statement statement = connection.createStatement()) {
			// A plain Statement may carry several statements separated by semicolons.
			statement.execute(sql);
		}
	}

	/**
	 * Runs one statement whose values are the parameters.
	 */
	public static void update(String database, String sql, String... values) throws Exception {
		try (Connection connection = DriverManager.getConnection(url(database), "postgres", "");
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				// JDBC parameters are 1-based, so values[0] binds the first placeholder.
				statement.setString(i + 1, values[i]);
			}
			statement.executeUpdate();
		}
	}

	/**
	 * The path is relative to the working directory, so tests must run from the project root.
	 */
	public static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	/**
	 * Starts the node server on the example's nodes at a free port, and points cn.nodelist.file at
	 * a copy of the example's node list with that port. What the server prints is kept.
	 */
	public static File startNodeServer() throws Exception {
		int port;
		// Port 0 lets the system pick a free port. The socket is closed so the node server can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		final PrintStream console = System.out;
		// System.out stays replaced for the rest of the JVM. Every later print goes to the console
		// and also to serverOutput.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				serverOutput.write(b);
			}
		}, true));
		NodeServer.main(new String[] { "stubs/example/nodes", Integer.toString(port) });
		File nodeList = File.createTempFile("nodelist", ".xml");
		nodeList.deleteOnExit();
		Files.write(nodeList.toPath(), read("stubs/example/nodelist.xml").replace("127.0.0.1:8180", "127.0.0.1:" + port)
				.getBytes(StandardCharsets.UTF_8));
		Settings.getConfiguration().setProperty("cn.nodelist.file", nodeList.getPath());
		return nodeList;
	}

	public static String serverOutput() {
		// Holds everything printed since the first start. The buffer is static, so it spans all
		// tests in the JVM.
		return new String(serverOutput.toByteArray(), StandardCharsets.UTF_8);
	}
}
