/*
 * Stands in for a member node lookup by unmarshalling the same classpath resource on every call,
 * whatever node or pid is asked for. The returned identifier is therefore the one the file holds.
 */
package org.zalnevio.tidy.merge.strategy;

import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;
import org.zalnevio.tidy.merge.MNSystemMetadataDelegate;

/**
 * Answers every request with the system metadata in a resource beside this class.
 */
public class FileAuthMNSysmetaProxy implements MNSystemMetadataDelegate {

    private final String resource;

    public FileAuthMNSysmetaProxy(String resource) {
        this.resource = resource;
    }

    public SystemMetadata getSystemMetadata(NodeReference nodeRef, Identifier pid) throws ServiceFailure {
        try {
            return TypeMarshaller.unmarshalTypeFromStream(SystemMetadata.class, getClass().getResourceAsStream(resource));
        } catch (Exception e) {
            // Any failure in reading or parsing becomes a ServiceFailure that keeps the cause.
            throw new ServiceFailure("0", "cannot read " + resource, e);
        }
    }
}
