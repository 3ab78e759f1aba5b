/*
 * Tidies one pid. It loads each coordinating node's copy of the system metadata, records the
 * attributes whose values differ as ChangeRecords, has MergeSystemMetadata merge the copies and
 * writes the merged copy to every store. A MergeReport carries the state across these steps: the
 * diff adds change records to it, the merge leaves its resulting copy, warnings and any processing
 * exception there, and call reads it at the end to fill the MergeResult. Each copy is reduced to a
 * flat map from attribute name to text, so differences are found by comparing strings.
 */
package org.zalnevio.tidy.merge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.types.v1.AccessRule;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.Permission;
import org.zalnevio.service.types.v1.Replica;
import org.zalnevio.service.types.v1.ReplicationPolicy;
import org.zalnevio.service.types.v1.Subject;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.DateTimeMarshaller;
import org.zalnevio.tidy.concurrent.TidyJob;
import org.zalnevio.tidy.dao.ChangeRecord;
import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.dao.MergeStatus;
import org.zalnevio.tidy.merge.strategy.MergeSystemMetadata;

/**
 * Merges the coordinating nodes' copies of one pid's system metadata: records where the copies
 * differ, merges them, writes the merged copy back to every store and saves the MergeResult of
 * this run.
 */
public class MergeJob extends TidyJob {

    /**
     * Read once when the class loads; every result saved by this process carries it, or 999 when
     * tidy.run.id is not set.
     */
    private static final Long RUN_ID = Settings.getConfiguration().getLong("tidy.run.id", 999L);

    public MergeJob(Identifier pid) {
        super(pid);
    }

    /**
     * A failure of the merge or of the write to the stores makes the result FAILURE and is kept
     * as the job's failure; a failure to save the result itself is thrown.
     */
    @Override
    public Boolean call() throws Exception {
        MergeReport report = new MergeReport(pid);
        Exception exception = null;
        try {
            Map<String, SystemMetadata> cnSysmetas = fetchCNSysmetas();
            buildSysmetaChangesReport(cnSysmetas, report);
            // The merge leaves its outcome in the report, which the next lines read.
            new MergeSystemMetadata(report, mnReadClient).mend(cnSysmetas);
            // Saved before the processing exception is checked, so the differences are kept even
            // when the merge failed.
            changeRecordRepository.save(report.getChangeRecordList());
            exception = report.getProcessingException();
            if (exception == null) {
                // Only a merge without a processing exception is written to the stores.
                systemMetadataTidyDao.saveSystemMetadata(report.getResultingSystemMetadata());
            }
        } catch (DataAccessException e) {
            exception = e;
        }
        MergeResult result = report.getMergeResult();
        result.setPid(pid.getValue());
        result.setRunId(RUN_ID);
        result.setMergeStatus(exception == null ? MergeStatus.SUCCESS : MergeStatus.FAILURE);
        // Set whatever the outcome, so a failed merge still keeps any copy the report holds.
        result.setMergedSystemMetadata(report.getResultingSystemMetadata());
        result.setMnSystemMetadata(report.getAuthMnSystemMetadata());
        // Copied so that adding the failure line leaves the report's warning list unchanged.
        List<String> review = new ArrayList<String>(report.getWarningList());
        if (exception != null) {
            // For example, a failed store write adds "Failed: DataAccessException: " followed by
            // that exception's message.
            review.add("Failed: " + exception.getClass().getSimpleName() + ": " + exception.getMessage());
        }
        // With no warnings and no failure, the review is the empty string.
        result.setReview(StringUtils.join(review, "\n"));
        mergeResultRepository.save(result);
        // On success this sets null, which clears any failure left by an earlier call of the same
        // job.
        setFailure(exception);
        return exception == null;
    }

    /**
     * The coordinating nodes' copies of the pid, keyed by node id.
     */
    public Map<String, SystemMetadata> fetchCNSysmetas() throws DataAccessException {
        // Keyed by the node id text, so later steps compare nodes as strings; if two stores share
        // a nodeid setting, the later store's copy replaces the earlier one's.
        Map<String, SystemMetadata> cnSysmetas = new LinkedHashMap<String, SystemMetadata>();
        for (Entry<NodeReference, SystemMetadata> copy : systemMetadataTidyDao.getSystemMetadata(pid).entrySet()) {
            cnSysmetas.put(copy.getKey().getValue(), copy.getValue());
        }
        return cnSysmetas;
    }

    /**
     * Adds to the report a ChangeRecord for each attribute whose value is not the same in every
     * copy. An absent archived flag counts as false, a node reference without a value as absent,
     * and the access policy is compared as the highest permission of each subject.
     */
    public void buildSysmetaChangesReport(Map<String, SystemMetadata> cnSysmetas, MergeReport report) {
        Map<String, Map<String, String>> valuesByNode = new LinkedHashMap<String, Map<String, String>>();
        // The union of attribute names over all copies, in order of first appearance. A copy that
        // lacks an attribute yields null for it, so a replica held on one node only, for example,
        // is recorded as a difference.
        Set<String> attributes = new LinkedHashSet<String>();
        for (Entry<String, SystemMetadata> copy : cnSysmetas.entrySet()) {
            Map<String, String> values = attributeValues(copy.getValue());
            valuesByNode.put(copy.getKey(), values);
            attributes.addAll(values.keySet());
        }
        for (String attribute : attributes) {
            // HashSet keeps null as a value of its own, so an absent value and a present one never
            // count as the same.
            Set<String> distinctValues = new HashSet<String>();
            List<String> nodeValues = new ArrayList<String>();
            for (Entry<String, Map<String, String>> node : valuesByNode.entrySet()) {
                String value = node.getValue().get(attribute);
                distinctValues.add(value);
                nodeValues.add(node.getKey() + "=" + value);
            }
            // With copies from nodes a and b whose Size is 100 and 120, the set holds two values
            // and the record reads a=100; b=120. A single copy never yields a record.
            if (distinctValues.size() > 1) {
                report.getChangeRecordList().add(
                        new ChangeRecord(pid.getValue(), attribute, StringUtils.join(nodeValues, "; ")));
            }
        }
    }

