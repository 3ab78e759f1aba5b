/*
 * Stands in for a member node lookup that always fails. Each call reflectively builds a new
 * exception of the class given to the constructor and throws it, so tests can drive the NotFound
 * and ServiceFailure paths.
 */
package org.zalnevio.tidy.merge.strategy;

import org.zalnevio.service.exceptions.BaseException;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.tidy.merge.MNSystemMetadataDelegate;

/**
 * Answers every request by throwing a new exception of the given class, NotFound or ServiceFailure.
 */
public class ExceptionAuthMNSysmetaProxy implements MNSystemMetadataDelegate {

    private final Class<? extends BaseException> exceptionClass;

    public ExceptionAuthMNSysmetaProxy(Class<? extends BaseException> exceptionClass) {
        this.exceptionClass = exceptionClass;
    }

    public SystemMetadata getSystemMetadata(NodeReference nodeRef, Identifier pid)
            throws ServiceFailure, NotFound {
        BaseException exception;
        try {
            // The class needs a public (String, String) constructor, which gets detail code "0"; a
            // class without one becomes an IllegalArgumentException.
            exception = exceptionClass.getConstructor(String.class, String.class).newInstance("0", "a test exception");
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        if (exception instanceof NotFound) {
            throw (NotFound) exception;
        }
        throw (ServiceFailure) exception;
    }
}
