/*
 * Stands in for an authoritative member node lookup that answers with fixed system metadata. Each
 * call builds a fresh SystemMetadata that carries the requested pid and an access policy of two
 * allow rules made by the rule helper; the node reference is ignored.
 */
package org.zalnevio.tidy.merge.strategy;

import org.zalnevio.service.types.v1.AccessPolicy;
import org.zalnevio.service.types.v1.AccessRule;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.NodeReference;
import org.zalnevio.service.types.v1.Permission;
import org.zalnevio.service.types.v1.Subject;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.tidy.merge.MNSystemMetadataDelegate;

/**
 * Answers every request with system metadata whose access policy lets the public read and
 * "authMNowner" change permissions.
 */
public class ConstantAuthMNSysmetaProxy implements MNSystemMetadataDelegate {

    public SystemMetadata getSystemMetadata(NodeReference nodeRef, Identifier pid) {
        SystemMetadata sysmeta = new SystemMetadata();
        sysmeta.setIdentifier(pid);
        sysmeta.setAccessPolicy(new AccessPolicy());
        // The rules are added in this order, so the policy's first allow rule is the public read
        // one and the second is authMNowner's.
        sysmeta.getAccessPolicy().addAllow(rule("public", Permission.READ));
        sysmeta.getAccessPolicy().addAllow(rule("authMNowner", Permission.CHANGE_PERMISSION));
        return sysmeta;
    }

    private static AccessRule rule(String subjectValue, Permission permission) {
        AccessRule rule = new AccessRule();
        Subject subject = new Subject();
        subject.setValue(subjectValue);
        rule.addSubject(subject);
        rule.addPermission(permission);
        return rule;
    }
}