    /**
     * The comparable attributes of one copy, in document order; an absent value is null.
     */
    private Map<String, String> attributeValues(SystemMetadata sysmeta) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        // Objects.toString with a null default keeps an absent value null, rather than the text
        // "null".
        values.put("SerialVersion", Objects.toString(sysmeta.getSerialVersion(), null));
        values.put("FormatId", sysmeta.getFormatId() == null ? null : sysmeta.getFormatId().getValue());
        values.put("Size", Objects.toString(sysmeta.getSize(), null));
        values.put("Checksum", sysmeta.getChecksum() == null ? null
                : sysmeta.getChecksum().getAlgorithm() + ":" + sysmeta.getChecksum().getValue());
        values.put("Submitter", value(sysmeta.getSubmitter()));
        values.put("RightsHolder", value(sysmeta.getRightsHolder()));
        if (sysmeta.getAccessPolicy() != null) {
            // Sorted by subject, so every copy adds its subject keys in the same order.
            Map<String, Permission> maxPermissions = new TreeMap<String, Permission>();
            for (AccessRule rule : sysmeta.getAccessPolicy().getAllowList()) {
                for (Subject subject : rule.getSubjectList()) {
                    for (Permission permission : rule.getPermissionList()) {
                        Permission max = maxPermissions.get(subject.getValue());
                        // Keeps the permission that compares greatest. A subject granted read in
                        // one rule and write in another keeps whichever of the two compareTo ranks
                        // higher, and each subject becomes an attribute of its own.
                        if (max == null || permission.compareTo(max) > 0) {
                            maxPermissions.put(subject.getValue(), permission);
                        }
                    }
                }
            }
            for (Entry<String, Permission> subject : maxPermissions.entrySet()) {
                values.put("AccessPolicy/MaxPermissionMap/" + subject.getKey(), subject.getValue().xmlValue());
            }
        }
        ReplicationPolicy policy = sysmeta.getReplicationPolicy();
        if (policy != null) {
            values.put("ReplicationPolicy/ReplicationAllowed", Objects.toString(policy.getReplicationAllowed(), null));
            values.put("ReplicationPolicy/NumberReplicas", Objects.toString(policy.getNumberReplicas(), null));
            // Preferred nodes keep their listed order, so a reordering counts as a difference;
            // blocked nodes are sorted, so [b, a] and [a, b] both give a,b.
            values.put("ReplicationPolicy/PreferredMemberNodeList", values(policy.getPreferredMemberNodeList(), false));
            values.put("ReplicationPolicy/BlockedMemberNodeList", values(policy.getBlockedMemberNodeList(), true));
        }
        values.put("Obsoletes", sysmeta.getObsoletes() == null ? null : sysmeta.getObsoletes().getValue());
        values.put("ObsoletedBy", sysmeta.getObsoletedBy() == null ? null : sysmeta.getObsoletedBy().getValue());
        values.put("Archived", Boolean.toString(BooleanUtils.isTrue(sysmeta.getArchived())));
        // Dates are compared as their UTC xs:dateTime text.
        values.put("DateUploaded", date(sysmeta.getDateUploaded()));
        values.put("DateSysMetadataModified", date(sysmeta.getDateSysMetadataModified()));
        values.put("OriginMemberNode", value(sysmeta.getOriginMemberNode()));
        values.put("AuthoritativeMemberNode", value(sysmeta.getAuthoritativeMemberNode()));
        // Keyed by replica node, so a later replica for the same node replaces an earlier one. The
        // value is the status and the verified date, with the text null written for either one
        // that is absent.
        for (Replica replica : sysmeta.getReplicaList()) {
            values.put("ReplicaList/" + value(replica.getReplicaMemberNode()),
                    replica.getReplicationStatus() + " " + date(replica.getReplicaVerified()));
        }
        return values;
    }

    private static String value(NodeReference nodeReference) {
        // trimToNull also treats a value of only whitespace as absent.
        return nodeReference == null ? null : StringUtils.trimToNull(nodeReference.getValue());
    }

    private static String value(Subject subject) {
        // Subject values are used as they are, without trimming.
        return subject == null ? null : subject.getValue();
    }

    private static String date(Date date) {
        return date == null ? null : DateTimeMarshaller.serializeDateToUTC(date);
    }

    /**
     * The node references that have a value, joined; sorted when their order does not matter. No
     * such reference at all gives null, as an absent list does.
     */
    private static String values(List<NodeReference> nodeReferences, boolean sorted) {
        List<String> values = new ArrayList<String>();
        for (NodeReference nodeReference : nodeReferences) {
            if (value(nodeReference) != null) {
                values.add(nodeReference.getValue());
            }
        }
        if (sorted) {
            Collections.sort(values);
        }
        // Joined with commas, so nodes n1 and n2 give n1,n2.
        return values.isEmpty() ? null : StringUtils.join(values, ",");
    }
}
