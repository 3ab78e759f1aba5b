/*
 * Reads and writes the systemmetadata table of each coordinating node store. Each call opens a
 * fresh JDBC connection per store and closes it through try-with-resources. Stores are visited in
 * CNS order, which fixes the order of listed pids and of map entries. Documents travel as XML text
 * converted by TypeMarshaller, and SQL or parse failures are wrapped in DataAccessException.
 */
package org.zalnevio.tidy.dao;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.Configuration;
import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;

/**
 * The systemmetadata tables of the three coordinating nodes' databases, each named by
 * tidy.dao.&lt;cn&gt;.url, .user and .password, its node by tidy.dao.&lt;cn&gt;.nodeid.
 */
public class SystemMetadataTidyDaoImpl implements SystemMetadataTidyDao {

	/**
	 * Each name picks its tidy.dao.<name> settings; this order is the order in which results are
	 * gathered and copies written.
	 */
	private static final String[] CNS = { "orc", "unm", "ucsb" };

	/**
	 * Read once when the object is made; connect and the node lookup both use it.
	 */
	private final Configuration settings = Settings.getConfiguration();

	public List<Identifier> listIdentifiers() throws DataAccessException {
		List<Identifier> identifiers = new ArrayList<Identifier>();
		for (String cn : CNS) {
			try (Connection connection = connect(cn);
					PreparedStatement statement = connection.prepareStatement("select guid from systemmetadata");
					ResultSet rs = statement.executeQuery()) {
				while (rs.next()) {
					Identifier identifier = new Identifier();
					identifier.setValue(rs.getString("guid"));
					identifiers.add(identifier);
				}
			} catch (SQLException e) {
				// A failing store ends the listing, and the pids already gathered from earlier
				// stores are not returned.
				throw new DataAccessException(e);
			}
		}
		return identifiers;
	}

	public Map<NodeReference, SystemMetadata> getSystemMetadata(Identifier identifier) throws DataAccessException {
		Map<NodeReference, SystemMetadata> copies = new LinkedHashMap<NodeReference, SystemMetadata>();
		for (String cn : CNS) {
			try (Connection connection = connect(cn);
					PreparedStatement statement = connection
							.prepareStatement("select system_metadata from systemmetadata where guid = ?")) {
				statement.setString(1, identifier.getValue());
				try (ResultSet rs = statement.executeQuery()) {
					// Only the first matching row is read from each store.
					if (rs.next()) {
						NodeReference node = new NodeReference();
						// The key comes from the store's nodeid setting, not from any node named
						// in the document.
						node.setValue(settings.getString("tidy.dao." + cn + ".nodeid"));
						copies.put(node, TypeMarshaller.unmarshalTypeFromStream(SystemMetadata.class,
								new ByteArrayInputStream(rs.getString(1).getBytes(StandardCharsets.UTF_8))));
					}
				}
			} catch (Exception e) {
				throw new DataAccessException(e);
			}
		}
		return copies;
	}

	public void saveSystemMetadata(SystemMetadata systemMetadata) throws DataAccessException {
		// Marshalled once before any store is touched, so a document that cannot be written leaves
		// every store as it was.
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		try {
			TypeMarshaller.marshalTypeToOutputStream(systemMetadata, xml);
		} catch (Exception e) {
			throw new DataAccessException(e);
		}
		for (String cn : CNS) {
			// Upserts on guid, so an existing row is replaced and a new pid is inserted; ON
			// CONFLICT (guid) needs a unique index or constraint on guid.
			try (Connection connection = connect(cn);
					PreparedStatement statement = connection.prepareStatement("insert into systemmetadata "
							+ "(guid, authoritive_member_node, system_metadata) values (?, ?, ?) on conflict (guid) "
							+ "do update set authoritive_member_node = excluded.authoritive_member_node, "
							+ "system_metadata = excluded.system_metadata")) {
				statement.setString(1, systemMetadata.getIdentifier().getValue());
				// An absent authoritative member node is written as SQL null.
				statement.setString(2, systemMetadata.getAuthoritativeMemberNode() == null ? null
						: systemMetadata.getAuthoritativeMemberNode().getValue());
				statement.setString(3, new String(xml.toByteArray(), StandardCharsets.UTF_8));
				statement.executeUpdate();
			} catch (SQLException e) {
				// Each store is written on its own connection with no shared transaction. A
				// failure at a later store therefore leaves the earlier stores already holding the
				// new copy.
				throw new DataAccessException(e);
			}
		}
	}

	private Connection connect(String cn) throws SQLException {
		// Opens a new connection through DriverManager on each call; nothing is pooled.
		return DriverManager.getConnection(settings.getString("tidy.dao." + cn + ".url"),
				settings.getString("tidy.dao." + cn + ".user"), settings.getString("tidy.dao." + cn + ".password"));
	}
}
