/*
 * Callback for a request's typed result or its error code and message, with the RequestInfo passed
 * back in both cases.
 */
package com.lantemex.listener;

import com.network.http.imageloader.RequestInfo;

public interface ResultCallback<T> {
    public void onSuccess(RequestInfo info, T result);

    public void onError(RequestInfo info, int errCode, String errMsg);

}
