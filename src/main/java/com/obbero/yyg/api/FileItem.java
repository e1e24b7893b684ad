package com.obbero.yyg.api;

/**
 * 上传请求的文件参数 (HttpApiUploadRequest.getFileParams)
 */
public class FileItem {
}
