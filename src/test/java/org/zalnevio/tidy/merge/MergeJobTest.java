/*
 * Tests MergeJob by injecting mock repositories, file-backed system-metadata DAOs and a
 * file-backed MN read client, running call(), then checking what each mock captured. One static
 * MergeJob, built once for pid "foo", is shared by every test. A collaborator set by one test
 * therefore stays in place for later tests unless that test sets it again. The call() tests check
 * whether change records, the resulting system metadata and the MergeResult were persisted,
 * depending on which dependency is made to fail. The other tests call fetchCNSysmetas and
 * buildSysmetaChangesReport directly to see which attributes yield change records, and check the
 * pid accessors.
 */
package org.zalnevio.tidy.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.tidy.dao.ChangeRecord;
import org.zalnevio.tidy.dao.MergeResult;
import org.zalnevio.tidy.dao.MergeStatus;
import org.zalnevio.tidy.merge.strategy.FileAuthMNSysmetaProxy;
import org.junit.Before;
import org.junit.Test;

public class MergeJobTest {

    /**
     * These three node ids are read from configuration when the class loads. The map returned by
     * fetchCNSysmetas must be keyed by exactly these strings for the containsKey checks to pass.
     */
    private static final String ORC_NODE_ID = Settings.getConfiguration().getString("tidy.dao.orc.nodeid");
    private static final String UCSB_NODE_ID = Settings.getConfiguration().getString("tidy.dao.ucsb.nodeid");
    private static final String UNM_NODE_ID = Settings.getConfiguration().getString("tidy.dao.unm.nodeid");
    /**
     * Static so the same job and pid survive across test methods; JUnit makes a new test-class
     * instance for each test, which would discard instance fields.
     */
    private static MergeJob mj;
    private static Identifier pid;

    
    @Before
    public void setUp() throws Exception {
        // The null guard builds the job only on the first setUp. Later tests reuse it, and
        // testGetPid relies on pid still being the object passed to the constructor.
        if (mj == null) {
            pid = new Identifier();
            pid.setValue("foo");
            mj = new MergeJob(pid);
        }
    }

    @Test
    public final void testCall() throws Exception {
        // Each call() test injects all four collaborators before calling call(), so no DAO, client
        // or repository left over from an earlier test can leak into the result.
        MockSystemMetadataTidyDaoImpl sysmetaRepo = new MockSystemMetadataTidyDaoImpl();
        mj.setSystemMetadataTidyDao(sysmetaRepo);
        mj.setMnReadClient(new FileAuthMNSysmetaProxy("replicationAllowed/sysmeta_authMN.xml")); 
        MockMergeResultRepository mergeResultRepo = new MockMergeResultRepository();
        mj.setMergeResultRepository(mergeResultRepo);
        MockChangeRecordRepository crRepo = new MockChangeRecordRepository();
        mj.setChangeRecordRepository(crRepo);     
        // call() is expected to return normally here; an exception thrown from it errors the test.
        mj.call(); 
        
        // The change-record mock keeps only records passed to its batch save, so a non-empty list
        // shows the job persisted at least one difference that way.
        assertTrue("changeRecordRepo should have records saved", crRepo.getChangeRecordList().size() > 0); 
        assertTrue("resulting systemMetadata should have been saved to Sysmeta Repo", sysmetaRepo.getSavedResultingSysmeta() != null);
        MergeResult result = mergeResultRepo.getSavedMergeResult();  
        System.out.println(result);
        assertNotNull("the mergeResult should have been saved to the MergeResult Repo",
                result);
        System.out.println(result.getMnSystemMetadataStr());
        assertNotNull("the authMN sysmeta should have been save in the mergeResult",
                result.getMnSystemMetadataStr());
    }
    
    @Test
    public final void testCall_AccessPolicyDifferences() throws Exception {

        // Only two CN resources are given; the third argument is null.
        ResourceSystemMetadataTidyDaoImpl sysmetaRepo = new ResourceSystemMetadataTidyDaoImpl(
                "strategy/df35d.21.2/cn-orc.xml", "strategy/df35d.21.2/cn-unm.xml", null);
        mj.setSystemMetadataTidyDao(sysmetaRepo);
        mj.setMnReadClient(new FileAuthMNSysmetaProxy("df35d.21.2/authmn.xml")); 
        
        MockMergeResultRepository mergeResultRepo = new MockMergeResultRepository();
        mj.setMergeResultRepository(mergeResultRepo);
        MockChangeRecordRepository crRepo = new MockChangeRecordRepository();
        mj.setChangeRecordRepository(crRepo);     
        mj.call(); 
        
        // The && short-circuits, so a list with fewer than two records fails the assertion instead
        // of throwing IndexOutOfBoundsException on get(1). The second record's text must mention
        // the public entry of the max-permission map.
        assertTrue(
                "changeRecordRepo should an accessPolicy differences saved", 
                crRepo.getChangeRecordList().size() > 1 
                   && crRepo.getChangeRecordList().get(1).toString().contains("MaxPermissionMap/public"));
        assertTrue("resulting systemMetadata should have been saved to Sysmeta Repo", sysmetaRepo.getSavedResultingSysmeta() != null);
        MergeResult result = mergeResultRepo.getSavedMergeResult();  
        System.out.println(result);
        assertNotNull("the mergeResult should have been saved to the MergeResult Repo",
                result);
        System.out.println(result.getMnSystemMetadataStr());
        assertNotNull("the authMN sysmeta should have been save in the mergeResult",
                result.getMnSystemMetadataStr());
        
        
    }
     
