/*
 * Callback reporting bytes done against a transfer's total size.
 */
package com.lantemex.listener;

public interface ProgressListener {
    public void onProgress(long currentSize, long totalSize);

}
