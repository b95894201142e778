/*
 * Stand-in for the catalogue REST API (https://data.store.example/): a small HTTP server on the
 * JDK's com.sun.net.httpserver that answers the app's seven GET endpoints in the API's JSON shapes,
 * each computed from one data file (catalogue.json beside this file), and serves plain PNG
 * placeholders under images/ for logos and banners. Not the real service.
 *
 * Start: java -cp <gson jar> stubs/catalogue/CatalogueServer.java [port] [data file]
 */
package catalogue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

public final class CatalogueServer {
    public static final String DEFAULT_DATA = "stubs/catalogue/catalogue.json";

    private final HttpServer server;
    private final JsonObject data;

    private CatalogueServer(int port, File dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on port (0 = any free port) with the data file at path. */
    public static CatalogueServer start(int port, String path) throws IOException {
        return new CatalogueServer(port, new File(path));
    }

    public static CatalogueServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL the app takes (system property moreapps.api.url). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CatalogueServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("Catalogue stand-in at " + server.getUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        String query = exchange.getRequestURI().getQuery();
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        try {
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, error("GET only"));
            } else if (path.length == 2 && path[0].equals("images")) {
                sendPng(exchange, path[1]);
            } else {
                JsonElement answer = answer(path, query);
                if (answer == null) {
                    send(exchange, 404, error("Not found"));
                } else {
                    JsonObject body = new JsonObject();
                    body.add("data", answer);
                    send(exchange, 200, body.toString().replace("\"images/", "\"" + images + "images/"));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, error(String.valueOf(e)));
        }
    }

    /** The "data" of an answer, or null when nothing matches. */
    private JsonElement answer(String[] path, String query) {
        String first = path[0];
        if (path.length == 1 && first.equals("countries")) {
            JsonArray list = new JsonArray();
            for (JsonElement c : data.getAsJsonArray("countries")) {
                list.add(pick(c.getAsJsonObject(), "code", "name", "icon"));
            }
            return list;
        }
        if (path.length == 2 && first.equals("apps")) {
            JsonObject country = country(path[1]);
            if (country == null) return null;
            JsonArray list = new JsonArray();
            for (JsonElement id : country.getAsJsonArray("apps")) {
                list.add(pick(app(id.getAsString()), "applicationId", "name", "logo", "categoryId", "popularity", "versionName", "version"));
            }
            return list;
        }
        if (path.length == 2 && first.equals("categories")) {
            JsonObject country = country(path[1]);
            return country == null ? null : country.get("categories");
        }
        if (path.length == 3 && first.equals("store") && path[1].equals("banners")) {
            JsonObject country = country(path[2]);
            return country == null ? null : country.get("banners");
        }
        if (path.length == 3 && first.equals("apps")) {
            JsonObject app = app(path[1]);
            if (app == null) return null;
            JsonObject details = app.deepCopy();
            JsonObject texts = app.getAsJsonObject("description");
            details.add("description", texts.has(path[2]) ? texts.get(path[2]) : texts.get("en"));
            return details;
        }
        if (path.length == 2 && first.equals("store") && path[1].equals("featured")) {
            return data.get("featured");
        }
        if (path.length == 1 && first.equals("updates")) {
            // Each app's highest version code among the updates that appeared on or after "since".
            String since = query != null && query.startsWith("since=") ? query.substring(6) : "";
            JsonObject codes = new JsonObject();
            for (JsonElement e : data.getAsJsonArray("updates")) {
                JsonObject update = e.getAsJsonObject();
                String id = update.get("applicationId").getAsString();
                if (update.get("date").getAsString().compareTo(since) >= 0
                        && (!codes.has(id) || codes.get(id).getAsLong() < update.get("version").getAsLong())) {
                    codes.add(id, update.get("version"));
                }
            }
            return codes;
        }
        return null;
    }

    private JsonObject country(String code) {
        for (JsonElement c : data.getAsJsonArray("countries")) {
            if (c.getAsJsonObject().get("code").getAsString().equals(code)) return c.getAsJsonObject();
        }
        return null;
    }

    private JsonObject app(String id) {
        for (JsonElement a : data.getAsJsonArray("apps")) {
            if (a.getAsJsonObject().get("applicationId").getAsString().equals(id)) return a.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) to.add(key, from.get(key));
        }
        return to;
    }

    private static String error(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return body.toString();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        sendBytes(exchange, code, json.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain square in one colour taken from the file name. */
    private static void sendPng(HttpExchange exchange, String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f));
        graphics.fillRect(0, 0, 64, 64);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        sendBytes(exchange, 200, png.toByteArray());
    }

    private static void sendBytes(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
