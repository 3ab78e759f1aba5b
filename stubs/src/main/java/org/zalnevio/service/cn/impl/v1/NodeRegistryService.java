/*
 * Stand-in for the coordinating node's node registry, which in production is an LDAP directory:
 * here the registry is the NodeList XML file that the setting cn.nodelist.file names.
 */
package org.zalnevio.service.cn.impl.v1;

import java.io.FileInputStream;
import java.io.InputStream;

import org.zalnevio.configuration.Settings;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.NotImplemented;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Node;
import org.zalnevio.service.types.v1.NodeList;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.util.TypeMarshaller;

public class NodeRegistryService {

	public NodeList listNodes() throws NotImplemented, ServiceFailure {
		return readNodeList();
	}

	/**
	 * The registered node with that identifier; NotFound for a node the registry does not list.
	 */
	public Node getNode(NodeReference nodeRef) throws ServiceFailure, NotFound {
		for (Node node : readNodeList().getNodeList()) {
			if (node.getIdentifier().equals(nodeRef)) {
				return node;
			}
		}
		throw new NotFound("0", nodeRef.getValue() + " is not in the node registry");
	}

	private NodeList readNodeList() throws ServiceFailure {
		String nodeListFile = Settings.getConfiguration().getString("cn.nodelist.file");
		try (InputStream in = new FileInputStream(nodeListFile)) {
			return TypeMarshaller.unmarshalTypeFromStream(NodeList.class, in);
		} catch (Exception e) {
			throw new ServiceFailure("0", "the node list " + nodeListFile + " could not be read", e);
		}
	}
}
