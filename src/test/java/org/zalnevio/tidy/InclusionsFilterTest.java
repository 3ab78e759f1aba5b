/*
 * Checks that InclusionsFilter excludes a pid when its node is listed in tidy.filter.nodes, or
 * when its value is a line of the file named by tidy.filter.pids.filepath. It also checks how that
 * file is split into lines, and that a missing file gives an empty list.
 */
package org.zalnevio.tidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;

public class InclusionsFilterTest {

	private static File pidFile;

	/**
	 * The filter reads its settings once, when first built: they are set before that.
	 */
	@BeforeClass
	public static void configure() throws Exception {
		// The file is deleted when the JVM exits, so each run writes its own list.
		pidFile = File.createTempFile("excluded-pids", ".txt");
		pidFile.deleteOnExit();
		// a pid with a two-byte character, and a last line without a line end
		Files.write(pidFile.toPath(), "excluded.1.1\r\nexcl\u00fcded.2.1\r\nexcluded.3.1".getBytes(StandardCharsets.UTF_8));
		Settings.getConfiguration().setProperty("tidy.filter.nodes", "urn:node:mnExcluded");
		Settings.getConfiguration().setProperty("tidy.filter.pids.filepath", pidFile.getPath());
	}

	private static Identifier pid(String value) {
		Identifier pid = new Identifier();
		pid.setValue(value);
		return pid;
	}

	private static NodeReference node(String value) {
		NodeReference node = new NodeReference();
		node.setValue(value);
		return node;
	}

	@Test
	public void listedNodesAndPidsAreExcluded() throws Exception {
		InclusionsFilter filter = InclusionsFilter.getInstance();
		// A pid that is not in the file is still excluded on the listed node, so the node setting
		// decides on its own; the next two exclude pids from the file on a node that is not
		// listed.
		assertFalse(filter.shouldInclude(pid("kept.1.1"), node("urn:node:mnExcluded")));
		assertFalse(filter.shouldInclude(pid("excl\u00fcded.2.1"), node("urn:node:mnA")));
		assertFalse(filter.shouldInclude(pid("excluded.3.1"), node("urn:node:mnA")));
		// Only a pid that is in neither list, on a node that is not listed, is included.
		assertTrue(filter.shouldInclude(pid("kept.1.1"), node("urn:node:mnA")));
	}

	@Test
	public void bypassListFromFileHoldsEachLine() {
		// To match exactly, the \r\n ends must be stripped, the last line must be kept although it
		// has no line end, and the two-byte character must be decoded as UTF-8.
		assertEquals(Arrays.asList("excluded.1.1", "excl\u00fcded.2.1", "excluded.3.1"),
				InclusionsFilter.getInstance().getBypassListFromFile(pidFile.getPath()));
	}

	@Test
	public void bypassListOfAMissingFileIsEmpty() {
		// A path with no file behind it yields an empty list rather than an exception.
		assertTrue(InclusionsFilter.getInstance().getBypassListFromFile("/nonexistent/pids.txt").isEmpty());
	}
}
