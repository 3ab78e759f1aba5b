/*
 * Serves three CN copies of system metadata, unmarshalled from classpath XML resources and keyed
 * by three node references, and throws on every attempt to save system metadata. It lets a test
 * drive a merge whose final save fails.
 */
package org.zalnevio.tidy.merge;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.zalnevio.cn.dao.exceptions.DataAccessException;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;
import org.zalnevio.tidy.dao.SystemMetadataTidyDao;
import org.jibx.runtime.JiBXException;

public class MockFailSaveSystemMetadataTidyDaoImpl implements SystemMetadataTidyDao {

    /**
     * Never assigned in this class, so getSavedResultingSysmeta always returns null.
     */
    private SystemMetadata resultingSysmeta;
    
    public List<Identifier> listIdentifiers() throws DataAccessException {
        return null;
    }

    public Map<NodeReference, SystemMetadata> getSystemMetadata(
            Identifier identifier) throws DataAccessException {
        // LinkedHashMap keeps insertion order, so callers iterate the nodes as ORC, UNM, UCSB.
        Map<NodeReference,SystemMetadata> map = new LinkedHashMap<NodeReference,SystemMetadata>();
        
        NodeReference nr1 = new NodeReference();
        nr1.setValue("urn:node:cnORC");
        NodeReference nr2 = new NodeReference();
        nr2.setValue("urn:node:cnUNM");
        NodeReference nr3 = new NodeReference();
        nr3.setValue("urn:node:cnUCSB");
        
        // The four checked exceptions from loading and unmarshalling are each wrapped in
        // DataAccessException, the only checked exception this method declares.
        try {
            map.put(nr1, getSysmetaResource("strategy/replicationAllowed/sysmeta_asc.xml"));
            map.put(nr2, getSysmetaResource("strategy/replicationAllowed/sysmeta_nonAsc_1.xml"));
            map.put(nr3, getSysmetaResource("strategy/replicationAllowed/sysmeta_nonAsc_2.xml"));
        } catch (IOException e) {
            throw new DataAccessException(e);
        } catch (InstantiationException e) {
            throw new DataAccessException(e);
        } catch (IllegalAccessException e) {
            throw new DataAccessException(e);
        } catch (JiBXException e) {
            throw new DataAccessException(e);
        }
        return map;
            
    }
    
    private SystemMetadata getSysmetaResource(String file) 
            throws IOException, 
            InstantiationException, IllegalAccessException, JiBXException       
     {
        // A path without a leading slash is resolved by getResourceAsStream against this class's
        // package directory on the classpath.
        return TypeMarshaller.unmarshalTypeFromStream(
                SystemMetadata.class, 
                MockFailSaveSystemMetadataTidyDaoImpl.this.getClass().getResourceAsStream(file));
    }

    public void saveSystemMetadata(SystemMetadata systemMetadata)
            throws DataAccessException {
        // Throws on every call regardless of input, so no system metadata is ever saved.
        Throwable t = new Exception("a test fail at save-time");
        throw new DataAccessException(t);
    }
    
    public SystemMetadata getSavedResultingSysmeta() {
        return this.resultingSysmeta;
    }

}
