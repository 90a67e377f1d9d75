// Stand-in for the WiFi camera: line-JSON command socket, HTTP media files, RTSP preview and the firmware/app package pull.
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

public final class CameraStandIn {
    private static final long DAY = 24L * 3600 * 1000;
    private static final List<String> FLASH = Arrays.asList("off", "on", "auto");
    /** Requests the app resends every 2 s (or waits on) until their reply arrives. */
    private static final Map<String, String> RESPONSES = Map.of(
            "camera_go_to_dormant", "camera_go_to_dormant_response",
            "set_camera_preview_state", "set_preview_state_response",
            "destroy_camera", "destroy_camera_response",
            "update_hdr_state", "update_hdr_response",
            "gesture_palm_fist_enable", "update_gesture_palm_fist_response",
            "gesture_victory_enable", "update_gesture_victory_response",
            "gesture_do_what", "update_gesture_do_what_response");
    private static byte[] clip;

    private final String host;
    private final ServerSocket commandServer;
    private final Thread acceptThread;
    private final HttpFileServer httpServer;
    private final RtspServer rtspServer;
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "camera-stand-in-timer");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    private final Map<String, JsonObject> lastCommands = new ConcurrentHashMap<>();
    private final List<JsonObject> commands = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Media> media = new ArrayList<>();
    private final JsonObject info = new JsonObject();
    private final JsonObject settings = new JsonObject();
    private int nextId = 1;
    private volatile double timeScale = 1;
    private Job video;
    private Job auto;

    private static final class Media {
        final int id;
        final String type;
        final long createTime;
        final int time;
        final List<String> names = new ArrayList<>();
        String thumbnail;

        Media(int id, String type, long createTime, int time) {
            this.id = id;
            this.type = type;
            this.createTime = createTime;
            this.time = time;
        }
    }

    /** A running video or timed shooting, with the connection that started it. */
    private static final class Job {
        final Connection connection;
        final long start;
        final long total;
        Future<?> future;
        int count;

        Job(Connection connection, long start, long total) {
            this.connection = connection;
            this.start = start;
            this.total = total;
        }
    }

    private static final class Connection {
        final Socket socket;
        final PrintWriter out;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        synchronized boolean send(String line) {
            out.print(line + "\n");
            out.flush();
            return !out.checkError();
        }
    }

    private CameraStandIn(String host, int socketPort, int httpPort, int rtspPort) throws IOException {
        this.host = host;
        InetAddress bind = InetAddress.getByName(host);
        commandServer = new ServerSocket(socketPort, 50, bind);
        httpServer = new HttpFileServer(bind, httpPort, this);
        rtspServer = new RtspServer(bind, host, rtspPort);
        info.addProperty("camera_app_version", "1.6.0");
        info.addProperty("camera_rom_version", "MO_V1.6_20180101");
        info.addProperty("camera_client_id", "SN000240");
        info.addProperty("camera_disk_size", 32000000000L);
        info.addProperty("camera_available_disk_size", 8000000000L);
        info.addProperty("camera_battery_level", 80);
        info.addProperty("camera_battery_temperature", 35);
        info.addProperty("camera_is_charging", false);
        info.addProperty("camera_wifi_ssid", "mo_000240");
        info.addProperty("camera_wifi_password", "00000000");
        info.addProperty("camera_current_mode", "normal");
        for (String key : new String[] {"support_set_screen_timeout", "support_hdr", "support_gesture_victory",
                "support_format_sd_card", "camera_support_auto_take_photo", "support_gesture_all_enable"}) {
            info.addProperty(key, 1);
        }
        for (String key : new String[] {"setting_gesture", "setting_light", "setting_beauty", "setting_support_set_dormancy",
                "setting_timeseal", "gesture_palm_fist_enable", "gesture_victory_enable"}) {
            settings.addProperty(key, 1);
        }
        for (String key : new String[] {"setting_5g", "setting_zsd", "setting_flash", "setting_torch", "setting_autophoto",
                "setting_exposure", "gesture_victory_do_what", "hdr_state"}) {
            settings.addProperty(key, 0);
        }
        settings.addProperty("setting_dormancy_time", 5);
        settings.addProperty("gesture_take_video_duration", 20);
        long now = System.currentTimeMillis();
        add("image", now - 3 * DAY, 0);
        add("image", now - 2 * DAY, 0);
        add("video", now - DAY, 5);
        add("image_series", now - DAY + 3600 * 1000, 4);
        add("image", now, 0);
        acceptThread = daemon(this::accept);
    }

    /** Starts the camera on 127.0.0.1; a port of 0 takes any free port. */
    public static CameraStandIn start(int socketPort, int httpPort, int rtspPort) throws IOException {
        return start("127.0.0.1", socketPort, httpPort, rtspPort);
    }

    public static CameraStandIn start(String host, int socketPort, int httpPort, int rtspPort) throws IOException {
        return new CameraStandIn(host, socketPort, httpPort, rtspPort);
    }

    /** Arguments: [socketPort [httpPort [rtspPort [bindAddress]]]], by default 6789 8080 1234 127.0.0.1. */
    public static void main(String[] args) throws Exception {
        CameraStandIn camera = start(args.length > 3 ? args[3] : "127.0.0.1",
                args.length > 0 ? Integer.parseInt(args[0]) : 6789, args.length > 1 ? Integer.parseInt(args[1]) : 8080,
                args.length > 2 ? Integer.parseInt(args[2]) : 1234);
        System.out.println("camera stand-in on " + camera.host + ": commands " + camera.socketPort() + ", http "
                + camera.httpPort() + ", rtsp rtsp://" + camera.host + ":" + camera.rtspPort() + "/camera");
        new CountDownLatch(1).await();
    }

    public void stop() throws IOException {
        timer.shutdownNow();
        commandServer.close();
        try {
            // The port is let go only once the thread blocked in accept has left it.
            acceptThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        httpServer.stop();
        rtspServer.stop();
        for (Connection connection : connections) {
            connection.socket.close();
        }
    }

    public int socketPort() {
        return commandServer.getLocalPort();
    }

    public int httpPort() {
        return httpServer.port();
    }

    public int rtspPort() {
        return rtspServer.port();
    }

    /** The last command received with this action, or null. */
    public JsonObject lastCommand(String action) {
        return lastCommands.get(action);
    }

    /** Every command received with this action, oldest first. */
    public List<JsonObject> commands(String action) {
        List<JsonObject> found = new ArrayList<>();
        commands.stream().filter(command -> action.equals(text(command, "action"))).forEach(found::add);
        return found;
    }

    /** The camera's own system_info fields (battery, disk, versions, WiFi...); changes show in the next reply. */
    public JsonObject info() {
        return info;
    }

    /** The camera settings as set by the app's commands; reported in system_info. */
    public JsonObject settings() {
        return settings;
    }

    public synchronized int mediaCount() {
        return media.size();
    }

    /** Adds a new image as if shot now; returns its id. */
    public synchronized String addImage() {
        return String.valueOf(add("image", System.currentTimeMillis(), 0).id);
    }

    /** Sends a camera event (one JSON object) on every open connection. */
    public void push(String json) {
        for (Connection connection : connections) {
            connection.send(json);
        }
    }

    /** Scales every camera delay (countdowns, video length, bursts, timed shooting); 1 is real time. */
    public void setTimeScale(double timeScale) {
        this.timeScale = timeScale;
    }

    static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "camera-stand-in");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    byte[] file(String name) {
        return files.get(name);
    }

    /** After a download with isdelete=true: the item goes, or only that frame of a burst. */
    synchronized void deleteFile(String name) {
        for (Media item : new ArrayList<>(media)) {
            if (item.names.contains(name)) {
                if ("image_series".equals(item.type) && item.names.size() > 1) {
                    item.names.remove(name);
                    files.remove(name);
                    item.thumbnail = item.names.get(0);
                } else {
                    remove(item);
                }
            }
        }
    }

    private void accept() {
        while (!commandServer.isClosed()) {
            try {
                Connection connection = new Connection(commandServer.accept());
                connections.add(connection);
                daemon(() -> read(connection));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void read(Connection connection) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                JsonObject message;
                try {
                    message = JsonParser.parseString(line).getAsJsonObject();
                } catch (RuntimeException e) {
                    continue;
                }
                handle(connection, message);
            }
        } catch (IOException e) {
            // the phone closed the connection
        } finally {
            connections.remove(connection);
            try {
                connection.socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private synchronized void handle(Connection connection, JsonObject message) {
        String action = text(message, "action");
        if (action == null) {
            return;
        }
        lastCommands.put(action, message);
        commands.add(message);
        int countDown = number(message, "count_down", 0);
        switch (action) {
            case "system_info":
                send(connection, systemInfo());
                break;
            case "version":
                JsonObject version = reply("version");
                for (String key : new String[] {"camera_app_version", "camera_rom_version", "camera_battery_level",
                        "camera_available_disk_size", "camera_client_id"}) {
                    version.add(key, info.get(key));
                }
                send(connection, version);
                break;
            case "get_gallery_list":
                send(connection, galleryList(number(message, "begin_id", 0), number(message, "count", 20)));
                break;
            case "delete_photos":
                Set<String> ids = new HashSet<>();
                if (message.get("image_id_array") instanceof JsonArray) {
                    message.getAsJsonArray("image_id_array").forEach(id -> ids.add(id.getAsString()));
                }
                new ArrayList<>(media).stream().filter(item -> ids.contains(String.valueOf(item.id))).forEach(this::remove);
                send(connection, reply("delete_complete"));
                break;
            case "delete_all_photos":
                new ArrayList<>(media).forEach(this::remove);
                send(connection, reply("delete_complete"));
                break;
            case "delete_image_series_item":
                deleteSeriesItem(connection, text(message, "image_id"), number(message, "index", -1));
                break;
            case "update_settings":
                if (message.get("mo_settings") instanceof JsonObject) {
                    message.getAsJsonObject("mo_settings").entrySet().stream()
                            .filter(entry -> entry.getKey().matches("setting_.*|gesture_.*|hdr_state"))
                            .forEach(entry -> settings.add(entry.getKey(), entry.getValue()));
                }
                break;
            case "setting_beauty":
            case "setting_light":
            case "setting_zsd":
                copy(message, action, action);
                break;
            case "flash_switch":
                settings.addProperty("setting_flash", Math.max(0, FLASH.indexOf(text(message, "operation"))));
                break;
            case "torch_switch":
                copy(message, "value", "setting_torch");
                break;
            case "set_exposure":
                copy(message, "value", "setting_exposure");
                break;
            case "set_custom_screen_timeout":
                copy(message, "time", "setting_dormancy_time");
                break;
            case "update_wifi_ap_band":
                copy(message, "band", "setting_5g");
                break;
            case "take_expression_start":
            case "take_expression_stop":
                settings.addProperty("setting_autophoto", action.endsWith("start") ? 1 : 0);
                break;
            case "camera_go_to_dormant":
                info.addProperty("camera_current_mode", "dormant");
                break;
            case "set_camera_preview_state":
                if (number(message, "state", 0) == 1) {
                    info.addProperty("camera_current_mode", "normal");
                }
                break;
            case "update_hdr_state":
                copy(message, "state", "hdr_state");
                break;
            case "gesture_palm_fist_enable":
            case "gesture_victory_enable":
                copy(message, "enable", action);
                break;
            case "gesture_do_what":
                copy(message, "type", "gesture_victory_do_what");
                copy(message, "duration", "gesture_take_video_duration");
                break;
            case "take_photo":
                countDown(connection, countDown);
                later(countDown * 1000L, () -> send(connection, reply("in_process")));
                later(countDown * 1000L + 500, () -> {
                    JsonObject result = reply("take_photo_result");
                    result.add("image", json(add("image", System.currentTimeMillis(), 0)));
                    send(connection, result);
                });
                break;
            case "take_image_series":
                int seconds = number(message, "duration", 1);
                countDown(connection, countDown);
                later(countDown * 1000L, () -> send(connection, reply("in_process")));
                later((countDown + seconds) * 1000L, () -> {
                    JsonObject result = json(add("image_series", System.currentTimeMillis(), seconds + 2));
                    result.addProperty("action", "take_image_series_result");
                    send(connection, result);
                });
                break;
            case "take_video_start":
                long length = number(message, "duration", 20) * 1000L;
                countDown(connection, countDown);
                video = new Job(connection, System.currentTimeMillis() + scaled(countDown * 1000L), scaled(length));
                Job recording = video;
                recording.future = later(countDown * 1000L + length, () -> endVideo(recording));
                break;
            case "take_video_stop":
                if (video != null) {
                    video.future.cancel(false);
                    endVideo(video);
                }
                break;
            case "camera_auto_take_photo":
                if (auto != null) {
                    endAuto(auto);
                }
                if (number(message, "state", 0) == 1) {
                    long delay = scaled(number(message, "delay", 0) * 1000L);
                    auto = new Job(connection, System.currentTimeMillis() + delay, scaled(number(message, "duration", 30000)));
                    Job shooting = auto;
                    shooting.future = timer.scheduleAtFixedRate(() -> autoShot(shooting), delay,
                            Math.max(1, scaled(number(message, "period", 3000))), TimeUnit.MILLISECONDS);
                    timer.schedule(() -> endAuto(shooting), delay + shooting.total, TimeUnit.MILLISECONDS);
                }
                break;
            case "get_sd_card_state":
                JsonObject state = reply("sd_card_state");
                state.addProperty("state", 0);
                send(connection, state);
                break;
            case "format_sd_card":
                new ArrayList<>(media).forEach(this::remove);
                later(500, () -> {
                    JsonObject formatted = reply("format_sd_card_state");
                    formatted.addProperty("state", 0);
                    send(connection, formatted);
                });
                break;
            case "forms_camera_rom_info":
            case "forms_camera_app_info":
                boolean rom = action.contains("rom");
                String url = text(message, rom ? "camera_rom_path" : "camera_app_path");
                String md5 = text(message, "md5check");
                daemon(() -> send(connection, reply(pull(url, md5) ? "camera_update_success"
                        : rom ? "camera_download_rom_failed" : "camera_download_apk_failed")));
                break;
            default:
                // lock_focus, set_face_beauty_*, start_camera_activity and the like need no reply
        }
        if (RESPONSES.containsKey(action)) {
            send(connection, reply(RESPONSES.get(action)));
        }
    }

    private JsonObject systemInfo() {
        JsonObject result = reply("system_info");
        info.entrySet().forEach(entry -> result.add(entry.getKey(), entry.getValue()));
        settings.entrySet().forEach(entry -> result.add(entry.getKey(), entry.getValue()));
        result.add("camera_screen_timeout", settings.get("setting_dormancy_time"));
        long now = System.currentTimeMillis();
        Job running = video != null ? video : auto;
        result.addProperty("camera_working_state", running == null ? "idle" : running == video ? "take_video" : "auto");
        if (running != null) {
            String prefix = running == video ? "take_video" : "auto_take_photo";
            result.addProperty(prefix + "_mills", Math.max(0, running.start + running.total - now));
            result.addProperty(prefix + "_duration", running.total);
        }
        return result;
    }

    private JsonObject galleryList(int beginId, int count) {
        JsonArray items = new JsonArray();
        for (int i = media.size() - 1; i >= 0 && items.size() < count; i--) {
            if (beginId <= 0 || media.get(i).id < beginId) {
                items.add(json(media.get(i)));
            }
        }
        JsonObject result = reply("gallery_list");
        result.addProperty("total_count", media.size());
        result.add("items", items);
        return result;
    }

    private void deleteSeriesItem(Connection connection, String id, int index) {
        for (Media item : new ArrayList<>(media)) {
            if (String.valueOf(item.id).equals(id) && index >= 0 && index < item.names.size()) {
                deleteFile(item.names.get(index));
                JsonObject result = reply("delete_image_series_item_result");
                result.add("image_series", json(item));
                send(connection, result);
            }
        }
    }

    private synchronized void endVideo(Job recording) {
        if (video != recording) {
            return;
        }
        video = null;
        int seconds = (int) Math.max(1, Math.round((System.currentTimeMillis() - recording.start) / (1000 * timeScale)));
        JsonObject result = reply("take_video_result");
        result.add("video", json(add("video", System.currentTimeMillis(), seconds)));
        send(recording.connection, result);
    }

    private synchronized void autoShot(Job shooting) {
        if (auto == shooting) {
            add("image", System.currentTimeMillis(), 0);
            shooting.count++;
            send(shooting.connection, autoCount(shooting, 0));
        }
    }

    private synchronized void endAuto(Job shooting) {
        if (auto == shooting) {
            auto = null;
            shooting.future.cancel(false);
            send(shooting.connection, autoCount(shooting, 1));
        }
    }

    private JsonObject autoCount(Job shooting, int stop) {
        JsonObject result = reply("stop_auto_take_photo");
        result.addProperty("count", shooting.count);
        result.addProperty("duration", Math.max(0, System.currentTimeMillis() - shooting.start));
        result.addProperty("is_stop", stop);
        return result;
    }

    /** GETs the package from the phone (loopback only), true when it arrives whole with the given MD5. */
    private static boolean pull(String url, String md5) {
        try {
            URL address = new URL(url);
            if (!InetAddress.getByName(address.getHost()).isLoopbackAddress()) {
                return false;
            }
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                byte[] digest = MessageDigest.getInstance("MD5").digest(in.readAllBytes());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    hex.append(String.format("%02x", b));
                }
                return connection.getResponseCode() == 200 && hex.toString().equalsIgnoreCase(md5);
            }
        } catch (Exception e) {
            return false;
        }
    }

    private Media add(String type, long createTime, int amount) {
        Media item = new Media(nextId++, type, createTime, "video".equals(type) ? amount : 0);
        String stem = String.format("%s_%04d", "image".equals(type) ? "IMG" : "video".equals(type) ? "VID" : "SER", item.id);
        if ("image_series".equals(type)) {
            for (int i = 0; i < amount; i++) {
                item.names.add(stem + "_" + i + ".jpg");
                files.put(stem + "_" + i + ".jpg", jpeg(item.id * 5 + i));
            }
            item.thumbnail = item.names.get(0);
        } else {
            item.names.add(stem + ("video".equals(type) ? ".mp4" : ".jpg"));
            item.thumbnail = stem + ".jpg";
            files.put(item.names.get(0), "video".equals(type) ? clip() : jpeg(item.id));
            files.put(item.thumbnail, jpeg(item.id));
        }
        media.add(item);
        return item;
    }

    private void remove(Media item) {
        media.remove(item);
        item.names.forEach(files::remove);
        files.remove(item.thumbnail);
    }

    private JsonObject json(Media item) {
        JsonObject result = new JsonObject();
        result.addProperty("type", item.type);
        result.addProperty("id", String.valueOf(item.id));
        result.addProperty("create_time", item.createTime);
        result.addProperty("thumbnail_uri", url(item.thumbnail));
        if ("image_series".equals(item.type)) {
            JsonArray uris = new JsonArray();
            item.names.forEach(name -> uris.add(url(name)));
            result.add("file_uri_array", uris);
        } else {
            result.addProperty("file_uri", url(item.names.get(0)));
        }
        if ("video".equals(item.type)) {
            result.addProperty("time", item.time);
        }
        return result;
    }

    private String url(String name) {
        return "http://" + host + ":" + httpPort() + "/media?name=" + name;
    }

    private void countDown(Connection connection, int countDown) {
        if (countDown >= 3) {
            later((countDown - 3) * 1000L, () -> send(connection, reply("count_down_3s")));
        }
    }

    private Future<?> later(long millis, Runnable task) {
        return timer.schedule(() -> {
            synchronized (this) {
                task.run();
            }
        }, scaled(millis), TimeUnit.MILLISECONDS);
    }

    private long scaled(long millis) {
        return Math.round(millis * timeScale);
    }

    /** Replies on the asking connection, or on the newest one if that has gone. */
    private void send(Connection connection, JsonObject message) {
        if (!connection.send(message.toString()) && !connections.isEmpty()) {
            connections.get(connections.size() - 1).send(message.toString());
        }
    }

    private void copy(JsonObject message, String from, String to) {
        if (message.has(from)) {
            settings.add(to, message.get(from));
        }
    }

    private static JsonObject reply(String action) {
        JsonObject result = new JsonObject();
        result.addProperty("action", action);
        return result;
    }

    private static String text(JsonObject message, String key) {
        JsonElement value = message.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : null;
    }

    private static int number(JsonObject message, String key, int fallback) {
        try {
            return Integer.parseInt(text(message, key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static synchronized byte[] clip() {
        if (clip == null) {
            clip = H264.mp4(2 * H264.GOP);
        }
        return clip;
    }

    private static byte[] jpeg(int seed) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed * 0.17f) % 1, 0.6f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
