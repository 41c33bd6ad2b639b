/*
 * Writes the multipart body by hand on an HttpURLConnection: each text field, then each file
 * streamed from disk, then the closing boundary. The reply body is read fully into memory. The
 * connection is disconnected whether reading succeeds or not.
 */
package com.zaltenex.liveclass.whiteboard;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A multipart/form-data POST: text fields as {name, value} and files as {field, name, extension, path};
 * send returns the reply's body. With the system property tiku.server set, the request goes to that
 * server with its own path and query kept.
 */
public class HttpMultipartRequest {
    /**
     * The same fixed boundary appears in the Content-Type header and before every part.
     */
    private static final String BOUNDARY = "----LiveClassUploadBoundary";
    private final String url;
    /**
     * Entries are {name, value}; both lists must be non-null, since send iterates them directly.
     */
    private final List<String[]> params;
    private final List<String[]> files;

    public HttpMultipartRequest(String url, List<String[]> params, List<String[]> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    public byte[] send() throws IOException {
        URL target = new URL(url);
        String server = System.getProperty("tiku.server");
        if (server != null && !server.isEmpty()) {
            // Resolving the original path and query against the server keeps them and replaces
            // scheme, host and port, so a URL ending in /upload?x=1 keeps /upload?x=1 on the new
            // host.
            target = new URL(new URL(server), target.getFile());
        }
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        for (String[] param : params) {
            // Names and values are written as UTF-8 with no escaping, and each part ends with CRLF
            // before the next boundary.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param[0] + "\"\r\n\r\n"
                    + param[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (String[] file : files) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file[0] + "\"; filename=\""
                    + file[1] + "." + file[2] + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes(StandardCharsets.UTF_8));
            // The file is read from file[3], and the filename sent is file[1] + "." + file[2]; for
            // example, {"img", "a", "png", path} sends a.png in field img.
            try (InputStream in = new FileInputStream(file[3])) {
                copy(in, out);
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        // The trailing two dashes mark the final boundary; without them the server sees an
        // unterminated body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
        try {
            // Any status outside 2xx, for example 302 or 500, yields null rather than an
            // exception.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                copy(in, body);
            }
            return body.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Ends on -1 at end of stream; read returns 0 only for an empty buffer, which this
        // 8192-byte buffer never is.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
