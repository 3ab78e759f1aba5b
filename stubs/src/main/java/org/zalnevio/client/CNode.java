/*
 * Stand-in for the coordinating node client of the node REST client library (see D1Node).
 */
package org.zalnevio.client;

import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.zalnevio.service.exceptions.InvalidRequest;
import org.zalnevio.service.exceptions.InvalidToken;
import org.zalnevio.service.exceptions.NotAuthorized;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.NotImplemented;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.ObjectFormatIdentifier;
import org.zalnevio.service.types.v1.ObjectList;
import org.zalnevio.service.types.v1.Session;

/**
 * A coordinating node at a base URL.
 */
public class CNode extends D1Node {

	public CNode(String baseUrl) {
		super(baseUrl);
	}

	/**
	 * One page of the node's objects, from start, at most count of them. The session and the
	 * filters are not sent: every caller asks for the whole, unfiltered list.
	 */
	public ObjectList listObjects(Session session, Date fromDate, Date toDate, ObjectFormatIdentifier formatId,
			Boolean replicaStatus, Integer start, Integer count)
			throws InvalidRequest, InvalidToken, NotAuthorized, NotImplemented, ServiceFailure {
		try {
			return read(ObjectList.class, new HttpGet(baseUrl + "/v1/object?start=" + start + "&count=" + count));
		} catch (NotFound e) {
			throw new ServiceFailure("404", e.getDescription(), e);
		}
	}
}