    @Test
    public final void testCall_allTheSame() throws Exception {
        // Three CN copies are loaded from the allTheSame resource folder, one per node.
        ResourceSystemMetadataTidyDaoImpl sysmetaRepo = new ResourceSystemMetadataTidyDaoImpl(
                "strategy/allTheSame/cn-orc.xml", 
                "strategy/allTheSame/cn-unm.xml", 
                "strategy/allTheSame/cn-ucsb.xml");
        mj.setSystemMetadataTidyDao(sysmetaRepo);
        mj.setMnReadClient(new FileAuthMNSysmetaProxy("allTheSame/authmn.xml"));        
        MockMergeResultRepository mergeResultRepo = new MockMergeResultRepository();
        mj.setMergeResultRepository(mergeResultRepo);
        MockChangeRecordRepository crRepo = new MockChangeRecordRepository();
        mj.setChangeRecordRepository(crRepo);   
        mj.call();     
        // Identical copies must produce no change records, yet the later asserts still require the
        // merged sysmeta and MergeResult to be saved.
        assertTrue("changeRecordRepo should not have any differences saved", crRepo.getChangeRecordList().size() == 0); 
        assertTrue("resulting systemMetadata should have been saved to Sysmeta Repo", sysmetaRepo.getSavedResultingSysmeta() != null);
        MergeResult result = mergeResultRepo.getSavedMergeResult();   
        System.out.println(result);
        assertNotNull("the mergeResult should have been saved to the MergeResult Repo",result);
        System.out.println(result.getMnSystemMetadataStr());
        assertNotNull("the authMN sysmeta should have been save in the mergeResult",result.getMnSystemMetadataStr());    
    }

    @Test
    public final void testCall_CaughtException() throws Exception {
        
        // This DAO throws DataAccessException from every saveSystemMetadata call and never stores
        // anything.
        MockFailSaveSystemMetadataTidyDaoImpl sysmetaRepo = new MockFailSaveSystemMetadataTidyDaoImpl();
        mj.setSystemMetadataTidyDao(sysmetaRepo);
        mj.setMnReadClient(new FileAuthMNSysmetaProxy("replicationAllowed/sysmeta_authMN.xml")); 
        MockMergeResultRepository mergeResultRepo = new MockMergeResultRepository();
        mj.setMergeResultRepository(mergeResultRepo);
        MockChangeRecordRepository crRepo = new MockChangeRecordRepository();
        mj.setChangeRecordRepository(crRepo);     
        // The test expects call() to absorb the save failure and return normally, still writing
        // change records and a MergeResult.
        mj.call(); 
        
        assertTrue("changeRecordRepo should have records saved", crRepo.getChangeRecordList().size() > 0); 
        // With this DAO the getter always returns null, because its field is never assigned.
        assertTrue("resulting systemMetadata should NOT have been saved to Sysmeta Repo", sysmetaRepo.getSavedResultingSysmeta() == null);
        MergeResult result = mergeResultRepo.getSavedMergeResult();
        System.out.println(result);
        assertNotNull("the mergeResult should have been saved to the MergeResult Repo",
                result);
        // The failure to save system metadata must be reported through the MergeResult status
        // rather than thrown to the caller.
        assertEquals("should report a FAILED job",result.getMergeStatus(),MergeStatus.FAILURE);
        System.out.println(result.getMnSystemMetadataStr());
        assertNotNull("the authMN sysmeta should have been save in the mergeResult",
                result.getMnSystemMetadataStr());
    }
    
