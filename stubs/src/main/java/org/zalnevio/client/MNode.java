/*
 * Stand-in for the member node client of the node REST client library (see D1Node).
 */
package org.zalnevio.client;

import java.util.Arrays;
import java.util.Date;

import org.apache.http.Consts;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.zalnevio.service.exceptions.NotFound;
import org.zalnevio.service.exceptions.ServiceFailure;
import org.zalnevio.service.types.v1.Identifier;
import org.zalnevio.service.types.v1.Session;
import org.zalnevio.service.util.DateTimeMarshaller;

/**
 * A member node at a base URL.
 */
public class MNode extends D1Node {

	public MNode(String baseUrl) {
		super(baseUrl);
	}

	/**
	 * Tells the node that the system metadata of a pid changed, so that it reads it again. The
	 * session is not sent.
	 */
	public void systemMetadataChanged(Session session, Identifier pid, long serialVersion,
			Date dateSysMetaLastModified) throws ServiceFailure, NotFound {
		HttpPost post = new HttpPost(baseUrl + "/v1/dirtySystemMetadata");
		post.setEntity(new UrlEncodedFormEntity(Arrays.<NameValuePair> asList(
				new BasicNameValuePair("pid", pid.getValue()),
				new BasicNameValuePair("serialVersion", Long.toString(serialVersion)),
				new BasicNameValuePair("dateSysMetaLastModified",
						DateTimeMarshaller.serializeDateToUTC(dateSysMetaLastModified))), Consts.UTF_8));
		execute(post);
	}
}
