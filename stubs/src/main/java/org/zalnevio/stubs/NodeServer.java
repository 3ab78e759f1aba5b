/*
 * Stand-in node server: the coordinating and member nodes that tidy and okay call cannot be had
 * here, so this serves each folder below a root folder as one node at
 * http://127.0.0.1:<port>/<folder>:
 *   GET  /v1/meta/<pid>            the system metadata document <pid>.xml of the folder (404 if none)
 *   GET  /v1/object?start=&count=  an object list of the folder's documents, in name order
 *   POST /v1/dirtySystemMetadata   prints "dirtySystemMetadata <folder> <pid> <serialVersion>"
 * Usage: java -cp ... org.zalnevio.stubs.NodeServer <root folder> <port>
 */
package org.zalnevio.stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.util.EntityUtils;
import org.zalnevio.service.types.v1.ObjectInfo;
import org.zalnevio.service.types.v1.ObjectList;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class NodeServer {

	public static void main(String[] args) throws IOException {
		File root = new File(args[0]);
		int port = Integer.parseInt(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		for (File folder : root.listFiles()) {
			if (folder.isDirectory()) {
				server.createContext("/" + folder.getName(), new NodeHandler(folder));
				System.out.println("serving " + folder.getName() + " at http://127.0.0.1:" + port + "/" + folder.getName());
			}
		}
		server.start();
	}

	private static class NodeHandler implements HttpHandler {

		private final File folder;

		NodeHandler(File folder) {
			this.folder = folder;
		}

		public void handle(HttpExchange exchange) throws IOException {
			String path = exchange.getRequestURI().getPath().substring(folder.getName().length() + 1);
			try {
				if (path.startsWith("/v1/meta/")) {
					File document = new File(folder, path.substring("/v1/meta/".length()) + ".xml");
					if (!document.isFile()) {
						answer(exchange, 404, "no system metadata for " + document.getName());
						return;
					}
					answer(exchange, 200, Files.readAllBytes(document.toPath()));
				} else if (path.equals("/v1/object")) {
					Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
					answer(exchange, 200, objectList(parseInt(query.get("start"), 0), parseInt(query.get("count"), Integer.MAX_VALUE)));
				} else if (path.equals("/v1/dirtySystemMetadata") && exchange.getRequestMethod().equals("POST")) {
					Map<String, String> form = parameters(EntityUtils.toString(new InputStreamEntity(exchange.getRequestBody()), StandardCharsets.UTF_8));
					System.out.println("dirtySystemMetadata " + folder.getName() + " " + form.get("pid") + " " + form.get("serialVersion"));
					answer(exchange, 200, new byte[0]);
				} else {
					answer(exchange, 404, "no such call: " + path);
				}
			} catch (Exception e) {
				answer(exchange, 500, e.toString());
			}
		}

		private byte[] objectList(int start, int count) throws Exception {
			File[] documents = folder.listFiles((dir, name) -> name.endsWith(".xml"));
			Arrays.sort(documents);
			ObjectList objectList = new ObjectList();
			objectList.setStart(start);
			objectList.setTotal(documents.length);
			for (int i = start; i < documents.length && i - start < count; i++) {
				SystemMetadata sysmeta;
				try (InputStream in = new FileInputStream(documents[i])) {
					sysmeta = TypeMarshaller.unmarshalTypeFromStream(SystemMetadata.class, in);
				}
				ObjectInfo info = new ObjectInfo();
				info.setIdentifier(sysmeta.getIdentifier());
				info.setFormatId(sysmeta.getFormatId());
				info.setChecksum(sysmeta.getChecksum());
				info.setDateSysMetadataModified(sysmeta.getDateSysMetadataModified());
				info.setSize(sysmeta.getSize());
				objectList.addObjectInfo(info);
			}
			objectList.setCount(objectList.getObjectInfoList().size());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TypeMarshaller.marshalTypeToOutputStream(objectList, out);
			return out.toByteArray();
		}
	}

	private static Map<String, String> parameters(String encoded) {
		Map<String, String> parameters = new HashMap<String, String>();
		if (encoded != null) {
			for (NameValuePair pair : URLEncodedUtils.parse(encoded, StandardCharsets.UTF_8)) {
				parameters.put(pair.getName(), pair.getValue());
			}
		}
		return parameters;
	}

	private static int parseInt(String value, int absent) {
		return value == null ? absent : Integer.parseInt(value);
	}

	private static void answer(HttpExchange exchange, int status, String message) throws IOException {
		answer(exchange, status, message.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
