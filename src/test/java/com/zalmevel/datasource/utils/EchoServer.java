package com.zalmevel.datasource.utils;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.StreamUtils;

/**
 * Test HTTP server on a free loopback port. It answers every request with a JSON echo of it:
 * method, path, raw query, body, headers by lower-case name, and "method path body" as data; as
 * text/plain under /text, else as application/json; with status 500 under /fail, else 200.
 */
public final class EchoServer {

    public static final String URL = start();

    private static String start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", EchoServer::echo);
            server.start();
            return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void echo(HttpExchange exchange) throws IOException {
        Map<String, Object> echo = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((name, values) -> headers.put(name.toLowerCase(), String.join(", ", values)));
        String body = StreamUtils.copyToString(exchange.getRequestBody(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        echo.put("method", exchange.getRequestMethod());
        echo.put("path", path);
        echo.put("query", exchange.getRequestURI().getRawQuery());
        echo.put("body", body);
        echo.put("data", exchange.getRequestMethod() + " " + path + " " + body);
        echo.put("headers", headers);
        byte[] reply = JSON.toJSONString(echo).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", path.startsWith("/text") ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(path.startsWith("/fail") ? 500 : 200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
