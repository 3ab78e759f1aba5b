package org.zalnevio.tidy.merge.strategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.exceptions.InvalidToken;
import org.zalnevio.service.exceptions.NotAuthorized;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.NotImplemented;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.AccessPolicy;
import org.zalnevio.service.types.v1.AccessRule;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.Permission;
import org.zalnevio.service.types.v1.Replica;
import org.zalnevio.service.types.v1.ReplicationPolicy;
import org.zalnevio.service.types.v1.ReplicationStatus;
import org.zalnevio.service.types.v1.Subject;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;
import org.zalnevio.tidy.InclusionsFilter;
import org.zalnevio.tidy.merge.AuthMNSystemMetadataProxy;
import org.zalnevio.tidy.merge.MNSystemMetadataDelegate;
import org.zalnevio.tidy.merge.MergeReport;
import org.zalnevio.tidy.merge.MergeStrategy;
import org.jibx.runtime.JiBXException;

/* Merges multiple systemMetadata values for the same object into one.
  
  Rules applied (when multiple systemMetadata values exist):
  serialVersion Highest # accepted as the base (ascendent)
  dateSysMetadataModified Latest accepted
  obsoletes If missing on the ascendent, use the next available value
  obsoletedBy If missing on the ascendent, use the next available value
  archived  true if any is archived
  authoritativeMemberNode the ascendent's value is kept, differences are reported
  AccessPolicy  Accept from authoritative MN
  Replication Policy
  ReplicaList Unique Set per node, newest verified or highest status priority
  Blocked List  Union
  Preferred List  Append new nodes by their position
  Replication Allowed Replace False -> True
  Number Replicas Use High
*/
public class MergeSystemMetadata implements MergeStrategy<Map<String, SystemMetadata>> {


    
	private static Log logger = LogFactory.getLog(MergeSystemMetadata.class);
    
    private MergeReport mergeReport;
    private MNSystemMetadataDelegate mnSysMetaDelegate;
    
    /*
     * If USE_MN_ACCESSPOLICY is true, the AccessPolicy is taken from the
     * systemMetadata held by the authoritative MN.
     */
    private final static boolean USE_MN_ACCESSPOLICY = 
            Settings.getConfiguration().getBoolean("tidy.merge.strategy.use_mn_accessPolicy", true);
    
 
    
    public MergeSystemMetadata(MergeReport mergeReport) {
        this.mergeReport = mergeReport;
        // Without a delegate, the AuthMN access policy is fetched through
        // AuthMNSystemMetadataProxy.
        this.mnSysMetaDelegate = new AuthMNSystemMetadataProxy();
    }

    public MergeSystemMetadata(MergeReport mergeReport, MNSystemMetadataDelegate mnSysMetaDelegate) {
        this.mergeReport = mergeReport;
        this.mnSysMetaDelegate = mnSysMetaDelegate;
    }

