/*
 * Runs two consistency checks between a coordinating node (CN) and the Metacat database, then
 * exits. After loading the Metacat properties and the node list, it points the client at the local
 * CN's base URL. It then pages through listObjects via listIdentifiers and retrieve, which share
 * the static start and total counters, and checks each listed identifier against the full database
 * identifier set. Next, for each member node, it fetches up to 100 database identifiers with a
 * matching authoritative node and asks the CN for the system metadata of each. Failures in either
 * check are logged and reported at the end; only setup failures exit with status 1.
 */
package org.zalnevio.tidy.okay;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.zalnevio.client.CNode;
import org.zalnevio.client.D1Client;
import org.zalnevio.client.auth.CertificateManager;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.cn.impl.v1.NodeRegistryService;
import org.zalnevio.service.exceptions.InvalidRequest;
import org.zalnevio.service.exceptions.InvalidToken;
import org.zalnevio.service.exceptions.NotAuthorized;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.NotImplemented;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.Node;
import org.zalnevio.service.types.v1.NodeList;
import org.zalnevio.service.types.v1.NodeType;
import org.zalnevio.service.types.v1.ObjectInfo;
import org.zalnevio.service.types.v1.ObjectList;
import org.zalnevio.service.types.v1.Session;
import org.zalnevio.service.types.v1.util.NodelistUtil;
import org.zalnevio.tidy.okay.metacat.MetacatDAO;
import org.zalnevio.tidy.okay.metacat.MetacatProperties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks that the identifiers returned by the CN listObjects call are known
 * to the Metacat database, and that system metadata can be retrieved from the
 * CN for identifiers stored in the database for each member node.
 */
public class Main {

	

	/* The logger */
	private static final Logger logger = LoggerFactory.getLogger(Main.class);

	/* Persistent resources */
	static Properties metacatProperties = null;
	
	/**
	 * Identifier of the local CN, read once at class load; main uses it to pick the CN base URL
	 * out of the node list.
	 */
	static final String localNodeId = Settings.getConfiguration().getString("cn.nodeId");



	/**
	 * Offset of the next listObjects page; retrieve advances it by each page's count, and nothing
	 * resets it, so it keeps its value across calls to listIdentifiers.
	 */
	private static int start = 0;
	/**
	 * Total object count last reported by listObjects; listIdentifiers stops paging once start
	 * reaches it, and main prints it in the summary.
	 */
	private static int total = 0;
	/**
	 * Number of objects requested from listObjects on each retrieve call.
	 */
	static Integer batchSize = new Integer(10000);
	
	static {

		// set up the client certificate location
		String clientCertLocation = Settings.getConfiguration().getString(
				"D1Client.certificate.directory");

		String clientCertFilename = Settings.getConfiguration().getString(
				"D1Client.certificate.filename");

		File d1CertFile = new File(clientCertLocation + File.separator
				+ clientCertFilename);

		String clientCertificateLocation = d1CertFile.getAbsolutePath();

		// The certificate path is the absolute form of the configured directory and filename
		// joined by the file separator, and it is registered during class initialisation, before
		// main makes any client call.
		CertificateManager.getInstance()
				.setCertificateLocation(clientCertificateLocation);
	}
	
