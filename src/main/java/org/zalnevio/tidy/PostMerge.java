/*
 * Tells member nodes that merged system metadata changed. postMerge pages through SUCCESS merge
 * results for the configured run id, 1000 per page ordered by id. Each result's merged metadata
 * must pass the inclusion filter for its authoritative node. Each replica node is then looked up
 * through the node registry, with lookups cached. Nodes of type MN that offer an available
 * MNStorage service, and that pass the filter for that node, get a systemMetadataChanged call
 * followed by a one-second pause. A result with null metadata is reported with a nested exception
 * and logged, and processing moves on.
 */
package org.zalnevio.tidy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalnevio.client.MNode;
import org.zalnevio.cn.hazelcast.HazelcastClientFactory;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.cn.impl.v1.NodeRegistryService;
import org.zalnevio.service.exceptions.BaseException;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.Node;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.NodeType;
import org.zalnevio.service.types.v1.Replica;
import org.zalnevio.service.types.v1.Service;
import org.zalnevio.service.types.v1.Session;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.dao.MergeResultRepository;
import org.zalnevio.tidy.dao.MergeStatus;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;

public class PostMerge {

	/**
	 * Warnings and errors go out under Main's logger category. Successes and exclusions use their
	 * own categories, so they can be routed to separate outputs.
	 */
	private static Logger logger = LoggerFactory.getLogger(Main.class);
	private static final Logger successLogger = LoggerFactory
			.getLogger(PostMerge.class);
	private static final Logger exclusionLogger = LoggerFactory
			.getLogger(InclusionsFilter.class);
	private static final int PAGE_SIZE = 1000;
	/**
	 * Only results from this run are notified; when the setting is absent, run 999 is used.
	 */
	private static final Long RUN_ID = Settings.getConfiguration().getLong("tidy.run.id",  999L);

	private MergeResultRepository mergeResultRepository;
	private InclusionsFilter inclusionsFilter;

	private NodeRegistryService nodeRegistryService;
	/**
	 * Caches registry lookups for the life of this object, so each distinct replica node is
	 * fetched at most once across all pages.
	 */
	private Map<NodeReference, Node> nodeHashMap = new HashMap<NodeReference, Node>();

	private PostMerge() {
	}

	/**
	 * The filter comes from the shared singleton, so creating it here may read the pid exclusion
	 * file.
	 */
	public PostMerge(MergeResultRepository mergeResultRepository) {
		this.mergeResultRepository = mergeResultRepository;
		this.inclusionsFilter = InclusionsFilter.getInstance();
		nodeRegistryService = new NodeRegistryService();
	}

	public void postMerge() {

		// request pages of results in chunks ranked by the id
		PageRequest pageRequest = new PageRequest(0, PAGE_SIZE, new Sort(
				Sort.Direction.ASC, "id"));
		Page<MergeResult> pagedResults = mergeResultRepository
				.findByMergeStatusStrAndRunId(MergeStatus.SUCCESS.toString(), RUN_ID,
						pageRequest);
		processPageOfMergeResults(pagedResults.getContent());

		// Follows nextPageable until no page remains; e.g. 2500 results are handled as pages of
		// 1000, 1000 and 500.
		while (pagedResults.hasNextPage()) {
			pagedResults = mergeResultRepository.findByMergeStatusStrAndRunId(
					MergeStatus.SUCCESS.toString(), RUN_ID, pagedResults.nextPageable());
			processPageOfMergeResults(pagedResults.getContent());
		}
	}
	
	/**
	 * Null metadata is caught per result, so one bad result is logged with its pid and review and
	 * the rest of the page still runs.
	 */
	private void processPageOfMergeResults(List<MergeResult> results){
		
		for (MergeResult result : results) {
			SystemMetadata mergedSystemMetadata = result
					.getMergedSystemMetadata();
			try {
				markMergedPidsUpdatedForMN(mergedSystemMetadata);
			} catch (PostMergeNullException ex) {
				logger.warn("MergeResult has a null systemMetadata "
						+ result.getPid() + " because " + result.getReview());
			}
		}
	}

	@SuppressWarnings("unused")
	private void evictAndGetMergedPids(Identifier mergedPid) {

		// evict
		HazelcastClientFactory
				.getSystemMetadataMap().evict(mergedPid);
		// then re-get to reload the system metadata
		HazelcastClientFactory
				.getSystemMetadataMap().get(mergedPid);
	}

