package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the app server (sign-in and billing are not rebuilt) and the web sites a page asks,
 * a plain HTTP server on 127.0.0.1: gate/wxlogin/ answers the form it got; the gate/alipay/,
 * gate/wxpay/ and gate/unionpay/ orders answer unpaid unless a test sets order; /status/NNN answers
 * that status; anything else echoes the request as JSON (method, path, query, type, body).
 */
public final class AppServer {
    /** The order the pay side answers; null: unpaid. Only a test sets it. */
    public static volatile String order;
    private static HttpServer server;

    /** Starts it once; its base URL, with a trailing slash. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", AppServer::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static void handle(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            body = bytes.toString(StandardCharsets.UTF_8);
        }
        int status = 200;
        String answer;
        if (path.matches("/gate/(ali|wx|union)pay/")) {
            answer = order != null ? order : "{\"e\":1,\"m\":\"未支付\"}";
        } else if (path.startsWith("/status/")) {
            status = Integer.parseInt(path.substring(8));
            answer = "status " + status;
        } else {
            JSONObject echo = new JSONObject();
            try {
                echo.put("method", exchange.getRequestMethod()).put("path", path).put("query", exchange.getRequestURI().getRawQuery())
                        .put("type", exchange.getRequestHeaders().getFirst("Content-Type")).put("body", body);
            } catch (Exception ignored) {
            }
            answer = echo.toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, "HEAD".equals(exchange.getRequestMethod()) ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                out.write(bytes);
            }
        }
    }
}
