/*
 * Plain stand-in for the SDK's server (sign-in, billing, anti-addiction), for tests
 * and the example: a JDK HttpServer on a free loopback port that answers every
 * request with {"code":0,"msg":"","data":{...the request's query and form parameters...}}.
 */
package com.dornebex.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BackendServer {
    private final HttpServer server;
    /*each request's path, in order*/
    public final List<String> paths = new CopyOnWriteArrayList<String>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /*the address to put in SDKSettings.serverUrl*/
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        paths.add(exchange.getRequestURI().getPath());
        JSONObject data = new JSONObject();
        put(data, exchange.getRequestURI().getRawQuery());
        put(data, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject envelope = new JSONObject();
        try {
            envelope.put("code", 0).put("msg", "").put("data", data);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void put(JSONObject data, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                data.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (org.json.JSONException | IllegalArgumentException e) {
                throw new IOException(e);
            }
        }
    }
}
