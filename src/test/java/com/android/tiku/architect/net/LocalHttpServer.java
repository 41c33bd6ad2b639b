/*
 * A test HTTP server on the JDK's com.sun.net.httpserver. Tests queue replies with reply, and each
 * request on any path takes the next one in order. Each request's method, path, raw query, Host
 * header and body are recorded, and received returns a copy. The queue and the record are guarded
 * by this object's lock, because the handler runs on the server's thread rather than the test's.
 */
package com.android.tiku.architect.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A small HTTP server on 127.0.0.1 for the tests: it answers each request with the next queued
 * reply and keeps what it was sent.
 */
class LocalHttpServer {

    static class Received {
        String method;
        String path;
        String query;
        String host;
        String body;
    }

    private final HttpServer server;
    /**
     * Each entry is a status code and a body string, taken first in, first out.
     */
    private final LinkedList<Object[]> replies = new LinkedList<>();
    final List<Received> received = new ArrayList<>();

    LocalHttpServer() throws IOException {
        // Port 0 asks the system for any free port, which port() reads back; a backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    int port() {
        return server.getAddress().getPort();
    }

    synchronized void reply(int code, String body) {
        replies.add(new Object[] {code, body});
    }

    synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Received r = new Received();
        r.method = exchange.getRequestMethod();
        r.path = exchange.getRequestURI().getPath();
        r.query = exchange.getRequestURI().getRawQuery();
        r.host = exchange.getRequestHeaders().getFirst("Host");
        r.body = read(exchange.getRequestBody());
        Object[] reply;
        synchronized (this) {
            received.add(r);
            // With nothing queued, the reply is a 404 with an empty body.
            reply = replies.isEmpty() ? new Object[] {404, ""} : replies.removeFirst();
        }
        byte[] bytes = ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
        // A length of −1 tells HttpServer there is no body; 0 would mean a chunked body of unknown
        // length.
        exchange.sendResponseHeaders((Integer) reply[0], bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // The loop ends at end of stream, where read returns −1.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
