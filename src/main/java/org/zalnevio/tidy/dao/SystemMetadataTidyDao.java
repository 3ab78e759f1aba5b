package org.zalnevio.tidy.dao;

import java.util.List;
import java.util.Map;

import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;

/**
 * The coordinating nodes' stores of system metadata.
 */
public interface SystemMetadataTidyDao {

	/**
	 * The pids held by every store, in store order; a pid held by several stores is listed once
	 * for each.
	 */
	public List<Identifier> listIdentifiers() throws DataAccessException;

	/**
	 * The copies of a pid's system metadata, keyed by the node whose store holds them; stores
	 * without the pid are left out.
	 */
	public Map<NodeReference, SystemMetadata> getSystemMetadata(Identifier identifier) throws DataAccessException;

	/**
	 * Writes the system metadata to every store, in place of any copy held for its pid.
	 */
	public void saveSystemMetadata(SystemMetadata systemMetadata) throws DataAccessException;
}
