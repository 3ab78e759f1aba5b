/*
 * Acts as an in-memory SystemMetadataTidyDao for merge tests. getSystemMetadata reads up to three
 * system metadata documents from classpath resources and keys each one by its CN's configured node
 * id. saveSystemMetadata keeps the value handed to it, which getSavedResultingSysmeta then
 * returns.
 */
package org.zalnevio.tidy.merge;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.configuration.Settings;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;
import org.zalnevio.tidy.dao.SystemMetadataTidyDao;

/**
 * Supplies the ORC, UNM and UCSB copies from resources beside this class (a null path leaves that
 * copy out) and keeps the system metadata saved to it.
 */
public class ResourceSystemMetadataTidyDaoImpl implements SystemMetadataTidyDao {

    /**
     * Indexed like the cns array in getSystemMetadata: 0 is orc, 1 is unm and 2 is ucsb.
     */
    private final String[] resources;
    private SystemMetadata resultingSysmeta;

    public ResourceSystemMetadataTidyDaoImpl(String orcResource, String unmResource, String ucsbResource) {
        resources = new String[] { orcResource, unmResource, ucsbResource };
    }

    public List<Identifier> listIdentifiers() throws DataAccessException {
        return null;
    }

    public Map<NodeReference, SystemMetadata> getSystemMetadata(Identifier identifier) throws DataAccessException {
        String[] cns = { "orc", "unm", "ucsb" };
        // LinkedHashMap keeps the copies in orc, unm, ucsb order for callers that iterate the map.
        Map<NodeReference, SystemMetadata> map = new LinkedHashMap<NodeReference, SystemMetadata>();
        for (int i = 0; i < cns.length; i++) {
            if (resources[i] != null) {
                NodeReference node = new NodeReference();
                // The key's value comes from the setting tidy.dao.<cn>.nodeid, for example
                // tidy.dao.unm.nodeid when i is 1.
                node.setValue(Settings.getConfiguration().getString("tidy.dao." + cns[i] + ".nodeid"));
                try {
                    map.put(node, TypeMarshaller.unmarshalTypeFromStream(SystemMetadata.class,
                            getClass().getResourceAsStream(resources[i])));
                } catch (Exception e) {
                    // Any failure in reading or unmarshalling one copy ends the whole call as a
                    // DataAccessException.
                    throw new DataAccessException(e);
                }
            }
        }
        return map;
    }

    public void saveSystemMetadata(SystemMetadata systemMetadata) throws DataAccessException {
        // A later save overwrites an earlier one, and before any save the getter returns null.
        this.resultingSysmeta = systemMetadata;
    }

    public SystemMetadata getSavedResultingSysmeta() {
        return this.resultingSysmeta;
    }
}
