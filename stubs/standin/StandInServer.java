/*
 * Stand-in for the ad-config server behind DEFAULT_ADS_URL and the news server behind
 * DEFAULT_NEWS_URL: one small HTTP server on localhost, started by the tests and by the README's
 * start command.
 *
 * POST /ads answers the postData form field (a VolleyAdRequest as JSON) with a VolleyAdResponse
 * for the requested size: "network" and "channel" from the settings <size>.network and
 * <size>.channel, "interstitialGap" from <size>.gap where that is set. GET /news answers with the
 * setting "news", one news item as six lines (id, title, message, positive, negative, link), or
 * with 404 while none is set. A setting is given by set(key, value) or, failing that, by the
 * system property standin.<key>.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    /**
     * The port that the two URL strings of the app name.
     */
    public static final int PORT = 18765;

    private final HttpServer server;
    private final Map<String, String> settings = new ConcurrentHashMap<String, String>();
    private final Map<String, String> lastRequests = new ConcurrentHashMap<String, String>();

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.createContext("/ads", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
                lastRequests.put("/ads", body);
                String postData = null;
                for (String field : body.split("&")) {
                    if (field.startsWith("postData="))
                        postData = URLDecoder.decode(field.substring("postData=".length()), "UTF-8");
                }
                if (postData == null) {
                    answer(exchange, 400, "postData missing");
                    return;
                }
                String size = JsonParser.parseString(postData).getAsJsonObject().get("size").getAsString();
                JsonObject response = new JsonObject();
                response.addProperty("network", setting(size + ".network", "admob"));
                response.addProperty("channel", setting(size + ".channel", "stand-in-" + size));
                String gap = setting(size + ".gap", null);
                if (gap != null)
                    response.addProperty("interstitialGap", gap);
                answer(exchange, 200, response.toString());
            }
        });
        server.createContext("/news", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                lastRequests.put("/news", query != null ? query : "");
                String news = setting("news", null);
                if (news == null)
                    answer(exchange, 404, "no news");
                else
                    answer(exchange, 200, news);
            }
        });
    }

    public StandInServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Sets or, with a null value, clears a setting.
     */
    public void set(String key, String value) {
        if (value == null)
            settings.remove(key);
        else
            settings.put(key, value);
    }

    /**
     * The body of the last POST to /ads, or the query of the last GET of /news.
     */
    public String lastRequest(String path) {
        return lastRequests.get(path);
    }

    private String setting(String key, String fallback) {
        String value = settings.get(key);
        return value != null ? value : System.getProperty("standin." + key, fallback);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) > 0)
            out.write(buffer, 0, length);
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
