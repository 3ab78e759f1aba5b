/*
 * Stand-in for the node REST client library: the calls that tidy and okay make of a coordinating
 * or member node, sent over HTTP to {baseURL}/v1/... The real client, with its certificates and
 * the rest of the node API, is not rebuilt.
 */
package org.zalnevio.client;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.zalnevio.service.exceptions.InvalidToken;
import org.zalnevio.service.exceptions.NotAuthorized;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.NotImplemented;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.SystemMetadata;
import org.zalnevio.service.util.TypeMarshaller;

/**
 * The calls that coordinating and member nodes share. A 404 answer is NotFound; any other failure
 * is ServiceFailure, which keeps the IOException as its cause.
 */
abstract class D1Node {

	private static final CloseableHttpClient HTTP_CLIENT = HttpClients.createDefault();

	protected final String baseUrl;

	D1Node(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public SystemMetadata getSystemMetadata(Identifier pid)
			throws InvalidToken, NotAuthorized, NotImplemented, ServiceFailure, NotFound {
		HttpGet get = new HttpGet(baseUrl + URLEncodedUtils.formatSegments("v1", "meta", pid.getValue()));
		return read(SystemMetadata.class, get);
	}

	<T> T read(Class<T> type, HttpUriRequest request) throws ServiceFailure, NotFound {
		byte[] body = execute(request);
		try {
			return TypeMarshaller.unmarshalTypeFromStream(type, new ByteArrayInputStream(body));
		} catch (Exception e) {
			throw new ServiceFailure("0", request.getURI() + " did not answer a " + type.getSimpleName(), e);
		}
	}

	byte[] execute(HttpUriRequest request) throws ServiceFailure, NotFound {
		try (CloseableHttpResponse response = HTTP_CLIENT.execute(request)) {
			int status = response.getStatusLine().getStatusCode();
			byte[] body = EntityUtils.toByteArray(response.getEntity());
			if (status == 404) {
				throw new NotFound("404", request.getURI() + " was not found");
			}
			if (status >= 300) {
				throw new ServiceFailure(Integer.toString(status), request.getURI() + " answered " + status);
			}
			return body;
		} catch (IOException e) {
			throw new ServiceFailure("0", request.getURI() + " failed: " + e.getMessage(), e);
		}
	}
}
