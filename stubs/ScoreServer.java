/*
 * Stand-in for the game's score server (www.scores.example), which is not rebuilt here: a small
 * HTTP server that keeps the submitted scores in memory. The game reaches it through the standard
 * JVM proxy setting (http.proxyHost, http.proxyPort), so it answers requests in proxy form.
 *
 *   java stubs/ScoreServer.java PORT
 *
 * /backend/scoresubmission.asp stores game, series, name, score, email and country from the query.
 * /backend/globalhighscore.asp answers the stored scores of a game and series, highest first, at
 * most top of them, as name~~score~~name~~score.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ScoreServer {
    static final List<Map<String, String>> scores = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/backend/scoresubmission.asp", exchange -> {
            Map<String, String> entry = query(exchange);
            synchronized (scores) {
                scores.add(entry);
            }
            System.out.println("stored " + entry);
            answer(exchange, "OK");
        });
        server.createContext("/backend/globalhighscore.asp", exchange -> {
            Map<String, String> asked = query(exchange);
            String list;
            synchronized (scores) {
                list = scores.stream()
                        .filter(s -> s.get("game").equals(asked.get("game")) && s.get("series").equals(asked.get("series")))
                        .sorted(Comparator.comparingInt((Map<String, String> s) -> Integer.parseInt(s.get("score"))).reversed())
                        .limit(Integer.parseInt(asked.get("top")))
                        .map(s -> s.get("name") + "~~" + s.get("score"))
                        .collect(Collectors.joining("~~"));
            }
            answer(exchange, list);
        });
        server.start();
        System.out.println("score server stand-in on port " + args[0]);
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
