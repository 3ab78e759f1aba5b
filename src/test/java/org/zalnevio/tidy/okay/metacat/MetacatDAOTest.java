/*
 * Checks that MetacatDAO's two identifier queries close the statements they create. The DAO's
 * connection is swapped for a java.lang.reflect.Proxy that forwards every call to a real
 * connection to the test database and records each Statement it returns.
 */
package org.zalnevio.tidy.okay.metacat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.zalnevio.tidy.ExampleFixture;

/**
 * Both queries run on the DAO's one long-lived connection, so each closes its statement: the
 * connection here records the statements it hands out.
 */
public class MetacatDAOTest {

	@Test
	public void queriesCloseTheirStatements() throws Exception {
		ExampleFixture.loadCnDatabase("tidy_test_metacat", "stubs/example/cn-orc.sql");
		final List<Statement> statements = new ArrayList<Statement>();
		try (Connection connection = DriverManager.getConnection(ExampleFixture.url("tidy_test_metacat"), "postgres", "")) {
			MetacatDAO dao = new MetacatDAO();
			// Writing this field directly needs the test to sit in MetacatDAO's package.
			dao.metacatPostgresConnection.connection = (Connection) Proxy.newProxyInstance(
					getClass().getClassLoader(), new Class<?>[] { Connection.class }, (proxy, method, args) -> {
						Object result = method.invoke(connection, args);
						if (result instanceof Statement) {
							statements.add((Statement) result);
						}
						return result;
					});
			assertEquals(3, dao.getMetacatIdentifiers().size());
			assertEquals(2, dao.getMetacatIdentifiersByAuthNode("urn:node:mnA").size());
			// Two statements show that each query made exactly one, and the isClosed checks then
			// cover both.
			assertEquals(2, statements.size());
			for (Statement statement : statements) {
				assertTrue(statement.isClosed());
			}
		}
	}
}
