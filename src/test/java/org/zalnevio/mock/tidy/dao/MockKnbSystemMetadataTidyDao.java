package org.zalnevio.mock.tidy.dao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.tidy.dao.SystemMetadataTidyDao;

/**
 * Lists the 16 pids knb.1.1 to knb.16.1, the first two of them twice, as when two coordinating
 * nodes both hold them. Holds no system metadata and saves nothing: the mock jobs read none.
 */
public class MockKnbSystemMetadataTidyDao implements SystemMetadataTidyDao {

    public List<Identifier> listIdentifiers() {
        List<Identifier> identifiers = new ArrayList<Identifier>();
        // Eighteen entries. For i of 17 and 18 the value wraps to 1 and 2, so knb.1.1 and knb.2.1
        // are listed twice.
        for (int i = 1; i <= 18; i++) {
            Identifier identifier = new Identifier();
            identifier.setValue("knb." + (i > 16 ? i - 16 : i) + ".1");
            identifiers.add(identifier);
        }
        return identifiers;
    }

    public Map<NodeReference, SystemMetadata> getSystemMetadata(Identifier identifier) {
        // An empty map, so no node holds a copy of any pid.
        return new HashMap<NodeReference, SystemMetadata>();
    }

    /**
     * Discards the metadata.
     */
    public void saveSystemMetadata(SystemMetadata systemMetadata) {
    }
}
