/*
 * Wraps a ResponseBody so that every read from its source reports three things to a
 * ProgressChangeListener: the running byte total, the declared length, and whether the stream
 * ended. Content type and length pass through unchanged.
 */
package com.android.tiku.architect.net.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private BufferedSource bufferedSource;
    ProgressChangeListener progressListener;

    public ProgressResponseBody(ResponseBody responseBody, ProgressChangeListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so all reads share one counter; a new wrapper on each call would
        // restart the count at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    /*1.call原Source把字节放进参数buffer(netSource读到的字节流)
    * 2.call父类的read,把当前包读出来的长度赋给bytesRead
    * 3.通知后续progressListener,监听"当前包"的下载进度
    * */
    private Source wrapSource(Source netSource) {
        return new ForwardingSource(netSource) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // A result of -1 means end of stream and adds nothing; reads of 8192 then -1
                // report 8192 twice, the second time with finished true. An unknown length reaches
                // the listener as -1.
                long temp = super.read(sink, byteCount);
                bytesRead += temp != -1 ? temp : 0;
                progressListener.onProgressChanged(bytesRead, contentLength(),temp==-1);
                return temp;
            }
        };
    }
}