    @Override
    public MergeReport mend(Map<String, SystemMetadata> sysmetas) {
        try {
            
            InclusionsFilter inclusionsFilter = InclusionsFilter.getInstance();
            
            // determine base systemMetadata needed to build merged systemMetadata
            String ascendentSysmeta = determineAscendentSystemMetadata(sysmetas);
            
			if ((ascendentSysmeta == null) || ascendentSysmeta.isEmpty()) {
				logger.warn("ascendentSysmeta from determineAscendentSystemMetadata is null or empty");			
			} else {
				logger.info("determined that " + ascendentSysmeta + " is ascendent from ");
				for (String key : sysmetas.keySet()) {
					logger.info(key);
				}
			}
            // A deep copy of the ascendent taken before any merge step runs. The apply and merge
            // methods below write into the ascendent's own map entry, so this copy is what puts
            // the caller's map back the way it was.
            SystemMetadata copyAscendent = clone(sysmetas.get(ascendentSysmeta));
            
            // With a single entry there is nothing to reconcile, so only the access policy step
            // below applies.
            if (sysmetas.size() > 1) {
                applyLatestDateSystemMetadataModified(ascendentSysmeta, sysmetas);
                applyArchivedIfAnyArchived(ascendentSysmeta, sysmetas);
                useAscendentsObsoletedBy(ascendentSysmeta, sysmetas);
                useAscendentsObsoletes(ascendentSysmeta, sysmetas);
                mergeAuthoritativeMemberNode(ascendentSysmeta, sysmetas);
                mergeReplicaList(ascendentSysmeta, sysmetas);
                mergeReplicaPolicyInfo(ascendentSysmeta, sysmetas);
                // This must run after mergeReplicaPolicyInfo, which may have switched replication
                // on for the ascendent. Being allowed also means getReplicationPolicy() is
                // non-null, which collateAllPreferredLists and mergeBlocked rely on.
                if (isReplicationAllowed(sysmetas.get(ascendentSysmeta))) {
                    collateAllPreferredLists(ascendentSysmeta, sysmetas);
                    mergeBlocked(ascendentSysmeta, sysmetas);
                }
            }
            
            // Read once when the class loads, with a default of true. Changing the setting
            // afterwards has no effect on this class.
            if (USE_MN_ACCESSPOLICY) {
            	Identifier pid = mergeReport.getIdentifier();
            	NodeReference authMN = sysmetas.get(ascendentSysmeta).getAuthoritativeMemberNode();
				// Identifiers the InclusionsFilter excludes skip the AuthMN call, and the
				// ascendent keeps its own access policy.
				if (inclusionsFilter.shouldInclude(pid, authMN)) {
	                acceptAuthMNAccessPolicy(ascendentSysmeta, sysmetas);
				}
				else {
					logger.info("AuthMN not called for pid: " + pid.getValue() + " because the identifier is in the bypass list");
				}
            }
            // assign result to MergeReport, and restore the unmodified ascendent in the input map
            mergeReport.setResultingSystemMetadata(sysmetas.get(ascendentSysmeta));
            // The merged object goes to the report and its map slot gets the untouched copy. If
            // anything above throws, this line is skipped and the map keeps the partly merged
            // ascendent.
            sysmetas.put(ascendentSysmeta, copyAscendent);
            
        } 
        catch (ServiceFailure e) {
            
            mergeReport.setProcessingException(e);
        } catch (InvalidToken e) {
            mergeReport.setProcessingException(e);
        } catch (NotAuthorized e) {
            mergeReport.setProcessingException(e);
        } catch (NotImplemented e) {
            mergeReport.setProcessingException(e);
        } catch (NotFound e) {
            mergeReport.setProcessingException(e);

        } catch (IOException e) {
            mergeReport.setProcessingException(e);
        } catch (InstantiationException e) {
            mergeReport.setProcessingException(e);
        } catch (IllegalAccessException e) {
            mergeReport.setProcessingException(e);
        } catch (JiBXException e) {
            mergeReport.setProcessingException(e);
        }
        
        return mergeReport;
    }

    
	
	/**
	 * False when the policy is missing or replicationAllowed is null or false.
	 */
	private boolean isReplicationAllowed(SystemMetadata systemMetadata) {
		return ((systemMetadata.getReplicationPolicy() != null) && BooleanUtils
				.isTrue(systemMetadata.getReplicationPolicy().getReplicationAllowed()));
	}

