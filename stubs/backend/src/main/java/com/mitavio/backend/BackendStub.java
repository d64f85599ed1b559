// Stand-in for the maker's backend, which can't be had here. JDK only.
package com.mitavio.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves each app key's set-up as it is given: GET /KEY/NAME answers the file DATA_DIR/KEY/NAME.json.
 * A key without a folder is unknown and gets an error. POST /KEY/upload stores the body it receives.
 */
public class BackendStub {
    public final HttpServer server;
    public final File dataDir;
    public final List<String> uploads = new CopyOnWriteArrayList<>();

    public BackendStub(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        File appDir = parts.length == 3 ? new File(dataDir, parts[1]) : null;
        if (appDir == null || !appDir.isDirectory()) {
            answer(exchange, 404, "{\"code\":404,\"message\":\"Unknown app key\"}");
        } else if ("POST".equals(exchange.getRequestMethod()) && "upload".equals(parts[2])) {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, 200, "{\"code\":0}");
        } else {
            File file = new File(appDir, parts[2] + ".json");
            if (file.isFile()) {
                answer(exchange, 200, Files.readString(file.toPath()));
            } else {
                answer(exchange, 404, "{\"code\":404,\"message\":\"Not found\"}");
            }
        }
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: the port and the folder of set-ups (one folder per app key). */
    public static void main(String[] args) throws IOException {
        new BackendStub(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Backend stand-in on port " + args[0] + " serving " + args[1]);
    }
}
