/*
 * Decides whether a system metadata changed notification goes out for a given pid and node. The
 * one instance, made on the first call to getInstance, reads node ids to exclude from the
 * "tidy.filter.nodes" setting. It also reads pids to exclude, one per line, from the file named by
 * "tidy.filter.pids.filepath", adds five fixed format-list ids and keeps the result as an
 * unmodifiable list. shouldInclude returns false when either the node or the pid is on its list.
 */
package org.zalnevio.tidy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.zalnevio.configuration.Settings;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;

public class InclusionsFilter {
	private final List<String> BYPASS_PID_LIST;
	static final int SMALL_BUFF_SIZE = 25000;
	static final int MED_BUFF_SIZE = 50000;
	static final int LARGE_BUFF_SIZE = 100000;

	private static InclusionsFilter inclusions = null;

	/**
	 * Field initializers run before the constructor body, so both settings are already loaded when
	 * the constructor checks pidExclusionFile.
	 */
	List<String> nodeExclusionList = Settings.getConfiguration().getList(
			"tidy.filter.nodes");
	String pidExclusionFile = Settings.getConfiguration().getString(
			"tidy.filter.pids.filepath");

	private InclusionsFilter() {

		List<String> guidList = new ArrayList<String>();

		// With no file setting, the bypass list holds only the five fixed ids added below.
		if (pidExclusionFile != null) {
			File file = new File(pidExclusionFile);
			try (FileInputStream in = new FileInputStream(file)) {

				InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
				char[] buffer = null;
				// available() is used as the expected size, both for the builder's capacity and to
				// pick a buffer: under 250000 gives 25000 chars, 250000 to 500000 gives 50000
				// (e.g. 300000), and above 500000 gives 100000.
				int filesize = in.available();
				StringBuilder stringBuilder = new StringBuilder(filesize);

				if (filesize < 250000) {
					buffer = new char[SMALL_BUFF_SIZE];
				} else if (filesize >= 250000 && filesize <= 500000) {
					buffer = new char[MED_BUFF_SIZE];
				} else {
					buffer = new char[LARGE_BUFF_SIZE];
				}

				while (true) {
					int amountRead = reader.read(buffer);
					if (amountRead == -1) {
						break;
					}
					stringBuilder.append(buffer, 0, amountRead);
				}
				// Splitting on an optional carriage return handles both LF and CRLF files;
				// String.split drops trailing empty strings but keeps blank lines in the middle as
				// empty entries.
				String[] lines = stringBuilder.toString().split("\\r?\\n");
				guidList.addAll(Arrays.asList(lines));
			} catch (IOException ex) {
				// A missing or unreadable exclusion file prints the trace and ends the JVM with
				// status 1, so no instance is ever returned in that case.
				ex.printStackTrace();
				System.exit(1);
			}
		}

		guidList.addAll(Arrays.asList("OBJECT_FORMAT_LIST.1.1",
				"OBJECT_FORMAT_LIST.1.2", "OBJECT_FORMAT_LIST.1.3",
				"OBJECT_FORMAT_LIST.1.4", "OBJECT_FORMAT_LIST.1.5"));

		BYPASS_PID_LIST = Collections.unmodifiableList(guidList);
	}

	/**
	 * Reads a pid file the same way as the constructor but leaves the singleton untouched. On
	 * IOException it returns an empty ArrayList; on success it returns the fixed-size list from
	 * Arrays.asList, which throws on add or remove.
	 */
	public List<String> getBypassListFromFile(String filename) {

		List<String> guidList = new ArrayList<String>();

		File file = new File(filename);
		try (FileInputStream in = new FileInputStream(file)) {

			InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			char[] buffer = null;
			int filesize = in.available();
			StringBuilder stringBuilder = new StringBuilder(filesize);

			if (filesize < 250000) {
				buffer = new char[SMALL_BUFF_SIZE];
			} else if (filesize >= 250000 && filesize <= 500000) {
				buffer = new char[MED_BUFF_SIZE];
			} else {
				buffer = new char[LARGE_BUFF_SIZE];
			}

			while (true) {
				int amountRead = reader.read(buffer);
				if (amountRead == -1) {
					break;
				}
				stringBuilder.append(buffer, 0, amountRead);
			}
			String[] lines = stringBuilder.toString().split(
					"\\r?\\n");
			guidList = Arrays.asList(lines);
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return guidList;
	}

	/**
	 * Builds the instance on the first call, so the file is read once; later calls return that
	 * same object.
	 */
	public static InclusionsFilter getInstance() {

		if (inclusions == null) {
			inclusions = new InclusionsFilter();
		}
		return inclusions;
	}

	/**
	 * Method to determine if a replica should be sent in a system metadata
	 * changed notification call.
	 * 
	 * @param pid
	 * @param nodeId
	 * @return
	 * @throws ServiceFailure 
	 * @throws NotFound 
	 */
	public Boolean shouldInclude(Identifier pid, NodeReference nodeId) throws ServiceFailure, NotFound {
		// initialize to true (e.g. include)
		Boolean include = true;

		// A null or empty node setting skips the node check entirely.
		if (nodeExclusionList != null && !nodeExclusionList.isEmpty()
				&& nodeExclusionList.contains(nodeId.getValue())) {
			include = false;
		}
		// Pid lookup is an exact, case-sensitive string match against the file lines and fixed
		// ids.
		if (include && BYPASS_PID_LIST.contains(pid.getValue())) {
			include = false;
		}

		return include;
	}
}
