/*
 * Callbacks for a download result: the saved file's path, or failure.
 */
package com.common.download;

public interface DownloadListener {

    void onSuccess(String filePath);

    void onFailed();
}
