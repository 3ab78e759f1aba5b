package org.zalnevio.service.types.v1.util;

import java.util.HashMap;
import java.util.Map;

import org.zalnevio.service.types.v1.Node;
import org.zalnevio.service.types.v1.NodeList;

/**
 * Helpers for node lists.
 */
public class NodelistUtil {

	/**
	 * Maps each node's identifier to its base URL.
	 */
	public static Map<String, String> mapNodeList(NodeList nodeList) {
		// Entry order follows the HashMap, not the node list.
		Map<String, String> baseUrlMap = new HashMap<String, String>();
		for (Node node : nodeList.getNodeList()) {
			// A later node with the same identifier value replaces the URL of an earlier one.
			baseUrlMap.put(node.getIdentifier().getValue(), node.getBaseURL());
		}
		return baseUrlMap;
	}
}
