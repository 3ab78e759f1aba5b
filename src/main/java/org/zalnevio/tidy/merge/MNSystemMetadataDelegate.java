/*
 * Declares the single lookup of a pid's system metadata as held by one member node, so any
 * implementation, such as a direct client call, can supply it.
 */
package org.zalnevio.tidy.merge;

import org.zalnevio.service.exceptions.InvalidToken;
import org.zalnevio.service.exceptions.NotAuthorized;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.NotImplemented;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;

public interface MNSystemMetadataDelegate {
    /**
     * Node-side failures are reported through the five declared service exceptions.
     */
    public SystemMetadata getSystemMetadata(NodeReference nodeRef, Identifier pid) throws InvalidToken,
            NotAuthorized, NotImplemented, ServiceFailure, NotFound;
}