    /* 
     * Determines the best SystemMetadata to use as a basis for the merged system metadata
     * By default, the systemMetadata with the highest serialVersion is baseline,
     * followed by latest date of systemMetadataModifiedDate, followed by iteration order of the map.
     * Other sources may replace this implementation to allow other considerations
     */ 
    protected String determineAscendentSystemMetadata(Map<String, SystemMetadata> sysmetaToMerge) {

		String candidateAscendent = null;
        // Counts entries tied with the candidate on both serialVersion and date. It is reset to 1
        // whenever a new candidate is chosen.
        int countOfHighestSerial=0;
        
        // The order is highest serialVersion, then latest dateSysMetadataModified, then the first
        // seen in iteration order. For example, A(serial 3, Jan) and B(serial 3, Mar) give B.
        // A(serial 4) beats both. On an empty map the result is null.
        for (Entry<String, SystemMetadata> sysMeta : sysmetaToMerge.entrySet()) {
            // if we haven't picked one, we don't know how to evaluate so we must pick at least one
            if (candidateAscendent == null) {
                candidateAscendent = sysMeta.getKey();
                countOfHighestSerial = 1;
            }
            else if (sysmetaToMerge.get(candidateAscendent).getSerialVersion().compareTo(sysMeta.getValue().getSerialVersion()) < 0  ) {
                candidateAscendent = sysMeta.getKey();
                countOfHighestSerial = 1;
            } 
            else if (sysmetaToMerge.get(candidateAscendent).getSerialVersion().compareTo(sysMeta.getValue().getSerialVersion()) == 0 ) {
                if (sysmetaToMerge.get(candidateAscendent).getDateSysMetadataModified().before(sysMeta.getValue().getDateSysMetadataModified())) {
                    candidateAscendent = sysMeta.getKey();
                    countOfHighestSerial = 1;
                }
                else if ( sysmetaToMerge.get(candidateAscendent).getDateSysMetadataModified().equals(sysMeta.getValue().getDateSysMetadataModified())) {
                    countOfHighestSerial++;
                }
            }
			if ((candidateAscendent == null) || candidateAscendent.isEmpty()) {
				logger.warn("In determineAscendentSystemMetadata, candidateAscendent was assigned from key but is null or empty still");
				
			}
            
        }
        return candidateAscendent;
    }
    
    
    /*
     * Assigns the latest dateSysMetadataModified of all entries to the merge target
     */
    protected void applyLatestDateSystemMetadataModified(String mergeTarget, Map<String, SystemMetadata> sysmetas) {
        
        Date modDate = null;
        // keep the latest of the dateSysMetadataModified values
        for (Entry<String, SystemMetadata> sysMeta : sysmetas.entrySet()) { 
            if (modDate == null) { 
                modDate = sysMeta.getValue().getDateSysMetadataModified(); 
            } else if (modDate.before(sysMeta.getValue().getDateSysMetadataModified() )) {
                modDate = sysMeta.getValue().getDateSysMetadataModified(); 
            } 
        }
        sysmetas.get(mergeTarget).setDateSysMetadataModified(modDate);

    }

    /*
     * The merge rule is to archive the object
     * if ANY system metadata archive field is marked as true.
     */
    protected void applyArchivedIfAnyArchived(String mergeTarget, Map<String, SystemMetadata> sysmetas) {

		// Archived is only ever set to TRUE, never cleared. A null archived flag counts as not
		// archived.
		if (BooleanUtils.isNotTrue(sysmetas.get(mergeTarget).getArchived())) {

			for (Entry<String, SystemMetadata> sysMeta : sysmetas.entrySet()) {
				if (BooleanUtils.isTrue(sysMeta.getValue().getArchived())) {
					sysmetas.get(mergeTarget).setArchived(Boolean.TRUE);
					return;
				}
			}
		}

	}

    protected void useAscendentsObsoletedBy(String mergeTarget, Map<String, SystemMetadata> sysmetas) {
        
        // one or more entries may have obsoletedBy set to a value;
        
        // Use the ascendent's obsoletedBy value, if the ascendent's obsoletedBy value isn't set
        // then use the next systemMetadata in iteration order
        
        List<Identifier> prioritizationList = new ArrayList<Identifier>();
        
        // Index 0 always holds the ascendent's own value, possibly null. The rest are the distinct
        // non-null values in iteration order.
        prioritizationList.add(sysmetas.get(mergeTarget).getObsoletedBy());
        
        for (Entry<String, SystemMetadata> sysmeta : sysmetas.entrySet()) {
            Identifier obsoletedBy = sysmeta.getValue().getObsoletedBy();
            if (obsoletedBy != null  && !prioritizationList.contains(obsoletedBy) ) {
                prioritizationList.add(sysmeta.getValue().getObsoletedBy());
            }
        }
        // If the ascendent has none, it takes the first other value. For example, null, X, Y gives
        // X, with a warning listing "X Y".
        if (prioritizationList.get(0) == null && prioritizationList.size() > 1) {
            sysmetas.get(mergeTarget).setObsoletedBy(prioritizationList.get(1));
        }
        // Dropping the null slot keeps the warning loop from calling getValue() on null. It also
        // means a single value produces no warning.
        if (prioritizationList.get(0) == null) {
            prioritizationList.remove(0);
        }
        if (prioritizationList.size() > 1) {
            StringBuffer sb = new StringBuffer();
            for (Identifier id : prioritizationList) {
                sb.append(id.getValue()).append(" ");
            }
            
            mergeReport.addWarning("Multiple values found for ObsoletedBy field: " + sb.toString() + ": Using the first one.");
        }

    }
    
protected void useAscendentsObsoletes(String mergeTarget, Map<String, SystemMetadata> sysmetas) {
    
    // one or more entries may have obsolete set to a value;
    
    // Use the ascendent's obsoletes  value, if the ascendent's obsoletes value isn't set
    // then use the next systemMetadata in iteration order
    
    List<Identifier> prioritizationList = new ArrayList<Identifier>();
    
    // Index 0 always holds the ascendent's own value, possibly null. The rest are the distinct
    // non-null values in iteration order.
    prioritizationList.add(sysmetas.get(mergeTarget).getObsoletes());
    
    for (Entry<String, SystemMetadata> sysmeta : sysmetas.entrySet()) {
        Identifier obsoletes = sysmeta.getValue().getObsoletes();
        if (obsoletes != null  && !prioritizationList.contains(obsoletes) ) {
            prioritizationList.add(sysmeta.getValue().getObsoletes());
        }
    }
    // If the ascendent has none, it takes the first other value. For example, null, X, Y gives X.
    if (prioritizationList.get(0) == null && prioritizationList.size() > 1) {
        sysmetas.get(mergeTarget).setObsoletes(prioritizationList.get(1));
    }
    // Dropping the null slot keeps the warning loop below from calling getValue() on null.
    if (prioritizationList.get(0) == null) {
        prioritizationList.remove(0);
    }
    if (prioritizationList.size() > 1) {
        StringBuffer sb = new StringBuffer();
        for (Identifier id : prioritizationList) {
            sb.append(id.getValue()).append(" ");
        }
        
        mergeReport.addWarning("Multiple values found for Obsoletes field: " + sb.toString() + ": Using the first one.");
    }

}



/* 
 * Merging the replica lists involves building a new list from the unique replicas
 * found on all of the systemMetadata entries.
 */
    protected void mergeReplicaList(String mergeTarget, Map<String, SystemMetadata> sysmetas) {


        List<Replica> replicas = gatherUniqueReplicas(sysmetas);
        sysmetas.get(mergeTarget).clearReplicaList();
        sysmetas.get(mergeTarget).setReplicaList(replicas);
    }
    
