package com.zenralix.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the report server (crash reports and usage stats): a small HTTP receiver on 127.0.0.1
 * that stores each request it is sent (path with query, and body) and answers 200. Runs point the app
 * at it through the system property report.server.
 */
public final class ReportReceiver {
    public static final class Request {
        public final String path;
        public final byte[] body;

        Request(String path, byte[] body) {
            this.path = path;
            this.body = body;
        }
    }

    public final List<Request> received = new CopyOnWriteArrayList<Request>();
    private final HttpServer server;

    public ReportReceiver() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            received.add(new Request(exchange.getRequestURI().toString(), body.toByteArray()));
            exchange.sendResponseHeaders(200, 0);
            exchange.close();
        });
        server.start();
    }

    /** The address to give as report.server, e.g. http://127.0.0.1:port */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
