/*
 * Checks that TypeMarshaller reads and writes three classpath documents: a system metadata, a node
 * list and an object list. resource loads the text, read and write convert it to a typed object
 * and back through UTF-8 bytes, and assertRoundTrip compares the results. The first test also
 * spot-checks a few parsed values, and the second checks that a document without its size element
 * fails to read.
 */
package org.zalnevio.service.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Scanner;

import org.jibx.runtime.JiBXException;
import org.junit.Test;
import org.zalnevio.service.types.v1.NodeList;
import org.zalnevio.service.types.v1.ObjectList;
import org.zalnevio.service.types.v1.Permission;
import org.zalnevio.service.types.v1.SystemMetadata;

/**
 * Reads each document, writes it back and reads that again: every element and attribute of the
 * document must survive both trips unchanged.
 */
public class TypeMarshallerTest {

    private static String resource(String name) {
        InputStream in = TypeMarshallerTest.class.getResourceAsStream(name);
        // The \A delimiter matches only at the start of the input, so next returns the whole
        // stream as a single token. A missing resource gives a null stream and fails here.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    private static <T> T read(Class<T> type, String xml) throws Exception {
        return TypeMarshaller.unmarshalTypeFromStream(type, new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    private static String write(Object type) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        TypeMarshaller.marshalTypeToOutputStream(type, out);
        return out.toString("UTF-8");
    }

    private static String normalize(String xml) {
        // Drops whitespace between tags, so indentation that differs between the resource and the
        // written text does not count; whitespace inside text content is kept.
        return xml.replaceAll(">\\s+<", "><").trim();
    }

    private static void assertRoundTrip(Class<?> type, String document) throws Exception {
        String written = write(read(type, document));
        assertEquals(normalize(document), normalize(written));
        // The first check tolerates formatting differences from the source; this one requires the
        // written text to reproduce itself exactly when it is read and written a second time.
        assertEquals(written, write(read(type, written)));
    }

    @Test
    public void documentsSurviveReadAndWrite() throws Exception {
        assertRoundTrip(SystemMetadata.class, resource("systemMetadata.xml"));
        assertRoundTrip(NodeList.class, resource("nodeList.xml"));
        assertRoundTrip(ObjectList.class, resource("objectList.xml"));

        SystemMetadata sysmeta = read(SystemMetadata.class, resource("systemMetadata.xml"));
        // The permission list's get(1) is zero-based, so this checks that rule's second
        // permission.
        assertEquals(Permission.CHANGE_PERMISSION, sysmeta.getAccessPolicy().getAllow(1).getPermissionList().get(1));
        assertEquals(Integer.valueOf(2), sysmeta.getReplicationPolicy().getNumberReplicas());
        assertEquals("urn:node:mnB", sysmeta.getReplica(1).getReplicaMemberNode().getValue());
        NodeList nodeList = read(NodeList.class, resource("nodeList.xml"));
        assertEquals("MNStorage", nodeList.getNodeList().get(0).getServices().getServiceList().get(1).getName());
        assertEquals(5, read(ObjectList.class, resource("objectList.xml")).getTotal());
    }

    @Test(expected = JiBXException.class)
    public void documentLackingARequiredElementFails() throws Exception {
        // The dot does not match line ends, so this removes the size element only when it sits on
        // one line; the document then lacks size and reading must throw JiBXException.
        read(SystemMetadata.class, resource("systemMetadata.xml").replaceAll("<size>.*</size>", ""));
    }
}
