/*
 * Stand-in for the coordinating node's Hazelcast client factory: it hands on to a Hazelcast
 * client, set up by the client's own configuration (hazelcast-client.xml or its defaults).
 */
package org.zalnevio.cn.hazelcast;

import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.SystemMetadata;

import com.hazelcast.client.HazelcastClient;
import com.hazelcast.core.HazelcastInstance;
import com.hazelcast.core.IMap;

public class HazelcastClientFactory {

	private static HazelcastInstance client = null;

	/**
	 * The cluster's system metadata map; the client connects on the first call.
	 */
	public static synchronized IMap<Identifier, SystemMetadata> getSystemMetadataMap() {
		if (client == null) {
			client = HazelcastClient.newHazelcastClient();
		}
		return client.getMap("hzSystemMetadata");
	}
}
