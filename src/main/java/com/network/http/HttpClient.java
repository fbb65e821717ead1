package com.network.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client: runs requests and cancels them by their tag.
 */
public class HttpClient {

    private static final OkHttpClient client = new OkHttpClient();

    private HttpClient() {
    }

    /**
     * Runs the request on the calling thread. Returns null when the call was cancelled.
     */
    public static Response execute(Request request) throws IOException {
        Call call = client.newCall(request);
        try {
            return call.execute();
        } catch (IOException e) {
            if (call.isCanceled()) {
                return null;
            }
            throw e;
        }
    }

    /**
     * Cancels every queued and running call whose request carries this tag.
     */
    public static void cancel(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
