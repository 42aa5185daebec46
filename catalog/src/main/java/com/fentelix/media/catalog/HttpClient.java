package com.fentelix.media.catalog;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * The Interface HttpClient.
 */
public interface HttpClient {

	/**
	 * Execute.
	 *
	 * @param request
	 *            the request
	 * @return the http response
	 */
	public HttpResponse execute(HttpUriRequest request);

}