	/**
	 * Two filter checks apply. The first uses the authoritative member node and gates every
	 * replica. The second uses each replica's own node.
	 */
	private void markMergedPidsUpdatedForMN(SystemMetadata mergedSystemMetadata)
			throws PostMergeNullException {

		try {

			if (mergedSystemMetadata != null
					&& inclusionsFilter.shouldInclude(
							mergedSystemMetadata.getIdentifier(),
							mergedSystemMetadata.getAuthoritativeMemberNode())) {
				
				List<Replica> prevReplicaList = mergedSystemMetadata
						.getReplicaList();
				
				Session session = null;
				for (Replica replica : prevReplicaList) {
					
					try {
						// A registry lookup that throws NotFound or ServiceFailure is caught below
						// for this replica only; the loop goes on with the next replica.
						if (!nodeHashMap.containsKey(replica
								.getReplicaMemberNode())) {
							nodeHashMap.put(replica.getReplicaMemberNode(),
									nodeRegistryService.getNode(replica
											.getReplicaMemberNode()));
						}
	
						Node node = nodeHashMap.get(replica
								.getReplicaMemberNode());
	
						// Only member nodes are notified; other node types are skipped without
						// logging.
						if (node.getType().equals(NodeType.MN)) {
	
							boolean isTier3 = false;
	
							// The node qualifies as soon as one service is named exactly
							// "MNStorage" and is available; the loop stops at that first match.
							for (Service service : node.getServices()
									.getServiceList()) {
	
								if (service.getName().equals("MNStorage")
										&& service.getAvailable()) {
									isTier3 = true;
									break;
								}
							}
	
							if (isTier3) {
								if (inclusionsFilter.shouldInclude(
										mergedSystemMetadata.getIdentifier(),
										node.getIdentifier())) {
	
									try {
										String mnUrl = node.getBaseURL();
										MNode mnNode = new MNode(mnUrl);
										// The serial version is passed as a long and the modified
										// date as stored in the merged metadata.
										mnNode.systemMetadataChanged(session,
												mergedSystemMetadata
														.getIdentifier(),
												mergedSystemMetadata
														.getSerialVersion()
														.longValue(),
												mergedSystemMetadata
														.getDateSysMetadataModified());
										// The success log records only the pid, once per node that
										// was notified.
										successLogger
												.info(mergedSystemMetadata
														.getIdentifier()
														.getValue());
										// Pauses one second after each successful call, so e.g.
										// three qualifying replicas take at least three seconds;
										// an interrupt is logged and the loop continues.
										try {
											// tell the thread to sleep
											Thread.sleep(1000L);
										} catch (InterruptedException e) {
											logger.error("Thread Interrupted while sleeping after system metadata changed call.");
										}
	
									} catch (BaseException be) {
										// A failed call is logged with the node name and pid, and
										// the remaining replicas are still tried.
										logger.error(
												"Caught base exception when calling system metadata changed for MN: "
														+ node.getName()
														+ " and pid: "
														+ mergedSystemMetadata
																.getIdentifier()
																.getValue(), be);
									}
								} else {
									// log the excluded node and pid
									exclusionLogger.info(node.getIdentifier()
											.getValue()
											+ " "
											+ mergedSystemMetadata
													.getIdentifier()
													.getValue());
								}
							}
						}
					} catch (ServiceFailure ex) {
						logger.error(
								"Caught ServiceFailure while processing PID: "
										+ mergedSystemMetadata.getIdentifier()
												.getValue(), ex);
					} catch (NotFound ex) {
						logger.error(
								"Caught NotFound while processing PID: "
										+ mergedSystemMetadata.getIdentifier()
												.getValue(), ex);
					}
				}
			} else {

				// Null metadata is passed up to the caller as an exception. Metadata that the
				// filter excluded only gets a warning.
				if(mergedSystemMetadata == null){
					throw new PostMergeNullException();
				} else {
					logger.warn("System metadata for pid: "
							+ mergedSystemMetadata.getIdentifier().getValue()
							+ " is not included in system metadata map.");
				}
			}
		} catch (ServiceFailure ex) {
			// These outer handlers catch failures from the first filter check; failures during the
			// replica loop are handled inside it.
			logger.error(
					"Caught ServiceFailure when calling inclusionsFilter.shouldInclude  for PID: "
							+ mergedSystemMetadata.getIdentifier().getValue(),
					ex);
		} catch (NotFound ex) {
			logger.error(
					"Caught NotFound when calling inclusionsFilter.shouldInclude  for PID: "
							+ mergedSystemMetadata.getIdentifier().getValue(),
					ex);
		}
	}
	
	/**
	 * A non-static inner class with no message, used only to tell processPageOfMergeResults that a
	 * result had no merged metadata.
	 */
	public class PostMergeNullException extends Exception{}
}
