package org.zalnevio.tidy.merge;

/**
 * Three differing CN copies whose replication is allowed; saves succeed.
 */
public class MockSystemMetadataTidyDaoImpl extends ResourceSystemMetadataTidyDaoImpl {

    /**
     * The arguments are in ORC, UNM, UCSB order, so sysmeta_asc.xml becomes the ORC copy.
     */
    public MockSystemMetadataTidyDaoImpl() {
        super("strategy/replicationAllowed/sysmeta_asc.xml", "strategy/replicationAllowed/sysmeta_nonAsc_1.xml",
                "strategy/replicationAllowed/sysmeta_nonAsc_2.xml");
    }
}
