package com.lantemex.upload;

import android.text.TextUtils;

import com.network.http.HttpClient;
import com.network.http.imageloader.RequestInfo;
import com.lantemex.listener.ProgressListener;

import e.ab;
import e.ac;
import e.ad;
import e.t;
import e.w;
import e.x;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class OkHttpUploader extends Uploader {

	@Override
	public String upload(RequestInfo info, ProgressListener listener)
			throws IOException {
		File file = new File(info.getFilePath());
		x.a_2 builder = new x.a_2();
		builder.a(x.e_3);
		Map<String, String> params = info.getParams();
		if (params != null && !params.isEmpty()) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				builder.a(entry.getKey(), entry.getValue());
			}
		}

		String contentType = info.getContentType();
		if (TextUtils.isEmpty(contentType)) {
			contentType = "";
		}
		// The part header names the field file and uses the file's own name; a null content type
		// has been turned into an empty one.
		builder.a(t.a("Content-Disposition", "form-data; name=\"file\"; filename=\"" + file.getName() + "\""), ac.a(w.a(contentType), file));
		x requestBody = builder.a();
		ProgressRequestBody pb= new ProgressRequestBody(requestBody, listener);
		ab request = new ab.a_2()
				.a((Object) buildTag(info))
				.a(info.getUrl())
				.a("Content-Type", info.getContentType())
				.a(pb).d();
		// A null response is treated as a cancellation.
		ad response = HttpClient.execute(request);
		if (response == null) {
			throw new IOException("Cancelled");
		} else if (!response.d()) {
			throw new IOException(response.toString());
		} else {
			String content = response.h().g();
			return content;
		}
	}

	@Override
	public void cancel(RequestInfo info) {
		HttpClient.cancel(buildTag(info));
	}

	/**
	 * cancel rebuilds this tag from the info, so both calls must see the same request id and file
	 * path.
	 */
	private String buildTag(RequestInfo info) {
		return info.getRequestId() + info.getFilePath().hashCode();
	}

}