    /**
     * Keeps one replica per member node id. A later replicaVerified wins. On equal dates the
     * higher status priority wins. On a full tie the first one seen stays. The returned order
     * follows the HashMap, not the input lists.
     */
    private List<Replica> gatherUniqueReplicas(Map<String, SystemMetadata> systemMetadataList) {
        
        Map<String,Replica> replicasByNodeId = new HashMap<String,Replica>();

        for (SystemMetadata sysMeta : systemMetadataList.values()) {
            
            if (CollectionUtils.isNotEmpty(sysMeta.getReplicaList())) {
                
                for (Replica replica : sysMeta.getReplicaList()) {
                    
                    String nodeId = replica.getReplicaMemberNode().getValue();

                    // does the map contain the nodeId? if so check to see if it is newer?
                    if(!replicasByNodeId.containsKey(nodeId)) {
                        replicasByNodeId.put(nodeId, replica);
                    }
                    else {
                        Replica currentMerged = replicasByNodeId.get(nodeId);
                        ReplicationStatus currentMergedStatus = currentMerged.getReplicationStatus();
                        
                    
                        if(replica.getReplicaVerified().after(currentMerged.getReplicaVerified())) {
                            replicasByNodeId.put(nodeId, replica);
                        }
                        else if(replica.getReplicaVerified().equals(currentMerged.getReplicaVerified())) {

                            // Both statuses must be keys of replicaStatusPriorityMap. Unboxing the
                            // null from a missing key throws NullPointerException.
                            int currentPriority = replicaStatusPriorityMap.get(currentMergedStatus);
                            int replicaPriority = replicaStatusPriorityMap.get(replica.getReplicationStatus());
                            if(replicaPriority > currentPriority) {
                                replicasByNodeId.put(nodeId, replica);
                            }
                            
                        }
                    }
                }
            }
        }
      
        List<Replica> replicas = new ArrayList<Replica>();
        replicas.addAll(replicasByNodeId.values());
        return replicas;     
    }
    
    
    protected void mergeReplicaPolicyInfo(String mergeTarget, Map<String, SystemMetadata> sysmetas) {


        // Replication becomes allowed if any entry allows it. A missing ReplicationPolicy is
        // created so the flag has somewhere to go. Replication is never turned off here.
        boolean replicationAllowed = isReplicationAllowed(sysmetas.get(mergeTarget));
        if (!replicationAllowed) {
            for (SystemMetadata sysMeta : sysmetas.values()) {
				if (isReplicationAllowed(sysMeta)) {
					if (sysmetas.get(mergeTarget)
							.getReplicationPolicy() == null) {
						sysmetas.get(mergeTarget).setReplicationPolicy(
								new ReplicationPolicy());
					}
					sysmetas.get(mergeTarget).getReplicationPolicy()
							.setReplicationAllowed(Boolean.TRUE);
					replicationAllowed = true;
					break;
				}
			}
        } 

        if (replicationAllowed) {
            
            // The highest numberReplicas across all entries wins, starting from 0. For example, 2,
            // unset and 3 give 3. If no entry sets it, the target gets 0.
            Integer numberReplicas = Integer.valueOf(0);
            for (SystemMetadata sysMeta : sysmetas.values()) {
                if ((sysMeta.getReplicationPolicy() != null) && 
                    (sysMeta.getReplicationPolicy().getNumberReplicas() != null)) {
                    if (sysMeta.getReplicationPolicy().getNumberReplicas().compareTo(numberReplicas) > 0) {
                        numberReplicas = sysMeta.getReplicationPolicy().getNumberReplicas();
                    }
                }
            }
            // getReplicationPolicy() is non-null here, because replicationAllowed is only true
            // when a policy exists or was just created.
            sysmetas.get(mergeTarget).getReplicationPolicy().setNumberReplicas(numberReplicas);
        }
    }

