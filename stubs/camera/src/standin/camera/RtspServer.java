// Stand-in for the camera's RTSP preview server: OPTIONS, DESCRIBE, SETUP (RTP/AVP/TCP interleaved), PLAY, TEARDOWN; H.264 as RTP (RFC 6184).
package standin.camera;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RtspServer {
    private static final int MAX_PAYLOAD = 1400;
    private static final Pattern INTERLEAVED = Pattern.compile("interleaved=(\\d+)(-(\\d+))?");

    private final ServerSocket server;
    private final String host;
    private final Set<Socket> sessions = ConcurrentHashMap.newKeySet();

    RtspServer(InetAddress bind, String host, int port) throws IOException {
        this.host = host;
        server = new ServerSocket(port, 50, bind);
        CameraStandIn.daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    sessions.add(socket);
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
        for (Socket socket : sessions) {
            socket.close();
        }
    }

    private void serve(Socket socket) {
        Thread streamer = null;
        try (socket) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String session = Long.toHexString(System.nanoTime());
            String base = "rtsp://" + host + ":" + port() + "/camera";
            int channel = 0;
            for (int first = in.read(); first >= 0; first = in.read()) {
                if (first == '$') {
                    // interleaved RTCP from the client: skip it
                    in.read();
                    in.skipNBytes((in.read() << 8) | in.read());
                    continue;
                }
                StringBuilder head = new StringBuilder().append((char) first);
                while (!head.toString().endsWith("\r\n\r\n") && !head.toString().endsWith("\n\n")) {
                    int c = in.read();
                    if (c < 0) {
                        return;
                    }
                    head.append((char) c);
                }
                String[] lines = head.toString().trim().split("\r?\n");
                String[] request = lines[0].split(" ");
                Map<String, String> headers = new HashMap<>();
                for (int i = 1; i < lines.length; i++) {
                    int colon = lines[i].indexOf(':');
                    if (colon > 0) {
                        headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
                    }
                }
                in.skipNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
                String cseq = "CSeq: " + headers.getOrDefault("cseq", "0") + "\r\n";
                String path = request.length > 1 ? URI.create(request[1]).getPath() : null;
                if (path == null || !path.startsWith("/camera")) {
                    reply(out, "404 Not Found", cseq, "");
                    continue;
                }
                switch (request[0]) {
                    case "OPTIONS":
                        reply(out, "200 OK", cseq + "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN, GET_PARAMETER\r\n", "");
                        break;
                    case "DESCRIBE":
                        reply(out, "200 OK", cseq + "Content-Base: " + base + "/\r\nContent-Type: application/sdp\r\n", sdp());
                        break;
                    case "SETUP":
                        String transport = headers.getOrDefault("transport", "");
                        if (!transport.contains("RTP/AVP/TCP")) {
                            reply(out, "461 Unsupported Transport", cseq, "");
                            break;
                        }
                        Matcher matcher = INTERLEAVED.matcher(transport);
                        channel = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
                        reply(out, "200 OK", cseq + "Transport: RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1)
                                + "\r\nSession: " + session + ";timeout=60\r\n", "");
                        break;
                    case "PLAY":
                        reply(out, "200 OK", cseq + "Session: " + session + "\r\nRange: npt=0.000-\r\nRTP-Info: url=" + base
                                + "/track0;seq=0;rtptime=0\r\n", "");
                        if (streamer == null) {
                            int rtpChannel = channel;
                            streamer = CameraStandIn.daemon(() -> stream(out, rtpChannel));
                        }
                        break;
                    case "TEARDOWN":
                        reply(out, "200 OK", cseq + "Session: " + session + "\r\n", "");
                        return;
                    case "GET_PARAMETER":
                    case "SET_PARAMETER":
                        reply(out, "200 OK", cseq + "Session: " + session + "\r\n", "");
                        break;
                    default:
                        reply(out, "501 Not Implemented", cseq, "");
                }
            }
        } catch (IOException | RuntimeException e) {
            // the client went away or sent something unreadable: end the session
        } finally {
            sessions.remove(socket);
            if (streamer != null) {
                streamer.interrupt();
            }
        }
    }

    private String sdp() {
        Base64.Encoder base64 = Base64.getEncoder();
        byte[] sps = H264.sps();
        return "v=0\r\no=- 1 1 IN IP4 " + host + "\r\ns=camera\r\nc=IN IP4 " + host + "\r\nt=0 0\r\na=control:*\r\n"
                + "a=range:npt=0-\r\nm=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
                + String.format("a=fmtp:96 packetization-mode=1;profile-level-id=%02X%02X%02X;sprop-parameter-sets=%s,%s\r\n",
                        sps[1], sps[2], sps[3], base64.encodeToString(sps), base64.encodeToString(H264.pps()))
                + "a=framerate:" + H264.FPS + "\r\na=control:track0\r\n";
    }

    private static void reply(OutputStream out, String status, String headers, String body) throws IOException {
        byte[] content = body.getBytes(StandardCharsets.UTF_8);
        String head = "RTSP/1.0 " + status + "\r\n" + headers + "Content-Length: " + content.length + "\r\n\r\n";
        synchronized (out) {
            out.write(head.getBytes(StandardCharsets.US_ASCII));
            out.write(content);
            out.flush();
        }
    }

    /** Sends the looping stream at FPS frames a second until the session ends. */
    private static void stream(OutputStream out, int channel) {
        int sequence = 0;
        try {
            for (int n = 0; !Thread.currentThread().isInterrupted(); n++) {
                int timestamp = n * (H264.CLOCK / H264.FPS);
                List<byte[]> units = H264.frame(n);
                for (int u = 0; u < units.size(); u++) {
                    byte[] unit = units.get(u);
                    boolean last = u == units.size() - 1;
                    if (unit.length <= MAX_PAYLOAD) {
                        rtp(out, channel, last, sequence++, timestamp, unit, 0, unit.length, null);
                        continue;
                    }
                    for (int offset = 1; offset < unit.length; offset += MAX_PAYLOAD - 2) {
                        int length = Math.min(MAX_PAYLOAD - 2, unit.length - offset);
                        boolean end = offset + length == unit.length;
                        byte[] fu = {(byte) ((unit[0] & 0xe0) | 28),
                                (byte) ((offset == 1 ? 0x80 : 0) | (end ? 0x40 : 0) | (unit[0] & 0x1f))};
                        rtp(out, channel, last && end, sequence++, timestamp, unit, offset, length, fu);
                    }
                }
                Thread.sleep(1000 / H264.FPS);
            }
        } catch (IOException | InterruptedException e) {
            // session closed
        }
    }

    private static void rtp(OutputStream out, int channel, boolean marker, int sequence, int timestamp,
                            byte[] data, int offset, int length, byte[] prefix) throws IOException {
        int size = 12 + length + (prefix == null ? 0 : prefix.length);
        byte[] packet = new byte[4 + size];
        packet[0] = '$';
        packet[1] = (byte) channel;
        packet[2] = (byte) (size >> 8);
        packet[3] = (byte) size;
        packet[4] = (byte) 0x80;
        packet[5] = (byte) ((marker ? 0x80 : 0) | 96);
        packet[6] = (byte) (sequence >> 8);
        packet[7] = (byte) sequence;
        for (int i = 0; i < 4; i++) {
            packet[8 + i] = (byte) (timestamp >> (24 - 8 * i));
            packet[12 + i] = (byte) (0x6d6f6361 >> (24 - 8 * i));
        }
        int at = 16;
        if (prefix != null) {
            System.arraycopy(prefix, 0, packet, at, prefix.length);
            at += prefix.length;
        }
        System.arraycopy(data, offset, packet, at, length);
        synchronized (out) {
            out.write(packet);
            out.flush();
        }
    }
}
