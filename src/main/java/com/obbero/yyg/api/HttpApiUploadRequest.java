/*
 * Request that also supplies a map of FileItem values to upload.
 */
package com.obbero.yyg.api;

import java.util.Map;

public interface HttpApiUploadRequest<T extends HttpApiResponse> extends
		HttpApiRequest<T> {
	Map<String, FileItem> getFileParams();
}
