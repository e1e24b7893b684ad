/*
 * One API call: relative path, parameters and the class to parse into.
 */
package com.obbero.yyg.api;

import java.util.Map;

public interface HttpApiRequest<T extends HttpApiResponse> {
	Class<T> getResponseClass();

	String GetApiPath();

	Map<String, String> GetParameters();
}
