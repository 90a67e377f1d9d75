// Stand-in for the camera's HTTP file server: the listed media with Content-Length and byte ranges; isdelete=true drops the file after serving.
package standin.camera;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class HttpFileServer {
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final ServerSocket server;
    private final CameraStandIn camera;

    HttpFileServer(InetAddress bind, int port, CameraStandIn camera) throws IOException {
        this.camera = camera;
        server = new ServerSocket(port, 50, bind);
        CameraStandIn.daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    CameraStandIn.daemon(() -> serve(socket));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() throws IOException {
        server.close();
    }

    /** One request per connection: GET or HEAD /media?name=NAME[&isdelete=true]. */
    private void serve(Socket socket) {
        try (socket) {
            socket.setSoTimeout(10000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int c = in.read();
                if (c < 0) {
                    return;
                }
                head.append((char) c);
            }
            String[] lines = head.toString().split("\r\n");
            String[] request = lines[0].split(" ");
            String range = null;
            for (String line : lines) {
                if (line.toLowerCase().startsWith("range:")) {
                    range = line.substring(6).trim();
                }
            }
            Map<String, String> query = new HashMap<>();
            String target = request.length > 1 ? request[1] : "";
            if (target.contains("?")) {
                for (String pair : target.substring(target.indexOf('?') + 1).split("&")) {
                    String[] parts = pair.split("=", 2);
                    query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                            parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
                }
            }
            String name = query.get("name");
            byte[] data = name == null ? null : camera.file(name);
            OutputStream out = socket.getOutputStream();
            if (data == null) {
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            int from = 0;
            int to = data.length - 1;
            String status = "200 OK";
            String extra = "";
            Matcher matcher = range == null ? null : RANGE.matcher(range);
            if (matcher != null && matcher.matches() && !(matcher.group(1).isEmpty() && matcher.group(2).isEmpty())) {
                if (matcher.group(1).isEmpty()) {
                    from = Math.max(0, data.length - Integer.parseInt(matcher.group(2)));
                } else {
                    from = Integer.parseInt(matcher.group(1));
                    if (!matcher.group(2).isEmpty()) {
                        to = Math.min(to, Integer.parseInt(matcher.group(2)));
                    }
                }
                if (from > to) {
                    out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + data.length
                            + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    return;
                }
                status = "206 Partial Content";
                extra = "Content-Range: bytes " + from + "-" + to + "/" + data.length + "\r\n";
            }
            String type = name.endsWith(".mp4") ? "video/mp4" : "image/jpeg";
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + (to - from + 1)
                    + "\r\nAccept-Ranges: bytes\r\n" + extra + "Connection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            if (!"HEAD".equals(request[0])) {
                out.write(data, from, to - from + 1);
            }
            out.flush();
            if ("GET".equals(request[0]) && "true".equals(query.get("isdelete"))) {
                camera.deleteFile(name);
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent something unreadable
        }
    }
}
