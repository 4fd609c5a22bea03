/*
 * Stand-in servers for runs and tests on this machine, on 127.0.0.1 only:
 * - POST /xllog: plain stand-in for the game's log server. It inflates each upload, keeps and
 *   prints its records, one a line, and answers logReply ({"status":0}).
 * - GET /json/<ip>: working replacement for the location service. It looks the address (the
 *   caller's when <ip> is empty) up in its own small table and answers JSON with regionName and
 *   city, or status "fail" when no range holds it.
 * - POST /pay: plain stand-in for the game's config server. It answers with the request it got.
 * Start: java stubs/com/mitanix/stubs/StubServer.java PORT
 */
package com.mitanix.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.InflaterInputStream;

public class StubServer {
    /** Address ranges (first, last) with their region and city. */
    private static final String[][] REGIONS = {
            { "127.0.0.0", "127.255.255.255", "Guangdong", "Shenzhen" },
            { "192.168.0.0", "192.168.255.255", "Beijing", "Beijing" },
            { "172.16.0.0", "172.31.255.255", "Zhejiang", "Hangzhou" },
    };

    public final List<String> records = Collections.synchronizedList(new ArrayList<String>());
    public volatile String logReply = "{\"status\":0}";
    public final HttpServer server;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/xllog", exchange -> {
            String text = new String(read(new InflaterInputStream(exchange.getRequestBody())), StandardCharsets.UTF_8);
            for (String record : text.split("\n")) {
                if (!record.isEmpty()) {
                    records.add(record);
                    System.out.println("xllog: " + record);
                }
            }
            answer(exchange, logReply);
        });
        server.createContext("/json/", exchange -> {
            String ip = exchange.getRequestURI().getPath().substring("/json/".length());
            if (ip.isEmpty()) {
                ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            }
            answer(exchange, locate(ip));
        });
        server.createContext("/pay", exchange -> {
            String request = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            answer(exchange, "{\"status\":0,\"request\":" + request + "}");
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    static String locate(String ip) {
        long address = toNumber(ip);
        for (String[] region : REGIONS) {
            if (address >= toNumber(region[0]) && address <= toNumber(region[1])) {
                return "{\"status\":\"success\",\"regionName\":\"" + region[2] + "\",\"city\":\""
                        + region[3] + "\",\"query\":\"" + ip + "\"}";
            }
        }
        return "{\"status\":\"fail\",\"query\":\"" + ip + "\"}";
    }

    /** An IPv4 address as a number; -1 for anything else. */
    static long toNumber(String ip) {
        String[] parts = ip.split("\\.");
        if (parts.length != 4) {
            return -1;
        }
        long number = 0;
        try {
            for (String part : parts) {
                int value = Integer.parseInt(part);
                if (value < 0 || value > 255) {
                    return -1;
                }
                number = number * 256 + value;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
        return number;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Integer.parseInt(args[0]));
        System.out.println("stand-in servers on 127.0.0.1:" + stub.port());
    }
}