	public static void main(String[] args) {

		try {
			// get persistent resources
			metacatProperties = MetacatProperties.getMetacatProperties();
		} catch (Exception ex) {
			// Without the Metacat properties the run cannot go on, so it stops with status 1.
			logger.error(ex.getLocalizedMessage());
			ex.printStackTrace();
			System.exit(1);
		}
		
		
		LoggerContext lc = (LoggerContext) LoggerFactory.getILoggerFactory();
		// Prints logback's internal status messages, which show how logging was configured.
		StatusPrinter.print(lc);
	
		
		NodeRegistryService nodeRegistry = new NodeRegistryService();
		
		NodeList nodeList = new NodeList(); 
		try {
			// The node list supplies both the local CN base URL and, later, the member nodes whose
			// identifiers are checked.
			nodeList = nodeRegistry.listNodes();
		} catch (NotImplemented ex) {
			logger.error(ex.getLocalizedMessage());
			ex.printStackTrace();
			System.exit(1);
		} catch (ServiceFailure ex) {
			logger.error(ex.getLocalizedMessage());
			ex.printStackTrace();
			System.exit(1);
		}
		
		Map<String,String> baseUrlMap = NodelistUtil.mapNodeList(nodeList);

		String localBaseURL = baseUrlMap.get(localNodeId);
		// Sets the CN URL setting to the base URL registered for localNodeId, ahead of creating
		// the client and calling getCN.
		Settings.getConfiguration().setProperty("D1Client.CN_URL", localBaseURL);
		
		
		D1Client d1Client = new D1Client();
		
		CNode cnNode = null;
		
		try {
			cnNode = d1Client.getCN();
		} catch (ServiceFailure ex) {
			logger.error(ex.getLocalizedMessage());
			ex.printStackTrace();
			System.exit(1);
		}
		
		// Get the metacat identifier set
		MetacatDAO metacatDao = new MetacatDAO();
		// okay gates each stage of the listObjects check: a database or CN failure skips the later
		// stages and leads to the failure message.
		boolean okay = true;
		Set<String> metacatIdentifierSet = null;
		try {
			metacatIdentifierSet = metacatDao.getMetacatIdentifiers();
		} catch (SQLException ex) {
			okay = false;
			logger.error(ex.getLocalizedMessage());
			ex.printStackTrace();
		} catch (IOException ex) {
			okay = false;
			logger.error(ex.getLocalizedMessage());
			ex.printStackTrace();
		}
		
		if (okay) {
			
		
			List<String> idlist = null; 
			try {
				idlist = listIdentifiers(cnNode);
			} catch (InvalidRequest ex) {
				okay = false;
				logger.error(ex.getLocalizedMessage());
				ex.printStackTrace();
			} catch (InvalidToken ex) {
				okay = false;
				logger.error(ex.getLocalizedMessage());
				ex.printStackTrace();
			} catch (NotAuthorized ex) {
				okay = false;
				logger.error(ex.getLocalizedMessage());
				ex.printStackTrace();
			} catch (NotImplemented ex) {
				okay = false;
				logger.error(ex.getLocalizedMessage());
				ex.printStackTrace();
			} catch (ServiceFailure ex) {
				okay = false;
				logger.error(ex.getLocalizedMessage());
				ex.printStackTrace();
			}
			
			if (okay) {
				
				// Each identifier listed by the CN must be in the database set; each one missing
				// is logged and marks the check failed, but the loop still runs through the whole
				// list.
				for (String pid : idlist) {
					if (!metacatIdentifierSet.contains(pid)) {
						okay = false;
						logger.warn(pid + " was found in database but not in list objects");
					}
				}
			
			}
			
			if (okay) {
				logger.info("listObjects appears okay with " + idlist.size() + " # of objects from a count of " + total);
			} else {
				logger.warn("listOjects failed");
			}
			
		}
		
		// Reset so the system metadata check is judged apart from the listObjects result.
		okay = true;
		for (Node mnNode : nodeList.getNodeList()) {
			// Only member nodes are checked; nodes of any other type are skipped.
			if (mnNode.getType().equals(NodeType.MN)) {
				
				// Cleared for each node, so a failure on an earlier node skips no later node.
				metacatIdentifierSet = null;
				try {
					metacatIdentifierSet = metacatDao.getMetacatIdentifiersByAuthNode(mnNode.getIdentifier().getValue());
				} catch (SQLException ex) {
					okay = false;
					logger.error(ex.getLocalizedMessage());
					ex.printStackTrace();
				} catch (IOException ex) {
					okay = false;
					logger.error(ex.getLocalizedMessage());
					ex.printStackTrace();
				}
				
				// A null set means the query failed for this node, so no lookups are made for it.
				if (metacatIdentifierSet != null) {
					
					for (String pidStr : metacatIdentifierSet) {
						Identifier pid = new Identifier();
						pid.setValue(pidStr);
						try {
							// Only whether the call throws matters; the returned metadata is
							// discarded, and any caught exception marks the check failed while the
							// loop moves on to the next identifier.
							cnNode.getSystemMetadata(pid);

						} catch (InvalidToken ex) {
							okay = false;
							logger.error(ex.getLocalizedMessage());
							ex.printStackTrace();
						} catch (ServiceFailure ex) {
							okay = false;
							logger.error(ex.getLocalizedMessage());
							ex.printStackTrace();
						} catch (NotAuthorized ex) {
							okay = false;
							logger.error(ex.getLocalizedMessage());
							ex.printStackTrace();
						} catch (NotFound ex) {
							okay = false;
							logger.error(ex.getLocalizedMessage());
							ex.printStackTrace();
						} catch (NotImplemented ex) {
							okay = false;
							logger.error(ex.getLocalizedMessage());
							ex.printStackTrace();
						}
					}

					
				}

				
			}
		}
		if (okay) {
			logger.info("getSystemMetadatas appear okay");
			logger.info("d1 tidy is okay");
		} else {
			logger.warn("getSystemMetadatas failed");
		}
		
		
		
		// Exits with status 0 whatever the outcome, so the results can be seen only in the log.
		System.exit(0);
	}

	
	/**
	 * Collects identifier values from successive listObjects pages. The first iteration fetches
	 * because start is 0; later ones fetch only while start is below total. The loop ends when a
	 * fetch returns no objects or start has reached total. For example, with total 25000 and
	 * batchSize 10000, start goes 0, 10000, 20000, 25000, and the fourth iteration sets readQueue
	 * to null and stops.
	 */
	private static List<String> listIdentifiers(CNode cnNode) throws InvalidRequest, InvalidToken, NotAuthorized, NotImplemented, ServiceFailure {
	
		List<String> listIds = new ArrayList<String>();
		List<ObjectInfo> readQueue = null;
		do{
			if(start==0 || start<total){
				readQueue = Main.retrieve(cnNode);
				for(ObjectInfo objectInfo: readQueue){
					listIds.add(objectInfo.getIdentifier().getValue());
				}
			}
			else{
				readQueue = null;
			}
		}while((readQueue != null && readQueue.isEmpty() == false));
		
		return listIds;
	}
	
	/*
	 *  Retrieve a batch of ObjectInfos from the object list
	 */
	private static List<ObjectInfo> retrieve(CNode cnNode) throws InvalidRequest,
    InvalidToken, NotAuthorized, NotImplemented,
    ServiceFailure {
		List<ObjectInfo> writeQueue = new ArrayList<ObjectInfo>();
        Session session = new Session();
        // Passes an empty Session and null for the other four arguments, requesting up to
        // batchSize objects from offset start.
        ObjectList objectList = cnNode.listObjects(session, null, null, null, null, start, batchSize);
        // A missing or empty page leaves start and total untouched and returns an empty list,
        // which ends the paging loop in listIdentifiers.
        if(objectList != null && objectList.getCount() != 0 && !objectList.getObjectInfoList().isEmpty()) {
	        start += objectList.getCount(); // increment for next call to listObjects
	        writeQueue.addAll(objectList.getObjectInfoList());
			// total is refreshed from each non-empty page.
			total = objectList.getTotal();
        }
        return writeQueue;
	}
	
}
