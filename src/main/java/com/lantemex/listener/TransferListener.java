/*
 * Callback reporting byte counts together with an int progress value.
 */
package com.lantemex.listener;

public interface TransferListener {
    public void onTransferProgress(long currentSize, long totalSize, int progress);

}
