/*
 * Fetches the system metadata that a given member node holds for a pid, by resolving the node
 * reference through D1Client and querying that node directly, so it fulfils
 * MNSystemMetadataDelegate with a remote call.
 */
package org.zalnevio.tidy.merge;

import org.zalnevio.client.D1Client;
import org.zalnevio.service.exceptions.InvalidToken;
import org.zalnevio.service.exceptions.NotAuthorized;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.NotImplemented;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;

public class AuthMNSystemMetadataProxy implements MNSystemMetadataDelegate {
    /*
     * (non-Javadoc)
     * 
     * @see
     * org.zalnevio.tidy.merge.MNSystemMetadataDelegate#getSystemMetadata(org.zalnevio
     * .service.types.v1.NodeReference, org.zalnevio.service.types.v1.Identifier)
     */
    @Override
    public SystemMetadata getSystemMetadata(NodeReference nodeRef, Identifier pid) throws InvalidToken,
            NotAuthorized, NotImplemented, ServiceFailure, NotFound {
        // Nothing is caught here, so InvalidToken, NotAuthorized, NotImplemented, ServiceFailure
        // and NotFound from the node reach the caller unchanged.
        return D1Client.getMN(nodeRef).getSystemMetadata(pid);
    }
}
