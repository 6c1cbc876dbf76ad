// Replacement for the maker's server on this machine: push accounts, push registrations and click reports.
// Start: java stubs/server/ElbelorServer.java PORT GUID=ACCOUNT ...
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ElbelorServer {
    /** The push account (GCM sender id) of each app guid. */
    public final Map<String, String> accounts = new ConcurrentHashMap<>();
    /** Each request received, as its path and query. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ElbelorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String request = exchange.getRequestURI().toString();
        requests.add(request);
        System.out.println("server: " + request);
        int status = 200;
        String body = "";
        if (exchange.getRequestURI().getPath().equals("/push/account")) {
            String account = accounts.get(param(exchange.getRequestURI().getRawQuery(), "guid"));
            if (account == null) {
                status = 404;
            } else {
                body = account;
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String param(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    public static void main(String[] args) throws IOException {
        ElbelorServer server = new ElbelorServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] pair = args[i].split("=", 2);
            server.accounts.put(pair[0], pair[1]);
        }
        System.out.println("server: listening on http://localhost:" + server.port() + "/");
    }
}