    public final void testCall_ExcessiveChanges_Bug() throws Exception {
         ResourceSystemMetadataTidyDaoImpl sysmetaRepo = new ResourceSystemMetadataTidyDaoImpl(
                "strategy/EVAWF1Metadata20/EVAWF1Metadata20-ucsb.xml", 
                "strategy/EVAWF1Metadata20/EVAWF1Metadata20-unm.xml", 
                null);
        
        mj.setSystemMetadataTidyDao(sysmetaRepo);
        mj.setMnReadClient(new FileAuthMNSysmetaProxy("EVAWF1Metadata20/EVAWF1Metadata20-MNdemo6.xml")); 
        MockMergeResultRepository mergeResultRepo = new MockMergeResultRepository();
        mj.setMergeResultRepository(mergeResultRepo);
        MockChangeRecordRepository crRepo = new MockChangeRecordRepository();
        mj.setChangeRecordRepository(crRepo);     
        mj.call(); 
        
        assertTrue("changeRecordRepo shouldhave records saved", (crRepo.getChangeRecordList() != null && crRepo.getChangeRecordList().size() > 0)); 
        assertTrue("resulting systemMetadata should have been saved to Sysmeta Repo", sysmetaRepo.getSavedResultingSysmeta() != null);
        MergeResult result = mergeResultRepo.getSavedMergeResult();  
        System.out.println(result);
        assertNotNull("the mergeResult should have been saved to the MergeResult Repo",
                result);
        System.out.println(result.getMnSystemMetadataStr());
        assertNotNull("the authMN sysmeta should have been save in the mergeResult",
                result.getMnSystemMetadataStr());       
    }
    
    @Test
    public final void testCall_PersistMergeResultException() throws Exception {
        
        MockSystemMetadataTidyDaoImpl sysmetaRepo = new MockSystemMetadataTidyDaoImpl();
        mj.setSystemMetadataTidyDao(sysmetaRepo);
        mj.setMnReadClient(new FileAuthMNSysmetaProxy("replicationAllowed/sysmeta_authMN.xml")); 
        MockChangeRecordRepository crRepo = new MockChangeRecordRepository();
        mj.setChangeRecordRepository(crRepo);
       
        // The failing repository throws UncategorizedSQLException from save(), so persisting the
        // MergeResult fails.
        MockFailedMergeResultRepository mergeResultRepo = new MockFailedMergeResultRepository();
        mj.setMergeResultRepository(mergeResultRepo);
        
        // Only a checked exception fails the test. A RuntimeException, such as the one thrown by
        // the failing repository, passes, and so does call() returning normally.
        try {
            mj.call();
        } catch (Exception e) {
            if ( ! (e instanceof RuntimeException)) {
                fail("expecting a runtime exception");
            }
        }
        
        System.out.println(crRepo);
        System.out.println(crRepo.getChangeRecordList());
        // Change records and the merged system metadata must still be saved even though saving the
        // MergeResult failed.
        assertTrue("changeRecordRepo should have records saved", crRepo.getChangeRecordList().size() > 0); 
        assertTrue("resulting systemMetadata should have been saved to Sysmeta Repo", sysmetaRepo.getSavedResultingSysmeta() != null);
        MergeResult result = mergeResultRepo.getSavedMergeResult();    
        // The failing repository's getter always returns null, so this check confirms only that no
        // merge result is read back.
        assertNull("the mergeResult should NOT have been saved to the MergeResult Repo",
                result);
    }
    
    @Test
    public final void testFetchCNSysmetas() throws DataAccessException {
        // Only the DAO is needed here; fetchCNSysmetas is called directly without running call().
        mj.setSystemMetadataTidyDao(new MockSystemMetadataTidyDaoImpl());
        Map<String,SystemMetadata> map = mj.fetchCNSysmetas();
        assertTrue("should contain ORC",map.containsKey(ORC_NODE_ID));
        assertTrue("should contain UNM",map.containsKey(UNM_NODE_ID));
        assertTrue("should contain UCSB",map.containsKey(UCSB_NODE_ID));  
    }

    public final void testPersistMergeReport() {
        fail("Not yet implemented");
    }

    @Test
    public final void testBuildSysmetaChangesReport() throws DataAccessException {
        mj.setSystemMetadataTidyDao(new MockSystemMetadataTidyDaoImpl());
        Map<String,SystemMetadata> map = mj.fetchCNSysmetas();
        assertTrue("should contain ORC",map.containsKey(ORC_NODE_ID));
        assertTrue("should contain UNM",map.containsKey(UNM_NODE_ID));
        assertTrue("should contain UCSB",map.containsKey(UCSB_NODE_ID));
        
        Identifier pid = new Identifier();
        pid.setValue("foo");
        // The report starts empty, and buildSysmetaChangesReport appends one ChangeRecord for each
        // difference it finds across the CN copies in the map.
        MergeReport mr = new MergeReport(pid);
        mj.buildSysmetaChangesReport(map, mr);
        assertTrue("the ChangeRecord List should not be empty", mr.getChangeRecordList().size() > 0);
        for (ChangeRecord cr : mr.getChangeRecordList()) {
            System.out.println(cr);
        }
    }
    
