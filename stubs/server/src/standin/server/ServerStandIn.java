// Stands in for the app's content server (banners, articles, likes) and its update server (upgrade_version, packages).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the content API and the update API on 127.0.0.1 from stubs/server/data/content.json (relative to the
 * working directory). Relative URLs in the data ("/img/..", "/page/..") are handed out on this server's own address.
 * Each like is kept per article and device while the server runs.
 */
public class ServerStandIn {
    private static final Path DATA = Paths.get("stubs", "server", "data", "content.json");
    private static final String[] KINDS = {"app", "capp", "rom"};

    private final HttpServer server;
    private final String baseUrl;
    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> checksums = new HashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        ServerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Server stand-in at " + standIn.baseUrl());
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ServerStandIn start(int port) throws IOException {
        return new ServerStandIn(port);
    }

    private ServerStandIn(int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(DATA), UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        InetSocketAddress address = server.getAddress();
        baseUrl = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
        makeFiles();
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    /** Makes a placeholder image and detail page for each banner and article, and the update packages. */
    private void makeFiles() throws IOException {
        int colour = 0x3a6ea5;
        for (String list : new String[]{"banners", "articles"}) {
            for (JsonElement element : data.getAsJsonArray(list)) {
                JsonObject entry = element.getAsJsonObject();
                JsonObject image = entry.getAsJsonObject(entry.has("banner_img") ? "banner_img" : "home_img");
                String imagePath = image.get("url").getAsString();
                files.put(imagePath, png(image.get("width").getAsInt(), image.get("height").getAsInt(), colour));
                colour = (colour + 0x1d3b59) & 0xffffff;
                String title = entry.has("article_title") ? entry.get("article_title").getAsString()
                        : "Banner " + entry.get("id").getAsString();
                String intro = entry.has("detail_intro") ? entry.get("detail_intro").getAsString() : "";
                files.put(entry.get("detail_url").getAsString(), page(title, intro, baseUrl + imagePath));
            }
        }
        JsonObject packages = data.getAsJsonObject("packages");
        for (String kind : KINDS) {
            JsonObject held = packages.getAsJsonObject(kind);
            byte[] bytes = ("Stand-in " + kind + " package, version " + held.get("version").getAsString() + "\n")
                    .getBytes(UTF_8);
            files.put("/packages/" + held.get("file").getAsString(), bytes);
            checksums.put(kind, md5(bytes));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] file = files.get(path);
            if (file != null) {
                String type = path.endsWith(".png") ? "image/png"
                        : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
                send(exchange, 200, type, file);
                return;
            }
            Map<String, String> params = params(exchange);
            JsonElement reply;
            switch (path) {
                case "/banner/get_list":
                    reply = absolute(data.getAsJsonArray("banners"));
                    break;
                case "/article/get_list":
                    reply = articles(params);
                    break;
                case "/article/like_add":
                    reply = likeAdd(params);
                    break;
                case "/client/upgrade_version":
                    reply = upgrade(params);
                    break;
                default:
                    send(exchange, 404, "text/plain", ("No such path: " + path).getBytes(UTF_8));
                    return;
            }
            JsonObject body = new JsonObject();
            body.addProperty("act_stat", reply == null ? "0" : "1");
            if (reply != null) {
                body.add("data", reply);
            }
            send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The articles from start, count of them, with this device's like state and the like count. */
    private JsonArray articles(Map<String, String> params) {
        int start = Integer.parseInt(params.getOrDefault("start", "0"));
        int count = Integer.parseInt(params.getOrDefault("count", "5"));
        String device = params.getOrDefault("device_id", "");
        JsonArray all = data.getAsJsonArray("articles");
        JsonArray page = new JsonArray();
        for (int i = Math.max(start, 0); i < all.size() && i - start < count; i++) {
            JsonObject article = absolute(all.get(i)).getAsJsonObject();
            Set<String> devices = likes.getOrDefault(article.get("id").getAsString(), new HashSet<>());
            article.addProperty("like_stat", devices.contains(device) ? 1 : 0);
            article.addProperty("like_count", article.get("like_count").getAsInt() + devices.size());
            page.add(article);
        }
        return page;
    }

    /** Records one like per device; an unknown article gets act_stat "0". */
    private JsonObject likeAdd(Map<String, String> params) {
        String id = params.getOrDefault("article_id", "");
        for (JsonElement element : data.getAsJsonArray("articles")) {
            JsonObject article = element.getAsJsonObject();
            if (article.get("id").getAsString().equals(id)) {
                Set<String> devices = likes.computeIfAbsent(id, key -> new HashSet<>());
                devices.add(params.getOrDefault("device_id", ""));
                JsonObject reply = new JsonObject();
                reply.addProperty("like_stat", 1);
                reply.addProperty("like_count", article.get("like_count").getAsInt() + devices.size());
                return reply;
            }
        }
        return null;
    }

    /**
     * For app, capp and rom: update_status "1" when the held package's version is above the posted one
     * (app_version, capp_version, rom_version), else "0" (also for a missing version).
     */
    private JsonObject upgrade(Map<String, String> params) {
        JsonObject packages = data.getAsJsonObject("packages");
        JsonObject reply = new JsonObject();
        for (String kind : KINDS) {
            JsonObject held = packages.getAsJsonObject(kind);
            String version = held.get("version").getAsString();
            String posted = params.getOrDefault(kind + "_version", "");
            JsonObject answer = new JsonObject();
            answer.addProperty("update_status", !posted.isEmpty() && compareVersions(version, posted) > 0 ? "1" : "0");
            answer.addProperty("version", version);
            answer.addProperty(kind.equals("rom") ? "old_version" : "from_version", posted);
            answer.addProperty("content", held.get("content").getAsString());
            answer.addProperty("url", baseUrl + "/packages/" + held.get("file").getAsString());
            answer.addProperty("checksum", checksums.get(kind));
            reply.add(kind, answer);
        }
        return reply;
    }

    /** Compares the numbers in two version strings one by one: "1.6" is above "1.5.9" and equal to "V1.6". */
    private static int compareVersions(String first, String second) {
        List<Long> a = numbers(first);
        List<Long> b = numbers(second);
        for (int i = 0; i < Math.max(a.size(), b.size()); i++) {
            int result = Long.compare(i < a.size() ? a.get(i) : 0, i < b.size() ? b.get(i) : 0);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private static List<Long> numbers(String version) {
        List<Long> numbers = new ArrayList<>();
        Matcher matcher = Pattern.compile("\\d{1,18}").matcher(version);
        while (matcher.find()) {
            numbers.add(Long.parseLong(matcher.group()));
        }
        return numbers;
    }

    /** The query's and the body's parameters: form-urlencoded key=value pairs or one JSON object. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            body = "";
        }
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (!pair.isEmpty()) {
                String[] keyValue = pair.split("=", 2);
                params.putIfAbsent(URLDecoder.decode(keyValue[0], UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], UTF_8) : "");
            }
        }
        return params;
    }

    /** A copy of the data with each string that starts with "/" made a URL on this server. */
    private JsonElement absolute(JsonElement element) {
        JsonElement copy = element.deepCopy();
        prefix(copy);
        return copy;
    }

    private void prefix(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                prefix(item);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsString().startsWith("/")) {
                    entry.setValue(new JsonPrimitive(baseUrl + value.getAsString()));
                } else {
                    prefix(value);
                }
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }

    /** A one-colour PNG a tenth of the given size, so the aspect ratio matches the data. */
    private static byte[] png(int width, int height, int colour) throws IOException {
        BufferedImage image = new BufferedImage(Math.max(1, width / 10), Math.max(1, height / 10),
                BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, colour);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A detail page with the entry's image; a tap calls the app's JS bridge, and slideTo(n) is there for the app. */
    private static byte[] page(String title, String intro, String imageUrl) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title>"
                + "<script>function slideTo(index) {}</script></head><body><h1>" + title + "</h1><p>" + intro + "</p>"
                + "<img src=\"" + imageUrl + "\" style=\"width:100%\" onclick=\"control.showImage(0, ['" + imageUrl
                + "'])\"></body></html>").getBytes(UTF_8);
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
