/*
 * Stand-in for the entry point of the node REST client library: it hands out the clients of the
 * coordinating node named by the setting D1Client.CN_URL and of the member nodes in the node
 * registry.
 */
package org.zalnevio.client;

import org.zalnevio.configuration.Settings;
import org.zalnevio.service.cn.impl.v1.NodeRegistryService;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.NodeReference;

public class D1Client {

	public CNode getCN() throws ServiceFailure {
		return new CNode(Settings.getConfiguration().getString("D1Client.CN_URL"));
	}

	/**
	 * The member node at the base URL that the node registry lists for it; a node the registry
	 * does not list is a ServiceFailure.
	 */
	public static MNode getMN(NodeReference nodeRef) throws ServiceFailure {
		try {
			return new MNode(new NodeRegistryService().getNode(nodeRef).getBaseURL());
		} catch (NotFound e) {
			throw new ServiceFailure("0", e.getDescription(), e);
		}
	}
}