    @Test 
    public final void testBuildSysmetaChangesReport_ArchivedBizLogic() throws DataAccessException {
        mj.setSystemMetadataTidyDao(new MockSystemMetadataTidyDaoImpl());
        Map<String,SystemMetadata> map = mj.fetchCNSysmetas();
        assertTrue("should contain ORC",map.containsKey(ORC_NODE_ID));
        assertTrue("should contain UNM",map.containsKey(UNM_NODE_ID));
        assertTrue("should contain UCSB",map.containsKey(UCSB_NODE_ID));
        
        // ORC's copy is flipped to not archived, making the archived flag differ between nodes.
        // The loop below requires that this difference produces no ChangeRecord whose attribute
        // mentions Archived.
        map.get(ORC_NODE_ID).setArchived(false);
        
        Identifier pid = new Identifier();
        pid.setValue("foo");
        MergeReport mr = new MergeReport(pid);
        mj.buildSysmetaChangesReport(map, mr);  
        assertTrue("the ChangeRecord List should not be empty", mr.getChangeRecordList().size() > 0);
        for (ChangeRecord cr : mr.getChangeRecordList()) {
            if (cr.getAttribute().contains("Archived")) {
                System.out.println(cr);
                fail("Should not get a line for the Archived attribute");
            }
        }      
    }
    
    @Test
    public final void testBuildSysmetaChangesReport_zeroLengthStringElements() throws DataAccessException {
        mj.setSystemMetadataTidyDao(new MockSystemMetadataTidyDaoImpl());
        Map<String,SystemMetadata> map = mj.fetchCNSysmetas();
        assertTrue("should contain ORC",map.containsKey(ORC_NODE_ID));
        assertTrue("should contain UNM",map.containsKey(UNM_NODE_ID));
        assertTrue("should contain UCSB",map.containsKey(UCSB_NODE_ID));
        
        
        // Every node's blocked list is emptied first, so the only blocked-list difference is the
        // single NodeReference with no value added to ORC below.
        map.get(UCSB_NODE_ID).getReplicationPolicy().clearBlockedMemberNodeList();
        map.get(UNM_NODE_ID).getReplicationPolicy().clearBlockedMemberNodeList();
        map.get(ORC_NODE_ID).getReplicationPolicy().clearBlockedMemberNodeList();
        NodeReference nodeRef = new NodeReference();
        // The reference is added with no value set. The test requires such an entry to be ignored
        // when comparing blocked member node lists.
        map.get(ORC_NODE_ID).getReplicationPolicy().addBlockedMemberNode(nodeRef);
        
        Identifier pid = new Identifier();
        pid.setValue("foo");
        MergeReport mr = new MergeReport(pid);
        mj.buildSysmetaChangesReport(map, mr);  
        assertTrue("the ChangeRecord List should not be empty", mr.getChangeRecordList().size() > 0);
        // Offending records are all printed before the single assertion, rather than stopping at
        // the first one.
        boolean fail = false;
        for (ChangeRecord cr : mr.getChangeRecordList()) {
            if (cr.getAttribute().contains("Blocked")) {
                System.out.println(cr);
                fail = true;
            }
        }
        assertFalse("Should not get a line for the BlockedMemberNodeList attribute",fail);      
        
    }

    public final void testAbstractTidyJob() {
        fail("Not yet implemented");
    }

    @Test
    public final void testGetPid() {
        // Compares against the Identifier given to the constructor in setUp; this holds only while
        // other tests put that pid back.
        assertEquals("pid should match what was set in the constructor",pid,mj.getPid());
    }

    @Test
    public final void testSetPid() {
        Identifier newPid = new Identifier();
        newPid.setValue("bar");
        mj.setPid(newPid);
        assertEquals("pid should match what was set by setPid()",newPid,mj.getPid());   
        // Restoring the original pid keeps the shared job consistent for testGetPid and the other
        // tests that run after this one.
        mj.setPid(pid);
        assertEquals("pid should return to what was originally set by the constructor",pid,mj.getPid());         
        
    }

    public final void testGetFailure() {
        fail("Not yet implemented");
    }

    public final void testSetFailure() {
        fail("Not yet implemented");
    }

    public final void testCall1() {
        fail("Not yet implemented");
    }

    public final void testGetMnReadClient() {
        fail("Not yet implemented");
    }

    public final void testSetMnReadClient() {
        fail("Not yet implemented");
    }

    public final void testSetMergeResultRepository() {
        fail("Not yet implemented");
    }

    public final void testSetChangeRecordRepository() {
        fail("Not yet implemented");
    }

    public final void testSetSystemMetadataTidyDao() {
        fail("Not yet implemented");
    }

}
