// Stand-in for the app's servers, which can't be had here: the update check ("ApkVersion"), the
// "more apps" catalogue and the feedback address. A small JDK-only HTTP server that does the work
// on each request from its own data files in stubs/server/data. Tests and the start run it on the
// address the app's string setting base_url names.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StubServer {
    /** The data files, relative to the project's folder (the working directory of tests and the start). */
    static final Path DATA = Paths.get("stubs", "server", "data");

    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server on the port of the given base URL once; later calls do nothing. */
    public static synchronized void start(String baseUrl) throws IOException {
        if (server != null) return;
        URI uri = URI.create(baseUrl);
        try {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException alreadyRunning) {
            // another test JVM on this machine already serves the same data there
            return;
        }
        server.createContext("/ApkVersion", new ApkVersionHandler());
        server.createContext("/feedback", new FeedbackHandler());
        server.createContext("/moreapps", new CatalogueHandler());
        server.start();
    }

    static String readData(String name) throws IOException {
        return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? args[0] : "http://127.0.0.1:18080/");
        System.out.println("stub server running");
    }
}
