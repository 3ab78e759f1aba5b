/*
 * Holds at most one JDBC connection to the Metacat database and hands out that same connection
 * while it is open. When none is open, it reads the URI, user and password from the Metacat
 * properties and opens a new one through DriverManager.
 */
package org.zalnevio.tidy.okay.metacat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class MetacatPostgresConnection {

	Connection connection = null;

	/**
	 * gets a connection to the Metacat database, reusing the open one if any.
	 */
	public Connection getPostgreSQLConnection() throws SQLException, FileNotFoundException, IOException {

		if ((connection != null) && (!connection.isClosed())) {
			return connection;
		} else {
			Properties metacatProperties = MetacatProperties.getMetacatProperties();
			
			// create the connection
			connection = DriverManager.getConnection(metacatProperties.getProperty("database.connectionURI"),
					metacatProperties.getProperty("database.user"), metacatProperties.getProperty("database.password"));
			return connection;
		}
	}

	/**
	 * Expects getPostgreSQLConnection to have opened a connection first; the next get call after
	 * this one opens a fresh connection.
	 */
	public void closePostgreSQLConnection() throws SQLException {
		connection.close();
	}
}
