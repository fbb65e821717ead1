/*
 * Uploads one file as a multipart form POST through HttpClient. Each params entry becomes a text
 * field, and the file goes into a part named file. The whole body is wrapped in
 * ProgressRequestBody, so the listener sees bytes as they are written. A successful response comes
 * back as its body string, while a null response or a non-2xx status becomes an IOException. Each
 * request is tagged from the request id and the file path, so cancel can find the same upload.
 */
package com.lantemex.upload;

import android.text.TextUtils;

import com.network.http.HttpClient;
import com.network.http.imageloader.RequestInfo;
import com.lantemex.listener.ProgressListener;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class OkHttpUploader extends Uploader {

	@Override
	public String upload(RequestInfo info, ProgressListener listener)
			throws IOException {
		File file = new File(info.getFilePath());
		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.setType(MultipartBody.FORM);
		Map<String, String> params = info.getParams();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.addFormDataPart(entry.getKey(), entry.getValue());
			}
		}

		String contentType = info.getContentType();
		// A missing content type becomes an empty string, used for both the file part and the
		// request's Content-Type header.
		if (TextUtils.isEmpty(contentType)) {
			contentType = "";
		}
		builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + file.getName() + "\""), RequestBody.create(MediaType.parse(contentType), file));
		MultipartBody requestBody = builder.build();
		ProgressRequestBody progressBody = new ProgressRequestBody(requestBody, listener);
		Request request = new Request.Builder()
				.tag(buildTag(info))
				.url(info.getUrl())
				.header("Content-Type", contentType)
				.post(progressBody).build();
		Response response = HttpClient.execute(request);
		if (response == null) {
			throw new IOException("Cancelled");
		} else if (!response.isSuccessful()) {
			// The response is closed here because its body is not read on this path. On success,
			// string() reads the body and closes it.
			response.close();
			throw new IOException(response.toString());
		} else {
			return response.body().string();
		}
	}

	@Override
	public void cancel(RequestInfo info) {
		HttpClient.cancel(buildTag(info));
	}

	/**
	 * The same RequestInfo values always give the same tag, which is what lets cancel match the
	 * running upload.
	 */
	private String buildTag(RequestInfo info) {
		return info.getRequestId() + info.getFilePath().hashCode();
	}

}
