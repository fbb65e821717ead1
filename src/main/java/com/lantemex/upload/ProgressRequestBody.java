package com.lantemex.upload;

import com.lantemex.listener.ProgressListener;

import e.ac;
import e.w;

import f.d_2;
import f.h;
import f.p;
import f.x;

import java.io.IOException;

/**
 * Wraps another body and reports bytes as they pass through the sink; a() and b() come straight
 * from the delegate.
 */
public class ProgressRequestBody extends ac {

    private final ac delegate;//实际的待包装请求体
    private final ProgressListener listener;//进度回调接口
    private d_2 bufferedSink;//包装完成的BufferedSink

    public ProgressRequestBody(ac delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public w a() {
        return delegate.a();
    }

    @Override
    public long b() throws IOException {
        // 返回contentLength()
        return delegate.b();
    }

    @Override
    public void a(d_2 sink) throws IOException {
        // The wrapper is built only on the first call; later calls reuse it rather than wrapping
        // the sink passed in.
        if (null == bufferedSink) {
            // 包装完成的BufferedSink
            bufferedSink = p.a(wrapSink(sink));
        }
        // 写入
        delegate.a(bufferedSink);
        // 必须调用flush方法，否则最后的部分数据可能不会刷新
        bufferedSink.flush();
    }

    private x wrapSink(x sink) {
        return new h(sink) {
            // total is read from b() lazily on the first write; written adds up across every write
            // through this wrapper.
            long total = 0;
            long written = 0;

            @Override
            public void a_(f.c_2 source, long byteCount) throws IOException {
                // Bytes are counted only after super has taken them.
                super.a_(source, byteCount);
                if (total == 0) {
                    total = ProgressRequestBody.this.b();
                }
                written += byteCount;
                listener.onProgress(written, total);
            }
        };
    }

}
