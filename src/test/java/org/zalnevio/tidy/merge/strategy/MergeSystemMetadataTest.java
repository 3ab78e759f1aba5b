/*
 * Unit tests for MergeSystemMetadata, which reconciles several SystemMetadata copies of one
 * object, each keyed by a label such as "first" in a LinkedHashMap, so iteration follows insertion
 * order. Fixtures start from minimalSysmeta, built once in before(), and every map entry is a deep
 * clone, so a test can edit one entry without touching the others or the shared fixtures. Most
 * tests pass a target key, the map and a step name to runTest. runTest builds a fresh MergeReport
 * and merger, runs that one merge step in place on the map, and compares the target entry with a
 * hand-built expected object. Ascendent selection has its own helper, and the access-policy tests
 * also inspect the report that runTest returns.
 */
package org.zalnevio.tidy.merge.strategy;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.SerializationUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Appender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.ErrorHandler;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.TypeCompareUtil;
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
import org.zalnevio.tidy.merge.MNSystemMetadataDelegate;
import org.zalnevio.tidy.merge.MergeReport;
import org.jibx.runtime.JiBXException;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

public class MergeSystemMetadataTest {

    static private org.apache.log4j.Logger rootLogger = Logger.getRootLogger();
    /**
     * Only its debug level is consulted, to decide whether runTest prints full listings of the
     * expected and actual metadata to standard output.
     */
    private static Log logger = LogFactory.getLog(MergeSystemMetadataTest.class);
    
    /**
     * Base fixture with only identifier "foo" and authoritative member node "mnode"; it is
     * assigned once per class and every later use goes through clone, so it keeps this minimal
     * state.
     */
    protected static SystemMetadata minimalSysmeta = null;
    
    /**
     * Ascendent-selection fixtures, each a clone of minimalSysmeta with a distinct rights holder,
     * a serial version of 4 or 5 and a modification time between 1231230010 and 1231230013 ms. The
     * dates differ by single milliseconds, so pairs can share a version, a date or both.
     */
    protected static SystemMetadata  sysmeta_v4_t12_rh0;
    protected static SystemMetadata  sysmeta_v4_t13_rh1;
    protected static SystemMetadata  sysmeta_v5_t11_rh2;
    protected static SystemMetadata  sysmeta_v5_t11_rh3;
    protected static SystemMetadata  sysmeta_v5_t10_rh4;
    protected static SystemMetadata  sysmeta_v5_t10_rh5;
    
   
    
    /**
     * Runs once before any test, and every fixture field is assigned here, so tests that read
     * those fields depend on it having completed.
     */
    @BeforeClass
    public static void before() {
        // The identifier "foo" matches the identifier given to each MergeReport below.
        minimalSysmeta =  new SystemMetadata();
        minimalSysmeta.setIdentifier(new Identifier());
        minimalSysmeta.getIdentifier().setValue("foo");
        minimalSysmeta.setAuthoritativeMemberNode(new NodeReference());
        minimalSysmeta.getAuthoritativeMemberNode().setValue("mnode");
        
        // Cloning before setting fields keeps minimalSysmeta free of rights holder, version and
        // date, which later tests rely on when they clone it as a plain starting point.
        sysmeta_v4_t12_rh0 = clone(minimalSysmeta);
        sysmeta_v4_t12_rh0.setRightsHolder(new Subject());
        sysmeta_v4_t12_rh0.getRightsHolder().setValue("rh_0");
        sysmeta_v4_t12_rh0.setSerialVersion(new BigInteger("4"));
        sysmeta_v4_t12_rh0.setDateSysMetadataModified(new Date(1231230012));
        
        sysmeta_v4_t13_rh1 = clone(minimalSysmeta);
        sysmeta_v4_t13_rh1.setRightsHolder(new Subject());
        sysmeta_v4_t13_rh1.getRightsHolder().setValue("rh_1");
        sysmeta_v4_t13_rh1.setSerialVersion(new BigInteger("4"));
        sysmeta_v4_t13_rh1.setDateSysMetadataModified(new Date(1231230013));
        
        sysmeta_v5_t11_rh2 = clone(minimalSysmeta);
        sysmeta_v5_t11_rh2.setRightsHolder(new Subject());
        sysmeta_v5_t11_rh2.getRightsHolder().setValue("rh_2");
        sysmeta_v5_t11_rh2.setSerialVersion(new BigInteger("5"));
        sysmeta_v5_t11_rh2.setDateSysMetadataModified(new Date(1231230011));
        
        sysmeta_v5_t11_rh3 = clone(minimalSysmeta);
        sysmeta_v5_t11_rh3.setRightsHolder(new Subject());
        sysmeta_v5_t11_rh3.getRightsHolder().setValue("rh_3");
        sysmeta_v5_t11_rh3.setSerialVersion(new BigInteger("5"));
        sysmeta_v5_t11_rh3.setDateSysMetadataModified(new Date(1231230011));
        
        sysmeta_v5_t10_rh4 = clone(minimalSysmeta);
        sysmeta_v5_t10_rh4.setRightsHolder(new Subject());
        sysmeta_v5_t10_rh4.getRightsHolder().setValue("rh_4");
        sysmeta_v5_t10_rh4.setSerialVersion(new BigInteger("5"));
        sysmeta_v5_t10_rh4.setDateSysMetadataModified(new Date(1231230010));
        
        sysmeta_v5_t10_rh5 = clone(minimalSysmeta);
        sysmeta_v5_t10_rh5.setRightsHolder(new Subject());
        sysmeta_v5_t10_rh5.getRightsHolder().setValue("rh_5");
        sysmeta_v5_t10_rh5.setSerialVersion(new BigInteger("5"));
        sysmeta_v5_t10_rh5.setDateSysMetadataModified(new Date(1231230010));
    }
    
