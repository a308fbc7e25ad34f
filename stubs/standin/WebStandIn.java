/*
 * Web stand-in: one small HTTP server (JDK only) on this machine for the web services the app
 * reads. GET /weather?lat=..&lon=.. answers the condition of the nearest place in
 * stubs/standin/weather_places.txt ("name;lat;lon;text;tempC", read from the working directory);
 * GET /time/<IANA zone> answers a page whose #localtimebar span.time holds the zone's HH:mm now.
 * Run from /work/main: java stubs/standin/WebStandIn.java [port]   (default 8089)
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebStandIn {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Web stand-in on http://localhost:" + port);
    }

    /** Starts the server on localhost at the port and returns it. */
    public static HttpServer start(int port) throws IOException {
        List<String[]> places = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/standin/weather_places.txt"), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                places.add(line.split(";"));
            }
        }
        // The server listens only on the loopback address, so unlike the public web services it
        // stands in for, only clients on this same machine can reach it.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/weather", exchange -> weather(exchange, places));
        server.createContext("/time/", WebStandIn::time);
        server.start();
        return server;
    }

    private static void weather(HttpExchange exchange, List<String[]> places) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        double lat = Math.toRadians(Double.parseDouble(query.get("lat")));
        double lon = Math.toRadians(Double.parseDouble(query.get("lon")));
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] place : places) {
            double pLat = Math.toRadians(Double.parseDouble(place[1]));
            double pLon = Math.toRadians(Double.parseDouble(place[2]));
            // Haversine term: grows with the great-circle distance.
            double h = Math.pow(Math.sin((pLat - lat) / 2), 2)
                    + Math.cos(lat) * Math.cos(pLat) * Math.pow(Math.sin((pLon - lon) / 2), 2);
            if (h < best) {
                best = h;
                nearest = place;
            }
        }
        send(exchange, 200, "application/json", "{\"current_observation\":{\"condition\":{\"text\":\""
                + nearest[3] + "\",\"temperature\":" + nearest[4] + "}}}");
    }

    private static void time(HttpExchange exchange) throws IOException {
        ZoneId zone;
        try {
            zone = ZoneId.of(exchange.getRequestURI().getPath().substring("/time/".length()));
        } catch (DateTimeException e) {
            send(exchange, 404, "text/plain", "Unknown time zone");
            return;
        }
        send(exchange, 200, "text/html", "<html><body><div id=\"localtimebar\"><span class=\"time\">"
                + LocalTime.now(zone).format(DateTimeFormatter.ofPattern("HH:mm")) + "</span></div></body></html>");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
