/*
 * Stand-in for the app server's IM token endpoint: a small HTTP server on 127.0.0.1 and a free port.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers POST /api/v1/driver/im/login/dingtalk: with deviceId, appKey and appUid all given, fresh
 * tokens under code 1; with one missing, code 0 and a message naming it.
 */
public final class TokenServer {
    public static final String PATH = "/api/v1/driver/im/login/dingtalk";
    private static final String[] REQUIRED = {"deviceId", "appKey", "appUid"};
    private final HttpServer server;

    private TokenServer(final HttpServer server) {
        this.server = server;
    }

    public static TokenServer start() throws IOException {
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(TokenServer.PATH, TokenServer::handle);
        server.start();
        return new TokenServer(server);
    }

    /** The base address, as the app's server setting takes it. */
    public final String address() {
        return "http://127.0.0.1:" + this.server.getAddress().getPort();
    }

    public final void stop() {
        this.server.stop(0);
    }

    private static void handle(final HttpExchange exchange) throws IOException {
        final Map<String, String> form = TokenServer.parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String body = "{\"code\":1,\"data\":{\"accessToken\":\"" + UUID.randomUUID() + "\",\"refreshToken\":\"" + UUID.randomUUID() + "\"}}";
        for (final String name : TokenServer.REQUIRED) {
            final String value = form.get(name);
            if (value == null || value.isEmpty()) {
                body = "{\"code\":0,\"message\":\"missing " + name + "\"}";
                break;
            }
        }
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(final String body) {
        final Map<String, String> form = new HashMap<>();
        for (final String pair : body.split("&")) {
            final int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
