-- The UNM coordinating node's copies of the example objects; load into a database made with systemmetadata.sql
INSERT INTO systemmetadata (guid, authoritive_member_node, system_metadata) VALUES ('tidy.1.1', 'urn:node:mnA', '<?xml version="1.0" encoding="UTF-8"?>
<d1:systemMetadata xmlns:d1="http://ns.zalnevio.org/service/types/v1">
  <serialVersion>3</serialVersion>
  <identifier>tidy.1.1</identifier>
  <formatId>text/csv</formatId>
  <size>1024</size>
  <checksum algorithm="MD5">c5d275ed0e483752732e597a6a8cc8da</checksum>
  <submitter>uid=owner,o=example</submitter>
  <rightsHolder>uid=owner,o=example</rightsHolder>
  <accessPolicy>
    <allow>
      <subject>public</subject>
      <permission>read</permission>
    </allow>
    <allow>
      <subject>uid=editor,o=example</subject>
      <permission>write</permission>
    </allow>
  </accessPolicy>
  <replicationPolicy replicationAllowed="true" numberReplicas="2">
    <preferredMemberNode>urn:node:mnC</preferredMemberNode>
  </replicationPolicy>
  <dateUploaded>2013-05-01T08:00:00Z</dateUploaded>
  <dateSysMetadataModified>2013-05-03T10:00:00Z</dateSysMetadataModified>
  <originMemberNode>urn:node:mnA</originMemberNode>
  <authoritativeMemberNode>urn:node:mnA</authoritativeMemberNode>
  <replica>
    <replicaMemberNode>urn:node:mnA</replicaMemberNode>
    <replicationStatus>completed</replicationStatus>
    <replicaVerified>2013-05-01T08:00:00Z</replicaVerified>
  </replica>
  <replica>
    <replicaMemberNode>urn:node:mnC</replicaMemberNode>
    <replicationStatus>completed</replicationStatus>
    <replicaVerified>2013-05-01T08:00:00Z</replicaVerified>
  </replica>
</d1:systemMetadata>');
INSERT INTO systemmetadata (guid, authoritive_member_node, system_metadata) VALUES ('tidy.2.1', 'urn:node:mnA', '<?xml version="1.0" encoding="UTF-8"?>
<d1:systemMetadata xmlns:d1="http://ns.zalnevio.org/service/types/v1">
  <serialVersion>1</serialVersion>
  <identifier>tidy.2.1</identifier>
  <formatId>text/csv</formatId>
  <size>1024</size>
  <checksum algorithm="MD5">8af08cc41da40793292952c527057955</checksum>
  <submitter>uid=owner,o=example</submitter>
  <rightsHolder>uid=curator,o=example</rightsHolder>
  <accessPolicy>
    <allow>
      <subject>public</subject>
      <permission>read</permission>
    </allow>
  </accessPolicy>
  <replicationPolicy replicationAllowed="true" numberReplicas="2">
  </replicationPolicy>
  <archived>true</archived>
  <dateUploaded>2013-05-01T08:00:00Z</dateUploaded>
  <dateSysMetadataModified>2013-06-02T12:00:00Z</dateSysMetadataModified>
  <originMemberNode>urn:node:mnA</originMemberNode>
  <authoritativeMemberNode>urn:node:mnA</authoritativeMemberNode>
  <replica>
    <replicaMemberNode>urn:node:mnA</replicaMemberNode>
    <replicationStatus>completed</replicationStatus>
    <replicaVerified>2013-05-01T08:00:00Z</replicaVerified>
  </replica>
  <replica>
    <replicaMemberNode>urn:node:mnB</replicaMemberNode>
    <replicationStatus>completed</replicationStatus>
    <replicaVerified>2013-06-02T12:00:00Z</replicaVerified>
  </replica>
</d1:systemMetadata>');
INSERT INTO systemmetadata (guid, authoritive_member_node, system_metadata) VALUES ('tidy.3.1', 'urn:node:mnGone', '<?xml version="1.0" encoding="UTF-8"?>
<d1:systemMetadata xmlns:d1="http://ns.zalnevio.org/service/types/v1">
  <serialVersion>1</serialVersion>
  <identifier>tidy.3.1</identifier>
  <formatId>text/csv</formatId>
  <size>1024</size>
  <checksum algorithm="MD5">73fcf4c2481f876937ce863f744b469b</checksum>
  <submitter>uid=owner,o=example</submitter>
  <rightsHolder>uid=owner,o=example</rightsHolder>
  <accessPolicy>
    <allow>
      <subject>public</subject>
      <permission>read</permission>
    </allow>
  </accessPolicy>
  <replicationPolicy replicationAllowed="true" numberReplicas="2">
  </replicationPolicy>
  <dateUploaded>2013-05-01T08:00:00Z</dateUploaded>
  <dateSysMetadataModified>2013-07-01T12:00:00Z</dateSysMetadataModified>
  <originMemberNode>urn:node:mnGone</originMemberNode>
  <authoritativeMemberNode>urn:node:mnGone</authoritativeMemberNode>
  <replica>
    <replicaMemberNode>urn:node:mnGone</replicaMemberNode>
    <replicationStatus>completed</replicationStatus>
    <replicaVerified>2013-05-01T08:00:00Z</replicaVerified>
  </replica>
  <replica>
    <replicaMemberNode>urn:node:mnB</replicaMemberNode>
    <replicationStatus>completed</replicationStatus>
    <replicaVerified>2013-05-01T08:00:00Z</replicaVerified>
  </replica>
</d1:systemMetadata>');
