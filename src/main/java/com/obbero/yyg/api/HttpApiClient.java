/*
 * Contract for sending a typed request and getting its parsed response, in GET and POST forms,
 * each failing with HttpApiException.
 */
package com.obbero.yyg.api;

public interface HttpApiClient {
	<T extends HttpApiResponse> T execute(HttpApiRequest<T> request)
			throws HttpApiException;

	<T extends HttpApiResponse> T executePost(HttpApiRequest<T> request)
			throws HttpApiException;

	<T extends HttpApiResponse> T executeNew(HttpApiRequest<T> request)
			throws HttpApiException;

	<T extends HttpApiResponse> T executePostNew(HttpApiRequest<T> request)
			throws HttpApiException;
}
