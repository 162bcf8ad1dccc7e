/*
 * Stand-in for the Parse service, which is gone: a small HTTP server on 127.0.0.1 that does the one
 * REST call the Parse SDK makes in this app, POST /1/classes/<Class>, and keeps each object it is
 * sent. The SDK has no setting for its server: point it here by setting the package-private static
 * com.parse.ParseObject.server to url().
 */
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParseServerStandIn {

    /** One object kept: its class and the fields the SDK sent. */
    public static class Saved {
        public final String className;
        public final JSONObject fields;

        Saved(String className, JSONObject fields) {
            this.className = className;
            this.fields = fields;
        }
    }

    public final List<Saved> saved = new CopyOnWriteArrayList<Saved>();
    private final HttpServer server;

    /** Binds 127.0.0.1 on a free port and starts answering. */
    public ParseServerStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/1/classes/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String className = exchange.getRequestURI().getPath().substring("/1/classes/".length());
                if (!exchange.getRequestMethod().equals("POST") || className.isEmpty() || className.contains("/")) {
                    answer(exchange, 404, "{\"code\":101,\"error\":\"object not found\"}");
                    return;
                }
                try {
                    saved.add(new Saved(className, new JSONObject(read(exchange.getRequestBody()))));
                } catch (JSONException e) {
                    answer(exchange, 400, "{\"code\":107,\"error\":\"invalid JSON\"}");
                    return;
                }
                JSONObject created = new JSONObject();
                try {
                    created.put("objectId", UUID.randomUUID().toString().substring(0, 10));
                    created.put("createdAt", Instant.now().toString());
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                answer(exchange, 201, created.toString());
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
