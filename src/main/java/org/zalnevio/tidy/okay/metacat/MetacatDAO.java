/*
 * Reads guid values from the Metacat systemmetadata table into sets of strings. Both queries go
 * through the one MetacatPostgresConnection held by each DAO instance, so they reuse the same open
 * JDBC connection. The methods close their statements but leave the connection open for later
 * calls.
 */
package org.zalnevio.tidy.okay.metacat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MetacatDAO {
	
	MetacatPostgresConnection metacatPostgresConnection = new MetacatPostgresConnection();
	
	protected static Log log = LogFactory.getLog(MetacatDAO.class);
	
	
	/**
	 * Returns up to 100 identifiers from the system metadata table whose
	 * authoritative member node matches the given node id.
	 */
	public Set getMetacatIdentifiersByAuthNode(String authNodeId) throws SQLException, FileNotFoundException, IOException {

		// initialize connection,
		Connection connection = metacatPostgresConnection.getPostgreSQLConnection();

		HashSet<String> identifierSet = new HashSet<String>();
		
		String query = "select guid from systemmetadata where authoritive_member_node like ? LIMIT 100";

		ResultSet rs = null;

		PreparedStatement stmt = connection.prepareStatement(query);
		try {
			// Binds the node id as the single parameter of the like condition.
			stmt.setString(1, authNodeId);

			rs = stmt.executeQuery();

			while (rs.next()) {
				// Each row adds its guid, and the HashSet keeps one copy of any repeated value.
				String guid = rs.getString("GUID");
				identifierSet.add(guid);
			}
		} finally {
			// Closing the statement also closes its result set.
			stmt.close();
		}

		return identifierSet;
	}
	
	/**
	 * Returns all identifiers from the system metadata table.
	 */
	public Set getMetacatIdentifiers() throws SQLException, FileNotFoundException, IOException {

		// initialize connection,
		Connection connection = metacatPostgresConnection.getPostgreSQLConnection();

		HashSet<String> identifierSet = new HashSet<String>();
		
		String query = "select guid from systemmetadata";

		ResultSet rs = null;

		Statement stmt = connection.createStatement();
		try {
			rs = stmt.executeQuery(query);

			while (rs.next()) {
				String guid = rs.getString("GUID");
				identifierSet.add(guid);
			}
		} finally {
			// Only the statement is closed; the connection stays open for the next query.
			stmt.close();
		}

		return identifierSet;
	}
	
}