    /**
     * Has no assertions, so it passes whenever the class-level setup in before() completes.
     */
    @Test
    public void testTrue() {
        
        
    }




    /*
     * Test of determineAscendentSystemMetadata method, of class MergeSystemMetadata.
     */
    private void determineAscendentSysmetaAssay(Map<String, SystemMetadata> sysmetas, String expected) throws IOException, InstantiationException, IllegalAccessException, JiBXException {

        // Uses the single-argument constructor, unlike runTest, which also supplies a member-node
        // delegate; the report identifier "foo" matches the fixtures.
        MergeReport report = new MergeReport(new Identifier());
        report.getIdentifier().setValue("foo");
        MergeSystemMetadata msm = new MergeSystemMetadata(report);
        // Returns the map key of the chosen entry; assertTrue on equals gives no message naming
        // the actual key, and a null result would throw NullPointerException before the assertion.
        String actual = msm.determineAscendentSystemMetadata(sysmetas);
        assertTrue(actual.equals(expected));
    }

    
    
    /**
     * Versions are 4, 4 and 5. The test expects "third" although "second" has the later date
     * (1231230013 against 1231230011), so serial version outranks modification date.
     */
    @Test
    public void testDetermineAscendentSysMeta_OneLatestSerialVersion()  throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(sysmeta_v4_t12_rh0));
        sysmeta.put("second", clone(sysmeta_v4_t13_rh1));
        sysmeta.put("third", clone(sysmeta_v5_t11_rh2));
        String expected = "third"; 
        determineAscendentSysmetaAssay(sysmeta, expected);
    }

    /**
     * "second" and "third" both have version 5 and date 1231230011 and differ only in rights
     * holder. The expected key is the one inserted first, which LinkedHashMap keeps ahead in
     * iteration.
     */
    @Test
    public void testDetermineAscendentSysMeta_TwoLatestSerialVersions_SameDate() throws Exception {
       
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(sysmeta_v4_t13_rh1));
        sysmeta.put("second", clone(sysmeta_v5_t11_rh2));
        sysmeta.put("third", clone(sysmeta_v5_t11_rh3));
        String expected = "second";
        determineAscendentSysmetaAssay(sysmeta, expected);
    }

    /**
     * Of the two version-5 entries, "second" at 1231230011 is expected to beat "third" at
     * 1231230010; the version-4 entry loses despite its later date 1231230013.
     */
    @Test
    public void testDetermineAscendentSysMeta_TwoLatestSerialVersions_OneLatestDate() throws Exception {
     
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(sysmeta_v4_t13_rh1));
        sysmeta.put("second", clone(sysmeta_v5_t11_rh2));
        sysmeta.put("third", clone(sysmeta_v5_t10_rh4));
        String expected = "second";
        determineAscendentSysmetaAssay(sysmeta, expected);
    }

    /**
     * All three share version 5, so the date decides: 1231230011 for "first" beats the two entries
     * tied at 1231230010.
     */
    @Test
    public void testDetermineAscendentSysMeta_AllSameSerialVersion_OneLatestDate() throws Exception {
        
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(sysmeta_v5_t11_rh3));
        sysmeta.put("second", clone(sysmeta_v5_t10_rh4));
        sysmeta.put("third", clone(sysmeta_v5_t10_rh5));
        String expected = "first";
        determineAscendentSysmetaAssay(sysmeta, expected);
    }



    
    /**
     * Only "second" is archived. The target "first" is expected to end up equal to it, that is, to
     * gain archived = true while nothing else changes.
     */
    @Test
    public void testMergeArchive_nonAscendentArchived() throws Exception {
        
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.put("second", clone(minimalSysmeta));
        sysmeta.put("third", clone(minimalSysmeta));
        
        sysmeta.get("second").setArchived(Boolean.TRUE);
        
        SystemMetadata expected = clone(sysmeta.get("second"));
        runTest("first", expected, sysmeta, "archived", null, null, null);
    }
    
    /**
     * The target is already archived and the others have no archived flag. The expected value is
     * the unchanged target, so the flag must stay set.
     */
    @Test
    public void testMergeArchive_ascendentArchived() throws Exception {
        
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.put("second", clone(minimalSysmeta));
        sysmeta.put("third", clone(minimalSysmeta));

        sysmeta.get("first").setArchived(Boolean.TRUE);
           
        SystemMetadata expected = clone(sysmeta.get("first"));
        
        runTest("first", expected, sysmeta, "archived", null, null, null);
        
    }
     
    
    /**
     * All three start with the same date and serial version 3. The one-second sleep guarantees
     * that "third" gets a strictly later Date, since two new Date() calls in quick succession can
     * return the same millisecond. The target "first" is expected to take over that date and stay
     * otherwise identical.
     */
    @Test
    public void testMergeDateSysMetaModified() throws Exception {
        
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
            
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setDateSysMetadataModified(new Date());
        sysmeta.get("first").setSerialVersion(new BigInteger("3"));
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        
        sysmeta.put("third", clone(sysmeta.get("first")));
        
        Thread.sleep(1000L);
        Date latestDate = new Date();
        sysmeta.get("third").setDateSysMetadataModified(latestDate); 
    
        SystemMetadata expected = clone(sysmeta.get("third"));
        
        runTest("first", expected, sysmeta, "modifiedDate", null, null, null);
        
    }
    
    /**
     * Here the target itself holds the latest date, so applying the latest modification date must
     * leave it as it is.
     */
    @Test
    public void testMergeDateSysMetaModified_ascendent() throws Exception {

        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
         
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setDateSysMetadataModified(new Date()); 
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        
        sysmeta.put("third", clone(sysmeta.get("first")));
        
        Thread.sleep(1000L);
        Date latestDate = new Date();
        sysmeta.get("first").setDateSysMetadataModified(latestDate);

        SystemMetadata expected = clone(sysmeta.get("first"));
        
        runTest("first", expected, sysmeta, "modifiedDate", null, null, null);
    }
 
    /**
     * All dates are equal because the clones copy the same Date value, so the expected outcome is
     * no change to the target.
     */
    @Test
    public void testMergeDateSysMetaModified_allSame() throws Exception {
        
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setDateSysMetadataModified(new Date());    
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.put("third", clone(sysmeta.get("first")));   
        
        SystemMetadata expected = clone(sysmeta.get("first"));
        
        runTest("first", expected, sysmeta, "modifiedDate", null, null, null);
        
    }
    
 
    /**
     * Only "second" carries obsoletedBy "yyyyy", and the target, which has none, is expected to
     * receive it.
     */
    @Test
    public void testMergeObsoletedBy() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").setObsoletedBy(new Identifier());
        sysmeta.get("second").getObsoletedBy().setValue("yyyyy");
        sysmeta.put("third", clone(minimalSysmeta));
        
        SystemMetadata expected = clone(sysmeta.get("second"));
        
        runTest("first", expected, sysmeta, "obsoletedBy", null, null, null);
 
    }
    
    /**
     * "first" and "second" disagree ("xxxxx" against "yyyyy"), and the target "third" has no
     * value. The expected result takes "xxxxx" from the first-inserted entry, and the report must
     * hold a warning with the given text. The ERROR level only switches the warning check on;
     * runTest never compares levels.
     */
    @Test
    public void testMergeObsoletedBy_conflicting_values() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setObsoletedBy(new Identifier());
        sysmeta.get("first").getObsoletedBy().setValue("xxxxx");
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").getObsoletedBy().setValue("yyyyy");
        
        sysmeta.put("third", clone(minimalSysmeta));
        
        SystemMetadata expected = clone(sysmeta.get("first"));
        
        runTest("third", expected, sysmeta, "obsoletedBy", null, Level.ERROR, "Multiple values found for ObsoletedBy field");

    }
    
    /**
     * Same pattern as the obsoletedBy case: the target gains "yyyyy" from the only entry that has
     * an obsoletes value.
     */
    @Test
    public void testMergeObsoletes() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").setObsoletes(new Identifier());
        sysmeta.get("second").getObsoletes().setValue("yyyyy");
        sysmeta.put("third", clone(minimalSysmeta));
        
        SystemMetadata expected = clone(sysmeta.get("second"));
        
        runTest("first", expected, sysmeta, "obsoletes", null, null, null);

    }
    
    /**
     * Conflicting obsoletes values: the target "third" is expected to receive "xxxxx" from
     * "first", and the report must hold a warning containing "Multiple values found for Obsoletes
     * field".
     */
    @Test
    public void testMergeObsoletes_conflicting_values() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String, SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setObsoletes(new Identifier());
        sysmeta.get("first").getObsoletes().setValue("xxxxx");
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").getObsoletes().setValue("yyyyy");
        
        sysmeta.put("third", clone(minimalSysmeta));
        
        SystemMetadata expected = clone(sysmeta.get("first"));
        
        runTest("third", expected, sysmeta, "obsoletes", null, Level.ERROR, "Multiple values found for Obsoletes field");
        
    }

    
    /**
     * The expected result treats replicas with the same member node as one entry. For buddyNode,
     * "first" and "second" share verified time 123123123, and "second"'s INVALIDATED status is
     * expected. For friendNode, "second"'s time 1231231239 is later than 1231231234, so its time
     * and REQUESTED status are expected. The replica that "third" renames to anotherNode matches
     * nothing, so a copy of it is expected to be appended as a third replica.
     */
    @Test
    public void testMergeReplicaList() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").addReplica(new Replica());
        sysmeta.get("first").getReplica(0).setReplicaMemberNode(new NodeReference());
        sysmeta.get("first").getReplica(0).getReplicaMemberNode().setValue("buddyNode");
        sysmeta.get("first").getReplica(0).setReplicaVerified(new Date(123123123));
        sysmeta.get("first").getReplica(0).setReplicationStatus(ReplicationStatus.COMPLETED);
        sysmeta.get("first").addReplica(new Replica());
        sysmeta.get("first").getReplica(1).setReplicaMemberNode(new NodeReference());
        sysmeta.get("first").getReplica(1).getReplicaMemberNode().setValue("friendNode");
        sysmeta.get("first").getReplica(1).setReplicaVerified(new Date(1231231234));
        sysmeta.get("first").getReplica(1).setReplicationStatus(ReplicationStatus.COMPLETED);
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").getReplica(0).setReplicationStatus(ReplicationStatus.INVALIDATED);
        sysmeta.get("second").getReplica(1).setReplicaVerified(new Date(1231231239));
        sysmeta.get("second").getReplica(1).setReplicationStatus(ReplicationStatus.REQUESTED);
        
        sysmeta.put("third", clone(sysmeta.get("first")));
        // Renaming the node in the clone gives "third" a replica for anotherNode and none for
        // buddyNode, while its friendNode replica still equals the one in "first".
        sysmeta.get("third").getReplica(0).getReplicaMemberNode().setValue("anotherNode");
        sysmeta.get("third").getReplica(0).setReplicaVerified(new Date(1231231230));
        sysmeta.get("third").getReplica(0).setReplicationStatus(ReplicationStatus.COMPLETED);
        
        SystemMetadata expected = clone(sysmeta.get("first"));
        expected.getReplica(0).setReplicationStatus(ReplicationStatus.INVALIDATED);
        expected.getReplica(1).setReplicaVerified(new Date(1231231239));
        expected.getReplica(1).setReplicationStatus(ReplicationStatus.REQUESTED);
        // The appended replica is deep-cloned, so the expected object shares no Replica instance
        // with the map under test.
        expected.addReplica((Replica) SerializationUtils.clone(sysmeta.get("third").getReplica(0)));
        runTest("first", expected, sysmeta, "replicaList", null, null, null);
        
    }

    /**
     * Rights holders "me", "she" and "he" conflict. The target is expected to keep "me", and the
     * report to hold a warning containing "Rightsholder value".
     */
    public void testMergeRightsHolder() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setRightsHolder(new Subject());
        sysmeta.get("first").getRightsHolder().setValue("me");
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").getRightsHolder().setValue("she");
        
        sysmeta.put("third", clone(sysmeta.get("first")));
        sysmeta.get("third").getRightsHolder().setValue("he");
        
        SystemMetadata expected = clone(sysmeta.get("first"));
        
        runTest("first", expected, sysmeta, "rightsHolder", null, Level.WARN, "Rightsholder value");
    }

    
    /**
     * The target has no replication policy; "second" allows replication with 3 replicas and
     * "third" allows it with 2. The expected result copies "second", so the target gains a policy
     * with replication allowed and 3 replicas, the larger of the two counts.
     */
    @Test
    public void testMergeReplicationPolicyInfo() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));

        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("second").getReplicationPolicy().setReplicationAllowed(true);
        sysmeta.get("second").getReplicationPolicy().setNumberReplicas(3);
        
        sysmeta.put("third", clone(sysmeta.get("second")));
        sysmeta.get("third").getReplicationPolicy().setNumberReplicas(2);
        
        SystemMetadata expected = clone(sysmeta.get("second"));
        
        runTest("first", expected, sysmeta, "replicaPolicyInfo", null, null, null);
    }
    
    /**
     * Both sources disallow replication with 2 replicas. The expected value is the unchanged
     * target with no replication policy, so a disallowing policy must not be carried over.
     */
    @Test
    public void testMergeReplicationPolicyInfo_NotAllowed() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));

        sysmeta.put("second", clone(sysmeta.get("first")));
        
        sysmeta.get("second").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("second").getReplicationPolicy().setReplicationAllowed(false);
        sysmeta.get("second").getReplicationPolicy().setNumberReplicas(2);
        
        sysmeta.put("third", clone(sysmeta.get("second")));
  
        SystemMetadata expected = clone(sysmeta.get("first"));
        
        runTest("first",expected, sysmeta, "replicaPolicyInfo", null, null, null);
    }
    
    
    
    /**
     * Order is checked here, because runTest turns sorting off for "preferred". The expected list
     * interleaves the lists by position, and in each round the target "third" contributes first,
     * then "first" and "second" in map order. That gives c1,a1,b1, then c2,a2,b2, then a3,b3 and
     * a4,b4 once the shorter list runs out. The message argument is not checked, because level is
     * null.
     */
    @Test
    public void testMergePreferredNodes_testSimpleCollation() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("first").getReplicationPolicy().setPreferredMemberNodeList(
                buildNodeReferenceList(new String[]{"a1","a2","a3","a4"}));
        
        sysmeta.put("second", clone(minimalSysmeta));
        sysmeta.get("second").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("second").getReplicationPolicy().setPreferredMemberNodeList(
                buildNodeReferenceList(new String[]{"b1","b2","b3","b4"}));
        
        sysmeta.put("third", clone(minimalSysmeta));
        sysmeta.get("third").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("third").getReplicationPolicy().setPreferredMemberNodeList(
                buildNodeReferenceList(new String[]{"c1","c2"}));
        
        SystemMetadata expected = clone(minimalSysmeta);
        expected.setReplicationPolicy(new ReplicationPolicy());
        expected.getReplicationPolicy().setPreferredMemberNodeList(
                buildNodeReferenceList(new String[]
                            {"c1","a1","b1","c2","a2","b2","a3","b3","a4","b4"}));
        
        runTest("third",expected, sysmeta, "preferred",null, null, "Preferred will add");
        
    }
    
    /**
     * Uses the same interleaving with duplicates dropped. Round one yields a (the other two a's
     * are repeats), round two b, round three c,d,e, round four f,g, round five h,i and round six
     * j, giving a through j in order.
     */
    @Test
    public void testMergePreferredNodes_with_duplicates() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        
        sysmeta.get("first").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("first").getReplicationPolicy().setPreferredMemberNodeList(
                buildNodeReferenceList(new String[]{"a","b","c","f","h"}));
        
        
        sysmeta.put("second", clone(minimalSysmeta));
        sysmeta.get("second").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("second").getReplicationPolicy().setPreferredMemberNodeList(
                buildNodeReferenceList(new String[]{"a","b","d","g","i","j"}));
        
        sysmeta.put("third", clone(minimalSysmeta));
        sysmeta.get("third").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("third").getReplicationPolicy().setPreferredMemberNodeList(
                buildNodeReferenceList(new String[]{"a","b","e"}));
        
       
        SystemMetadata expected = clone(minimalSysmeta);
        expected.setReplicationPolicy(new ReplicationPolicy());
        expected.getReplicationPolicy().setPreferredMemberNodeList(
                buildNodeReferenceList(new String[]
                            {"a","b","c","d","e","f","g","h","i","j"}));
 
        runTest("first",expected, sysmeta, "preferred",null, null, "Preferred will add");
    }
    
    /**
     * Sorting stays on for "blocked", so only the contents matter. The expected list is the 11
     * entries (4+3+4) with duplicates removed, seven distinct values a through g.
     */
    @Test
    public void testMergeBlockedNodes() throws Exception {
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        
        sysmeta.get("first").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("first").getReplicationPolicy().setBlockedMemberNodeList(
                buildNodeReferenceList(new String[]{"a","b","c","g"}));
        
        
        sysmeta.put("second", clone(minimalSysmeta));
        sysmeta.get("second").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("second").getReplicationPolicy().setBlockedMemberNodeList(
                buildNodeReferenceList(new String[]{"a","b","d"}));
        
        sysmeta.put("third", clone(minimalSysmeta));
        sysmeta.get("third").setReplicationPolicy(new ReplicationPolicy());
        sysmeta.get("third").getReplicationPolicy().setBlockedMemberNodeList(
                buildNodeReferenceList(new String[]{"c","d","e","f"}));
        
       
        SystemMetadata expected = clone(minimalSysmeta);
        expected.setReplicationPolicy(new ReplicationPolicy());
        expected.getReplicationPolicy().setBlockedMemberNodeList(
                buildNodeReferenceList(new String[]
                            {"a","b","c","d","e","f","g"}));
        
        runTest("first",expected, sysmeta, "blocked",null, null, "BlockedNodeList will add");
    }
    
    
    /**
     * Wraps each string in a NodeReference, keeping order and duplicates; an empty array yields an
     * empty list.
     */
    private List<NodeReference> buildNodeReferenceList(String[] stringValues) {
        List<NodeReference> refList = new ArrayList<NodeReference>();
        for (String v : stringValues) {
            NodeReference nr = new NodeReference();
            nr.setValue(v);
            refList.add(nr);
        }
        return refList;
    }
    
    
    /**
     * The sources differ in permission (WRITE against READ for jpMorgan) and in subject
     * (LehmanBros). The expected access policy is whatever ConstantAuthMNSysmetaProxy returns, so
     * the authoritative node's policy is expected to replace the target's. The expectation comes
     * from a different proxy instance than the one runTest creates, so both instances must yield
     * equal policies.
     */
    @Test
    public void testMergAccessPolicy() throws Exception {
        
        /*  first 
         * & second  DIFFERENT
         *    |      permissions  
         *  third  DIFFERENT
         *         subjects 
         */
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setAccessPolicy(new AccessPolicy());
        sysmeta.get("first").getAccessPolicy().addAllow(new AccessRule());
        sysmeta.get("first").getAccessPolicy().getAllow(0).addPermission(Permission.WRITE);
        sysmeta.get("first").getAccessPolicy().getAllow(0).addSubject(new Subject());
        sysmeta.get("first").getAccessPolicy().getAllow(0).getSubject(0).setValue("jpMorgan");
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        // Clearing the allow list first leaves "second" with a single READ rule instead of adding
        // it next to the cloned WRITE rule.
        sysmeta.get("second").getAccessPolicy().clearAllowList(); 
        sysmeta.get("second").getAccessPolicy().addAllow(new AccessRule());
        sysmeta.get("second").getAccessPolicy().getAllow(0).addPermission(Permission.READ);
        sysmeta.get("second").getAccessPolicy().getAllow(0).addSubject(new Subject());
        sysmeta.get("second").getAccessPolicy().getAllow(0).getSubject(0).setValue("jpMorgan");
        
        sysmeta.put("third", clone(sysmeta.get("first")));
        sysmeta.get("third").getAccessPolicy().getAllow(0).getSubject(0).setValue("LehmanBros");
        
        
        SystemMetadata expected = clone(sysmeta.get("first"));
        ConstantAuthMNSysmetaProxy prx = new ConstantAuthMNSysmetaProxy();
        // The node reference and identifier passed here are empty, and only the returned access
        // policy is used.
        SystemMetadata temp = prx.getSystemMetadata(new NodeReference(), new Identifier());
        
        expected.setAccessPolicy(temp.getAccessPolicy());
        
        // A successful fetch is expected to record the authoritative node's metadata in the report
        // and to leave no processing exception.
        MergeReport report = (MergeReport) runTest("first",expected, sysmeta, "mnAccessPolicy",null, null, "");
        assertTrue(report.getAuthMnSystemMetadata() != null);
        assertTrue(report.getProcessingException() == null);
    }
    

    /**
     * The delegate throws NotFound, and the target is expected to stay unchanged. runTest stores
     * any exception from acceptAuthMNAccessPolicy in the report, so the null processing exception
     * shows that NotFound must be absorbed inside the merge, with no authoritative metadata
     * recorded.
     */
    @Test
    public void testMergAccessPolicy_NotFound() throws Exception {
        
        /*  first 
         * & second  DIFFERENT
         *    |      permissions  
         *  third  DIFFERENT
         *         subjects 
         */
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setAccessPolicy(new AccessPolicy());
        sysmeta.get("first").getAccessPolicy().addAllow(new AccessRule());
        sysmeta.get("first").getAccessPolicy().getAllow(0).addPermission(Permission.WRITE);
        sysmeta.get("first").getAccessPolicy().getAllow(0).addSubject(new Subject());
        sysmeta.get("first").getAccessPolicy().getAllow(0).getSubject(0).setValue("jpMorgan");
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").getAccessPolicy().clearAllowList(); 
        sysmeta.get("second").getAccessPolicy().addAllow(new AccessRule());
        sysmeta.get("second").getAccessPolicy().getAllow(0).addPermission(Permission.READ);
        sysmeta.get("second").getAccessPolicy().getAllow(0).addSubject(new Subject());
        sysmeta.get("second").getAccessPolicy().getAllow(0).getSubject(0).setValue("jpMorgan");
        
        sysmeta.put("third", clone(sysmeta.get("first")));
        sysmeta.get("third").getAccessPolicy().getAllow(0).getSubject(0).setValue("LehmanBros");
        
        SystemMetadata expected = clone(sysmeta.get("first"));
        
        MergeReport report = runTest("first",expected, sysmeta, "mnAccessPolicy",
                new ExceptionAuthMNSysmetaProxy(NotFound.class), null, "");
        assertTrue(report.getAuthMnSystemMetadata() == null);
        assertTrue(report.getProcessingException() == null);
        
    }
    

    /**
     * With ServiceFailure the test expects the opposite outcome: the exception escapes
     * acceptAuthMNAccessPolicy and runTest stores it in the report. The target must still equal
     * the original "first".
     */
    @Test
    public void testMergAccessPolicy_ServiceFailure() throws Exception {
        
        /*  first 
         * & second  DIFFERENT
         *    |      permissions  
         *  third  DIFFERENT
         *         subjects 
         */
        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setAccessPolicy(new AccessPolicy());
        sysmeta.get("first").getAccessPolicy().addAllow(new AccessRule());
        sysmeta.get("first").getAccessPolicy().getAllow(0).addPermission(Permission.WRITE);
        sysmeta.get("first").getAccessPolicy().getAllow(0).addSubject(new Subject());
        sysmeta.get("first").getAccessPolicy().getAllow(0).getSubject(0).setValue("jpMorgan");
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").getAccessPolicy().clearAllowList(); 
        sysmeta.get("second").getAccessPolicy().addAllow(new AccessRule());
        sysmeta.get("second").getAccessPolicy().getAllow(0).addPermission(Permission.READ);
        sysmeta.get("second").getAccessPolicy().getAllow(0).addSubject(new Subject());
        sysmeta.get("second").getAccessPolicy().getAllow(0).getSubject(0).setValue("jpMorgan");
        
        sysmeta.put("third", clone(sysmeta.get("first")));
        sysmeta.get("third").getAccessPolicy().getAllow(0).getSubject(0).setValue("LehmanBros");
        
        SystemMetadata expected = clone(sysmeta.get("first"));

       MergeReport report =  runTest("first",expected, sysmeta, "mnAccessPolicy",
                new ExceptionAuthMNSysmetaProxy(ServiceFailure.class), null, "");
        assertTrue(report.getAuthMnSystemMetadata() == null);
        assertTrue(report.getProcessingException() instanceof ServiceFailure);
        
    }
    
    
    /**
     * Authoritative member nodes "mine", "his" and "hers" conflict. The target is expected to keep
     * "mine", and the report to hold a warning containing "AuthoritativeMemberNode value".
     */
    @Test
    public void testMergeAuthoritativeMemberNode() throws Exception {

        Map<String, SystemMetadata> sysmeta = new LinkedHashMap<String,SystemMetadata>();
        sysmeta.put("first", clone(minimalSysmeta));
        sysmeta.get("first").setAuthoritativeMemberNode(new NodeReference());
        sysmeta.get("first").getAuthoritativeMemberNode().setValue("mine");
        
        sysmeta.put("second", clone(sysmeta.get("first")));
        sysmeta.get("second").getAuthoritativeMemberNode().setValue("his");
        
        sysmeta.put("third", clone(sysmeta.get("first")));
        sysmeta.get("third").getAuthoritativeMemberNode().setValue("hers");
    
        SystemMetadata expected = clone(sysmeta.get("first"));
        
        runTest("first", expected, sysmeta, "authMN",  null, Level.WARN, "AuthoritativeMemberNode value");

    }
    

     
    /**
     * Runs one merge step on sysMetas in place and checks the target entry against expected. A
     * null mnFetcher is replaced by ConstantAuthMNSysmetaProxy, so every step has a delegate. When
     * level is non-null, the warning list must be non-empty and one entry must contain
     * messageContains. The level itself is never compared, and with a null level the message goes
     * unchecked. The report is returned for further assertions.
     */
    private MergeReport runTest(String mergeTarget, SystemMetadata expected,
            Map<String, SystemMetadata> sysMetas, String mergeMethod,
            MNSystemMetadataDelegate mnFetcher, Level level, String messageContains) throws Exception {
        if (mnFetcher == null) {
            mnFetcher = new ConstantAuthMNSysmetaProxy();
        }

        MergeReport report = new MergeReport(new Identifier());
        report.getIdentifier().setValue("foo");
        MergeSystemMetadata msm = new MergeSystemMetadata(report,mnFetcher);
        // The flag goes to both the TypeCompareUtil listing and the comparison, and is printed as
        // sortedArrays. Only the preferred-list step turns it off, because there the order of the
        // merged list is what is checked.
        boolean sort = true;

        // Step names match case-insensitively. An unknown name throws, so a typo fails the test
        // instead of silently skipping the merge.
        if (mergeMethod.equalsIgnoreCase("archived")) {
            msm.applyArchivedIfAnyArchived(mergeTarget, sysMetas);
        } else if (mergeMethod.equalsIgnoreCase("authMN")) {
            msm.mergeAuthoritativeMemberNode(mergeTarget, sysMetas);
        } else if (mergeMethod.equalsIgnoreCase("accessPolicy")) {
            msm.mergeAccessPolicy(mergeTarget, sysMetas);
        } else if (mergeMethod.equalsIgnoreCase("mnAccessPolicy")) {
            // Exceptions from this step are stored in the report rather than rethrown, which lets
            // the access-policy tests assert on getProcessingException afterwards.
            try{
                msm.acceptAuthMNAccessPolicy(mergeTarget, sysMetas);
            } catch (Exception e) {
                report.setProcessingException(e);
            }
        } else if (mergeMethod.equalsIgnoreCase("blocked")) {
            msm.mergeBlocked(mergeTarget, sysMetas);
        } else if (mergeMethod.equalsIgnoreCase("modifiedDate")) {
            msm.applyLatestDateSystemMetadataModified(mergeTarget, sysMetas);
        } else if (mergeMethod.equalsIgnoreCase("obsoletedBy")) {
            msm.useAscendentsObsoletedBy(mergeTarget, sysMetas);
        } else if (mergeMethod.equalsIgnoreCase("obsoletes")) {
            msm.useAscendentsObsoletes(mergeTarget, sysMetas);
        } else if (mergeMethod.equalsIgnoreCase("preferred")) {
            sort = false;
            msm.collateAllPreferredLists(mergeTarget, sysMetas);
        } else if (mergeMethod.equalsIgnoreCase("replicaList")) {
            msm.mergeReplicaList(mergeTarget, sysMetas);
        } else  if (mergeMethod.equalsIgnoreCase("replicaPolicyInfo")) {
             msm.mergeReplicaPolicyInfo(mergeTarget, sysMetas);
        } else {
            throw new Exception("unknown mergeMethod specified: " + mergeMethod); 
        } 
        // The merge methods receive only the key and the map, so the result is read back from the
        // map entry they modified.
        SystemMetadata actual = sysMetas.get(mergeTarget);

        
        // Listings go to standard output, but only when debug is enabled for this class's logger.
        if ( logger.isDebugEnabled() ) {
            System.out.println("Expected (sortedArrays = " + sort + "):");
            for (String line : TypeCompareUtil.reportSubtypesListing(expected, sort))
                System.out.println(line);
            System.out.println("--------------------------------------");
        }

        if ( logger.isDebugEnabled() ) {
            System.out.println("Actual (sortedArrays = " + sort + "):");
            for (String line : TypeCompareUtil.reportSubtypesListing(actual, sort))
                System.out.println(line);
            System.out.println("--------------------------------------");
        }

        Map<String,Object> labeledSysmeta = new LinkedHashMap<String,Object>();
        labeledSysmeta.put("actual", actual);
        labeledSysmeta.put("expected", expected );
        // The keys "actual" and "expected" label the two objects in the comparison output, and
        // LinkedHashMap keeps them in that order.
        List<String> diffs = TypeCompareUtil.compareD1ServiceType(labeledSysmeta, sort);
        for (String line : diffs)
            System.out.println(line);
        // Diff lines are printed first for diagnosis; the assertion then accepts a result of zero
        // or one line.
        assertTrue("Should not get any differences", (diffs.size() < 2));
        if (level != null){ 
            // An empty warning list fails outright, so any test that passes a level needs at least
            // one warning.
            if (report.getWarningList().size() != 0) {
                
                boolean foundIt = false;
                for (String warning : report.getWarningList()) {
                    if (warning.contains(messageContains)) {
                       foundIt = true;
                       break;
                    }
                }
                assertTrue("Logging message should contain '"+messageContains+"'", foundIt);
            } else {
                Assert.fail("The test should have produced a warning.");
            }
        }
        return report;
    }
    


    /**
     * SerializationUtils.clone deep-copies through Java serialization, so nested Identifier,
     * Replica and policy objects become new instances. This lets each test build one entry from
     * another and then change it.
     */
    private static SystemMetadata clone(SystemMetadata sysmeta) {
        return (SystemMetadata) SerializationUtils.clone(sysmeta);
    }
    
    
    /**
     * A log4j Appender that keeps every event in memory instead of writing it out; getLog returns
     * a copy, so callers cannot alter the stored list.
     */
    class TestAppender implements Appender {

        private List<LoggingEvent> log = new ArrayList<LoggingEvent>();
        private String name;
        private List<Filter> filters = new ArrayList<Filter>();
        /**
         * Defaults to OnlyOnceErrorHandler and SimpleLayout, so the getters return non-null values
         * before any setter is called.
         */
        ErrorHandler testEh = new org.apache.log4j.helpers.OnlyOnceErrorHandler();
        Layout layout = new org.apache.log4j.SimpleLayout();

        @Override
        public boolean requiresLayout() {
            // Returning false tells log4j that no layout must be configured, and append never
            // formats events anyway.
            return false;
        }

        public void append(LoggingEvent loggingEvent) {
            log.add(loggingEvent);
        }

        public void close() {
        }

        public List<LoggingEvent> getLog() {
            return new ArrayList<LoggingEvent>(log);
        }

        public void addFilter(Filter filter) {
            filters.add(filter);
        }

        /**
         * Removes and returns the first filter rather than peeking, so each call moves through the
         * list and a call on an empty list throws IndexOutOfBoundsException.
         */
        public Filter getFilter() {
            return filters.remove(0);
        }

        public void clearFilters() {
            filters.clear();
        }

        /**
         * Forwards straight to append, so added filters and the error handler are never consulted.
         */
        public void doAppend(LoggingEvent le) {
            append(le);
        }

        public String getName() {
            return name;
        }

        public void setErrorHandler(ErrorHandler eh) {
            this.testEh = eh;
        }

        public ErrorHandler getErrorHandler() {
            return testEh;
        }

        public void setLayout(Layout layout) {
            this.layout = layout;
        }

        public Layout getLayout() {
            return layout;
        }

        public void setName(String appenderName) {
            this.name = appenderName;
        }

    }

}
