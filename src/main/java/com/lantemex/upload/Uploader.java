/*
 * Contract for sending the file a RequestInfo describes and returning the server's reply, with
 * cancel keyed on the same RequestInfo.
 */
package com.lantemex.upload;

import com.network.http.imageloader.RequestInfo;
import com.lantemex.listener.ProgressListener;

import java.io.IOException;

public abstract class Uploader {

    public abstract void cancel(RequestInfo info);

    public abstract String upload(RequestInfo info, ProgressListener listener) throws IOException;

}
