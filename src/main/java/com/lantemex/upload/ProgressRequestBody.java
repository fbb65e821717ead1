package com.lantemex.upload;

import com.lantemex.listener.ProgressListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * Wraps another body and reports bytes as they pass through the sink; contentType() and contentLength() come straight
 * from the delegate.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;//实际的待包装请求体
    private final ProgressListener listener;//进度回调接口
    private BufferedSink bufferedSink;//包装完成的BufferedSink

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        // 返回contentLength()
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call wraps the sink passed in, so a body written again (retry, redirect) goes to the new sink.
        // 包装完成的BufferedSink
        bufferedSink = Okio.buffer(wrapSink(sink));
        // 写入
        delegate.writeTo(bufferedSink);
        // 必须调用flush方法，否则最后的部分数据可能不会刷新
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // total is read from contentLength() lazily on the first write; written adds up across every write
            // through this wrapper.
            long total = 0;
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are counted only after super has taken them.
                super.write(source, byteCount);
                if (total == 0) {
                    total = ProgressRequestBody.this.contentLength();
                }
                written += byteCount;
                listener.onProgress(written, total);
            }
        };
    }

}
