package com.network.http.imageloader;

import java.util.Map;

/**
 * One upload request: the file to send, where to send it, and the form fields that go with it.
 */
public class RequestInfo {

    private final String requestId;
    private final String url;
    private final String filePath;
    private final String contentType;
    private final Map<String, String> params;

    public RequestInfo(String requestId, String url, String filePath, String contentType,
            Map<String, String> params) {
        this.requestId = requestId;
        this.url = url;
        this.filePath = filePath;
        this.contentType = contentType;
        this.params = params;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getContentType() {
        return contentType;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