    protected void collateAllPreferredLists(String mergeTarget, Map<String, SystemMetadata> sysmetas) {

        LinkedList<NodeReference> mergedPreferredNodeList = new LinkedList<NodeReference>();
        
        Boolean modifiedPreferredList = false;

        
        // Buckets are keyed by position. Each node goes into the bucket of its index in the list
        // it came from. The buckets are flattened in ascending key order. For example, target
        // [A,B] and other [C,A,D] give buckets 0:[A,C], 1:[B], 2:[D], and the merged list is
        // [A,C,B,D].
        Map<Integer, LinkedList<String>> orderedMapofNodeLists = new HashMap<Integer,LinkedList<String>>();
        LinkedList<String> targetPreferredStringList = new LinkedList<String>(); 
        
        CollectionUtils.collect(
                sysmetas.get(mergeTarget).getReplicationPolicy().getPreferredMemberNodeList(),
                NodeReferenceToStringTransformer.getInstance(),
                targetPreferredStringList);
        
        // On the chance that we have two preferred member node lists, 
        // maintain their order in the orderedmapofnodelists based on their position in their respective lists
    
        // fill up the orderedMapofNodeLists as you go
        
        for (int i = 0; i < targetPreferredStringList.size(); i++) {
            LinkedList<String> nodeList = new LinkedList<String>();
            nodeList.offer(targetPreferredStringList.get(i));
            orderedMapofNodeLists.put(i, nodeList);
        }
        
        for (SystemMetadata metadataProvided : sysmetas.values()) {
            if (metadataProvided.getReplicationPolicy() == null) {
                continue;
            }
            
            LinkedList<String> providedPreferredStringList = new LinkedList<String>(); 
            CollectionUtils.collect(
                    metadataProvided.getReplicationPolicy().getPreferredMemberNodeList(),
                    NodeReferenceToStringTransformer.getInstance(),
                    providedPreferredStringList);
            
            for (int i = 0; i < providedPreferredStringList.size(); i++) {
                String providedNode = providedPreferredStringList.get(i);
                // The target list grows as nodes are added. A node present in several other lists
                // is therefore added once, at the position from the first list seen. The target's
                // own entry adds nothing.
                if (!targetPreferredStringList.contains(providedNode)) {

                    modifiedPreferredList = true;
                    targetPreferredStringList.add(providedNode);
                    
                    if (orderedMapofNodeLists.containsKey(i)) {
                        // append to the nodes already at this position
                        orderedMapofNodeLists.get(i).offer(providedNode);
                    }
                    else {
                        LinkedList<String> nodeList = new LinkedList<String>();
                        nodeList.offer(providedPreferredStringList.get(i));
                        orderedMapofNodeLists.put(i, nodeList);
                    }
                }
            }
        }
        
        // The preferred list is replaced only when some other entry added a node. Otherwise the
        // ascendent's list object is left as it is.
        if (modifiedPreferredList) {
            // only do this if we find an entry
            
            // Sort before writing
            List<Integer> orderedListOfEntries = new ArrayList<Integer>();
            orderedListOfEntries.addAll((orderedMapofNodeLists.keySet()));
            Collections.sort(orderedListOfEntries);
            
            for (Integer i : orderedListOfEntries) {
                if ((orderedMapofNodeLists.get(i) != null)) {
                    List<String> pLst = orderedMapofNodeLists.get(i);
                    
                    for (String node : pLst) {
                        NodeReference nodeReference = new NodeReference();
                        nodeReference.setValue(node);
                        mergedPreferredNodeList.offer(nodeReference);
                    }                    
                }
            }
            sysmetas.get(mergeTarget).getReplicationPolicy().setPreferredMemberNodeList(mergedPreferredNodeList);
        } 
    }
    
protected void mergeBlocked(String mergeTarget, Map<String, SystemMetadata> sysmetas) {
    
    List<String>  targetBlockedStringList  = new ArrayList<String>(); 
    Boolean       modifiedBlockedList       = false;
    LinkedList<NodeReference> mergedBlockedNodeList     = new LinkedList<NodeReference>();
        

    
    CollectionUtils.collect(
            sysmetas.get(mergeTarget).getReplicationPolicy().getBlockedMemberNodeList(),
            NodeReferenceToStringTransformer.getInstance(),
            targetBlockedStringList);
    

    for (SystemMetadata sysmeta : sysmetas.values()) {
        if (sysmeta.getReplicationPolicy() == null) {
            continue;
        }
        List<String> providedBlockedStringList = new ArrayList<String>();
        CollectionUtils.collect(
                sysmeta.getReplicationPolicy().getBlockedMemberNodeList(),
                NodeReferenceToStringTransformer.getInstance(),
                providedBlockedStringList);
        
        // Remove items from the provided node list that are found in the target node list
        // any nodes remaining in this 'differences' list indicates a difference between the two lists
        providedBlockedStringList.removeAll(targetBlockedStringList);

        // if we end up with entry in the 'differences' list,
        // create a new node list consisting of the differences plus the nodes in the targetBlockedNodeList
        // and then transfer this union into the targetBlockedNodeList as the mergeTarget
        if (!providedBlockedStringList.isEmpty()) {
            modifiedBlockedList = true;
            // CollectionUtils.union keeps each element as many times as its highest count in
            // either input. Duplicates within one list can therefore survive.
            Collection<String> newNodeList = CollectionUtils.union(targetBlockedStringList, providedBlockedStringList);
            logger.debug("newNodeList size: " + newNodeList.size());
            targetBlockedStringList.clear();
            targetBlockedStringList.addAll(newNodeList);
        }
    }

    // The blocked list is replaced only when some entry contributed a new node.
    if (modifiedBlockedList) {
        // only do this if we find an entry
        logger.debug("blockList was modified");
        for (String node : targetBlockedStringList) {
            NodeReference nodeReference = new NodeReference();
            nodeReference.setValue(node);
            mergedBlockedNodeList.add(nodeReference);
            logger.debug("New Block list contains: " + node);
        }
        sysmetas.get(mergeTarget).getReplicationPolicy().setBlockedMemberNodeList(mergedBlockedNodeList);
    } 
}

    
/*
 * Get the AccessPolicy from the AuthoritativeMemberNode.
 * 
 * 	If the AuthMN is not available, raise an exception and report it.
 *  If the AuthMN no longer contains the pid, just proceed.
 *  
 */
protected void acceptAuthMNAccessPolicy(String mergeTarget, Map<String, SystemMetadata> sysmetas) throws ServiceFailure, InvalidToken, NotAuthorized, NotImplemented {
    NodeReference authMN = sysmetas.get(mergeTarget).getAuthoritativeMemberNode();
    Identifier pid = sysmetas.get(mergeTarget).getIdentifier();
    // This is recorded before the remote call, so the report names the AuthMN even when the call
    // fails.
    mergeReport.getMergeResult().setAuthoritativeMemberNode(authMN.getValue());
    try {
        SystemMetadata authMNSysmeta = mnSysMetaDelegate.getSystemMetadata(authMN, pid);
        // The policy is copied by Java serialization, so the merged record does not share the
        // AccessPolicy object with authMNSysmeta, which the report also keeps.
        AccessPolicy ap = (AccessPolicy) SerializationUtils.clone(authMNSysmeta.getAccessPolicy());
    	sysmetas.get(mergeTarget).setAccessPolicy(ap);  
    	mergeReport.setAuthMnSystemMetadata(authMNSysmeta);
    }
    catch (InvalidToken e) {
        mergeReport.addWarning("Exception retrieving AuthMN systemMetadata: " + e.getClass().getSimpleName() + ": " + e.getDescription());
        throw e;
    }
    catch (NotAuthorized e) {
        mergeReport.addWarning("Exception retrieving AuthMN systemMetadata: " + e.getClass().getSimpleName() + ": " + e.getDescription());
        throw e;
        
    } catch (NotImplemented e) {
        mergeReport.addWarning("Exception retrieving AuthMN systemMetadata: " + e.getClass().getSimpleName() + ": " + e.getDescription());
        throw e;
        
    } catch (ServiceFailure e) {
        mergeReport.addWarning("Exception retrieving AuthMN systemMetadata: " + e.getClass().getSimpleName() + ": " + e.getDescription());
        throw e;
        
    } catch (NotFound e) {
        mergeReport.addWarning("Exception retrieving AuthMN systemMetadata: " + e.getClass().getSimpleName() + ": " + e.getDescription());
        // a pid missing on the AuthMN is only reported

    }
}
    
/*
 * Consider the entire list of allow rules defined for the object.
 * 
 * Subject names are considered unique such that distinguished name and 
 * principal identifier are regarded as equivalent, and the only issue to 
 * accommodate are differing permissions available for each subject.
 * 
 */
protected void mergeAccessPolicy(String mergeTarget, Map<String, SystemMetadata> sysmetas) {

        
        Map<Subject,List<String>> targetSubjectPermissions = buildSubjectPermissionsHashMap(sysmetas.get(mergeTarget).getAccessPolicy().getAllowList());
        
        // iterate over each accessPolicy, comparing the permissions of subjects
        // that are present in both the target and the provided policy

        for (SystemMetadata metadataProvided : sysmetas.values()) {
            Map<Subject,List<String>> providedSubjectPermissions = buildSubjectPermissionsHashMap(metadataProvided.getAccessPolicy().getAllowList());
            
            for (Subject targetSubject : targetSubjectPermissions.keySet()) {
                if (providedSubjectPermissions.containsKey(targetSubject)) {
                    Collection<String> solution = CollectionUtils.disjunction(targetSubjectPermissions.get(targetSubject), providedSubjectPermissions.get(targetSubject));
                    if(!solution.isEmpty()) {
                        // we found differences, figure out the two sets
                        solution = CollectionUtils.subtract(targetSubjectPermissions.get(targetSubject), providedSubjectPermissions.get(targetSubject));
                        if(!solution.isEmpty()) {
                            @SuppressWarnings("unused")
                            String attributeString = StringUtils.join(solution, ',');
                        }
                    solution = CollectionUtils.subtract(providedSubjectPermissions.get(targetSubject), targetSubjectPermissions.get(targetSubject));
                        if(!solution.isEmpty()) {
                            @SuppressWarnings("unused")
                            String attributeString = StringUtils.join(solution, ',');
                        }
                   }
                }
            }
        }
    }

protected void mergeAuthoritativeMemberNode(String mergeTarget, Map<String, SystemMetadata> sysmetas) {

    // The ascendent's value is never changed. Each entry with a different value only adds a
    // warning. The ascendent compared with itself adds none.
    for (SystemMetadata origin : sysmetas.values()) {
        if (!sysmetas.get(mergeTarget).getAuthoritativeMemberNode().equals(origin.getAuthoritativeMemberNode())) {
            mergeReport.addWarning("AuthoritativeMemberNode value:" + origin.getAuthoritativeMemberNode().getValue() + " replaced with:" + sysmetas.get(mergeTarget).getAuthoritativeMemberNode().getValue());

        }
    }
}


    
/* 
 * This method maps each subject to the sorted list of its permissions
 */
private Map<Subject,List<String>> buildSubjectPermissionsHashMap(List<AccessRule> allowList) {
    
    Map<Subject,List<String>> subjectPermissionsMap = new HashMap<Subject,List<String>>();
    
    for (AccessRule accessRule : allowList) {
        
        List<Permission> permissionList = accessRule.getPermissionList();
        List<Subject>    subjectList    = accessRule.getSubjectList();
        
        for (Subject subject : subjectList) {
            List<String>           permissionStringsList = new LinkedList<String>();
            CollectionUtils.collect(permissionList, PermissionToStringTransformer.getInstance(), permissionStringsList);
            
            if (subjectPermissionsMap.containsKey(subject)) {
                // add to the existing entry and re-sort it
                subjectPermissionsMap.get(subject).addAll(permissionStringsList);
                Collections.sort(subjectPermissionsMap.get(subject));
            }
            else {
                // put the sorted list in place
                Collections.sort(permissionStringsList); 
                subjectPermissionsMap.put(subject, permissionStringsList);
            }
        }  
    }
    return subjectPermissionsMap;
}
    
    
    /**
     * A deep copy made by marshalling to XML and reading it back, so the result shares no objects
     * with the input.
     */
    private SystemMetadata clone(SystemMetadata sysmeta) throws IOException, InstantiationException, IllegalAccessException, JiBXException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            if (baos == null) {
				logger.warn("ByteArrayOutputStream provided a null pointer");
			}
			if (sysmeta == null) {
				logger.warn("sysmeta provided a null pointer");
			}
            TypeMarshaller.marshalTypeToOutputStream(sysmeta, baos);
        } 
        finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException ex) {
                	logger.error(ex.getMessage(), ex);
                }
            }
        }
        InputStream bais = new ByteArrayInputStream(baos.toByteArray());
        try {
            return TypeMarshaller.unmarshalTypeFromStream(SystemMetadata.class,bais);
        } 
        finally {
            try {
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException ex) {
            	logger.error(ex.getMessage(), ex);
            }
        }
    }  

    
