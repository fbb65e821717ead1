/*
 * Receives a download's outcome: the saved file path, or failure.
 */
package com.ralledex.myapplication.download;

public interface DownloadCallback {
    void onDownloadSucceeded(String filePath);

    void onDownloadFailed();
}
