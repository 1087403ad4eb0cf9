package com.garnedor.hussar.core.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 从 URL 读取内容：复制到文件或读为文本
 */
public class StreamCopier {

    /**
     * Counts bytes for file copies and chars for text reads.
     */
    int bufferSize = 8192;

    /**
     * Running total for this instance; it is never reset between copies.
     */
    long bytesCopied;

    /**
     * Stays -1 until copyTo sets it. Also -1 when the response has no Content-Length.
     */
    long totalSize = -1L;

    ProgressListener listener = (copied, total) -> {
    };

    private final String url;

    /**
     * HttpURLConnection treats 0 as no timeout. Both timeouts default to 0.
     */
    private int connectTimeout;

    private int readTimeout;

    private boolean followRedirects = true;

    /**
     * Keeps headers in insertion order. Setting the same name twice keeps the last value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();

    /**
     * Created once and reused, so settings changed after the first connect have no effect.
     */
    private HttpURLConnection connection;

    private StreamCopier(String url) {
        this.url = url;
    }

    public static StreamCopier from(String url) {
        return new StreamCopier(url);
    }

    public StreamCopier setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public StreamCopier setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public StreamCopier setFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public StreamCopier setHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    /**
     * 响应码为 2xx
     */
    public boolean isSuccessful() {
        try {
            // getResponseCode sends the request on its first call.
            int code = connect().getResponseCode();
            return code >= 200 && code < 300;
        } catch (IOException e) {
            // Any IO failure counts as unsuccessful.
            return false;
        }
    }

    /**
     * 响应内容写入文件
     */
    public StreamCopier copyTo(File file) throws IOException {
        HttpURLConnection conn = connect();
        // A response that is not 2xx returns without creating or touching the file.
        if (!isSuccessful()) {
            return this;
        }
        this.totalSize = conn.getContentLengthLong();
        InputStream input = conn.getInputStream();
        try (OutputStream output = new FileOutputStream(file)) {
            // closeAfter closes the input after the copy, even on failure. The output is closed by
            // the try block.
            return new StreamCopierByteCopy(this, input, true, input, output).call();
        }
    }

    /**
     * 响应内容读为 UTF-8 文本，读取失败时为 null
     */
    public String readText() {
        try {
            // No status check here. For error statuses getInputStream throws, so the method
            // returns null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connect().getInputStream(), StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            new StreamCopierBufferAppend(this, reader, true, reader, text).call();
            return text.toString();
        } catch (IOException e) {
            return null;
        }
    }

    private HttpURLConnection connect() throws IOException {
        if (connection == null) {
            // openConnection does not connect. The request is sent when the status or body is
            // first read.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setInstanceFollowRedirects(followRedirects);
            headers.forEach(conn::setRequestProperty);
            connection = conn;
        }
        return connection;
    }

    /**
     * 复制进度
     */
    interface ProgressListener {
        void onUpload(long bytesCopied, long totalSize);
    }

    /**
     * 执行复制，按需在结束后关闭流
     */
    abstract static class CloseOperation<T> {

        private final Closeable closeable;

        private final boolean closeAfter;

        CloseOperation(Closeable closeable, boolean closeAfter) {
            this.closeable = closeable;
            this.closeAfter = closeAfter;
        }

        abstract T run() throws IOException;

        T call() throws IOException {
            try {
                return run();
            } finally {
                // Runs even when run throws, so the stream is closed either way.
                if (closeAfter) {
                    closeable.close();
                }
            }
        }
    }
}