/*
 * These transformers are used for determining 'differences' amongst 
 * object Lists like those found in replication policy lists for nodes
 */

    private static class SubjectToStringTransformer implements Transformer {

        private static SubjectToStringTransformer subjectToStringTransformer = null;
    
        public static SubjectToStringTransformer getInstance() {
    
            if (subjectToStringTransformer == null) {
                subjectToStringTransformer = new SubjectToStringTransformer();
            }
            return subjectToStringTransformer;
        }
    
        public Object transform(Object input) {
            Subject subject = (Subject) input;
            return subject.getValue();
        }
    
    }
    
    private static class PermissionToStringTransformer implements Transformer {
    
        private static PermissionToStringTransformer permissionToStringTransformer = null;
        public static PermissionToStringTransformer getInstance() {
    
            if (permissionToStringTransformer == null) {
                permissionToStringTransformer = new PermissionToStringTransformer();
            }
            return permissionToStringTransformer;
        }
    
        public Object transform(Object input) {
            Permission permission= (Permission) input;
            return permission.xmlValue();
        }
    
    }

    /**
     * Reduces node references to their string values, so list membership and removal compare plain
     * Strings.
     */
    private static class NodeReferenceToStringTransformer implements Transformer {
    
        private static NodeReferenceToStringTransformer nodeIdentifierToStringTransformer = null;
        public static NodeReferenceToStringTransformer getInstance() {
    
            if (nodeIdentifierToStringTransformer == null) {
                nodeIdentifierToStringTransformer = new NodeReferenceToStringTransformer();
            }
            return nodeIdentifierToStringTransformer;
        }
    
        public Object transform(Object input) {
            NodeReference nodeIdentifier= (NodeReference) input;
            return nodeIdentifier.getValue();
        }
    
    }
   
    
    
    /**
     * The priority is the insertion order: QUEUED 0, REQUESTED 1, FAILED 2, COMPLETED 3,
     * INVALIDATED 4. For example, COMPLETED beats FAILED and INVALIDATED beats COMPLETED.
     * Reordering these puts changes which replica survives a tie.
     */
    private static Map<ReplicationStatus, Integer> replicaStatusPriorityMap = new HashMap<ReplicationStatus, Integer>();
    static {
        int valueCounter = 0;
        replicaStatusPriorityMap.put(ReplicationStatus.QUEUED,valueCounter++);
        replicaStatusPriorityMap.put(ReplicationStatus.REQUESTED,valueCounter++);
        replicaStatusPriorityMap.put(ReplicationStatus.FAILED,valueCounter++);
        replicaStatusPriorityMap.put(ReplicationStatus.COMPLETED,valueCounter++);
        replicaStatusPriorityMap.put(ReplicationStatus.INVALIDATED,valueCounter++);
    }


}
