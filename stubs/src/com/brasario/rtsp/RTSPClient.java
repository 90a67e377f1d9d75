// Stands in for the native live555 client (library rtsplive555): a small RTSP client in Java, RTP over TCP, H.264 to Annex-B.
package com.brasario.rtsp;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RTSPClient {
    private static volatile RTSPInfoListener sInfoListener;
    private static volatile RTSPVideoListener sVideoListener;
    private static volatile RTSPClient sCurrent;

    private final Socket socket = new Socket();
    private volatile boolean stopped;
    private DataInputStream in;
    private OutputStream out;
    private int cseq;
    private String session;
    private int channel;
    private int lastSeq = -1;
    private final ByteArrayOutputStream fragment = new ByteArrayOutputStream();
    private byte[] sps;

    private static class Reply {
        String line;
        int status;
        final Map<String, String> headers = new HashMap<>();
        String body = "";
    }

    public static void setRTSPInfoListener(RTSPInfoListener listener) {
        sInfoListener = listener;
    }

    public static void setRTSPVideoListener(RTSPVideoListener listener) {
        sVideoListener = listener;
    }

    /** Plays the stream at url on the calling thread; returns when it fails, ends or stop() is called. */
    public static void start(String url) {
        RTSPClient client = new RTSPClient();
        sCurrent = client;
        client.run(url);
    }

    /** Ends the running session from any thread; it sends TEARDOWN and reports nothing more. */
    public static void stop() {
        RTSPClient client = sCurrent;
        sCurrent = null;
        if (client == null) return;
        client.stopped = true;
        try {
            client.socket.shutdownInput();
        } catch (IOException e) {
            client.close();
        }
    }

    private void run(String url) {
        if (url == null || url.isEmpty()) {
            info(RTSPConstants.INFO_CALLBACK_URL_NULL);
            return;
        }
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            // reported below
        }
        if (uri == null || !"rtsp".equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
            info(RTSPConstants.INFO_CALLBACK_FAILED_TO_CREATE_RTSPCLIENT + " \"" + url + "\"");
            return;
        }
        try {
            socket.connect(new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 554 : uri.getPort()), 5000);
            socket.setSoTimeout(10000);
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = socket.getOutputStream();
        } catch (IOException e) {
            close();
            if (stopped) return;
            String message = String.valueOf(e.getMessage());
            if (message.contains("unreachable") || e instanceof NoRouteToHostException) info(RTSPConstants.INFO_CALLBACK_NETWORK_UNREACHABLE);
            else info(e instanceof ConnectException ? RTSPConstants.INFO_CALLBACK_CONNECTION_REFUSED : RTSPConstants.INFO_CALLBACK_CONNECTION_ABORT);
            return;
        }
        String step = RTSPConstants.INFO_CALLBACK_OPTIONS_ERROR, base = url;
        try {
            request("OPTIONS", url, "");
            step = "Failed to get a SDP description: ";
            Reply reply = request("DESCRIBE", url, "Accept: application/sdp\r\n");
            if (reply.headers.containsKey("content-base")) base = reply.headers.get("content-base");
            String sdp = reply.body;
            step = RTSPConstants.INFO_CALLBACK_FAILED_TO_CREATE_MEDIASESSION;
            if (!sdp.startsWith("v=")) throw new IOException("");
            step = RTSPConstants.INFO_CALLBACK_HAS_NO_MEDIA_SUBSSIONS;
            if (!sdp.contains("m=")) throw new IOException("");
            // The first video section whose rtpmap names H264: its control URL and parameter sets.
            String control = null, sprop = null;
            boolean video = false, h264 = false;
            for (String line : sdp.split("\r?\n")) {
                if (line.startsWith("m=")) {
                    if (h264) break;
                    video = line.startsWith("m=video");
                    control = null;
                    sprop = null;
                } else if (video && line.startsWith("a=rtpmap:") && line.toUpperCase(Locale.US).contains(" H264/")) {
                    h264 = true;
                } else if (video && line.startsWith("a=control:")) {
                    control = line.substring(10).trim();
                } else if (video && line.startsWith("a=fmtp:")) {
                    Matcher matcher = Pattern.compile("sprop-parameter-sets=([^;\\s]+)").matcher(line);
                    if (matcher.find()) sprop = matcher.group(1);
                }
            }
            step = RTSPConstants.INFO_CALLBACK_FAILED_TO_INITIATE_SUBSESSION;
            if (!h264) throw new IOException("");
            String track = control == null || control.equals("*") ? base
                    : control.startsWith("rtsp://") ? control : base + (base.endsWith("/") ? "" : "/") + control;
            step = RTSPConstants.INFO_CALLBACK_FAILED_TO_SETUP_SUBSESSION + ": ";
            reply = request("SETUP", track, "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n");
            String[] sessionParts = String.valueOf(reply.headers.get("session")).split(";");
            session = sessionParts[0].trim();
            int timeout = 60;
            for (String part : sessionParts) if (part.trim().startsWith("timeout=")) timeout = Integer.parseInt(part.trim().substring(8));
            Matcher interleaved = Pattern.compile("interleaved=(\\d+)").matcher(String.valueOf(reply.headers.get("transport")));
            if (interleaved.find()) channel = Integer.parseInt(interleaved.group(1));
            step = RTSPConstants.INFO_CALLBACK_FAILED_TO_START_PLAYING_SESSION + ": ";
            request("PLAY", base, "Range: npt=0.000-\r\n");
            info(RTSPConstants.INFO_CALLBACK_STARED_PLAYING);
            if (sprop != null) {
                for (String set : sprop.split(",")) {
                    byte[] nal = Base64.decode(set, Base64.DEFAULT);
                    nal(nal, 0, nal.length);
                }
            }
            step = RTSPConstants.INFO_CALLBACK_CLOSING_THE_STREAM + ": ";
            socket.setSoTimeout(0);
            // Any reply read here answers a keep-alive and is ignored.
            long keepAlive = System.currentTimeMillis() + timeout * 500L;
            while (!stopped) {
                read();
                if (System.currentTimeMillis() > keepAlive) {
                    send("OPTIONS", base, "");
                    keepAlive = System.currentTimeMillis() + timeout * 500L;
                }
            }
        } catch (IOException | RuntimeException e) {
            if (!stopped) info(step + (e.getMessage() == null ? "" : e.getMessage()));
        } finally {
            if (stopped && session != null) {
                try {
                    send("TEARDOWN", base, "");
                } catch (IOException e) {
                    // the connection is gone already
                }
            }
            close();
        }
    }

    private void send(String method, String uri, String headers) throws IOException {
        String request = method + " " + uri + " RTSP/1.0\r\nCSeq: " + (++cseq) + "\r\nUser-Agent: RTSPClient\r\n"
                + (session != null ? "Session: " + session + "\r\n" : "") + headers + "\r\n";
        out.write(request.getBytes("ISO-8859-1"));
        out.flush();
    }

    /** Sends a request and returns its reply; anything but 200 fails with the status line. */
    private Reply request(String method, String uri, String headers) throws IOException {
        send(method, uri, headers);
        Reply reply;
        while ((reply = read()) == null) ;
        if (reply.status != 200) throw new IOException(reply.line);
        return reply;
    }

    /** Reads one message: an interleaved frame (handled here, returns null) or an RTSP reply. */
    private Reply read() throws IOException {
        int first = in.read();
        if (first < 0) throw new EOFException("Connection closed by the server");
        if (first == '$') {
            int frameChannel = in.readUnsignedByte();
            byte[] packet = new byte[in.readUnsignedShort()];
            in.readFully(packet);
            if (frameChannel == channel) rtp(packet);
            return null;
        }
        Reply reply = new Reply();
        reply.line = line(first);
        String[] parts = reply.line.split(" ");
        reply.status = reply.line.startsWith("RTSP/") && parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
        for (String header = line(in.read()); !header.isEmpty(); header = line(in.read())) {
            int colon = header.indexOf(':');
            if (colon > 0) reply.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.US), header.substring(colon + 1).trim());
        }
        if (reply.headers.containsKey("content-length")) {
            byte[] body = new byte[Integer.parseInt(reply.headers.get("content-length"))];
            in.readFully(body);
            reply.body = new String(body, "UTF-8");
        }
        return reply;
    }

    private String line(int first) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = first; c != '\n'; c = in.read()) {
            if (c < 0) throw new EOFException("Connection closed by the server");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** RFC 3550 header, then RFC 6184 payloads: single NAL unit, STAP-A and FU-A. */
    private void rtp(byte[] p) {
        if (p.length < 12 || (p[0] & 0xc0) != 0x80) return;
        int offset = 12 + 4 * (p[0] & 0x0f), end = p.length;
        if ((p[0] & 0x10) != 0 && offset + 4 <= end) offset += 4 + 4 * (((p[offset + 2] & 0xff) << 8) | (p[offset + 3] & 0xff));
        if ((p[0] & 0x20) != 0) end -= p[end - 1] & 0xff;
        int seq = ((p[2] & 0xff) << 8) | (p[3] & 0xff);
        boolean lost = lastSeq >= 0 && seq != ((lastSeq + 1) & 0xffff);
        lastSeq = seq;
        if (offset >= end) return;
        int type = p[offset] & 0x1f;
        if (type >= 1 && type <= 23) {
            nal(p, offset, end - offset);
        } else if (type == 24) {
            for (int i = offset + 1; i + 2 <= end; ) {
                int size = ((p[i] & 0xff) << 8) | (p[i + 1] & 0xff);
                if (i + 2 + size > end) break;
                nal(p, i + 2, size);
                i += 2 + size;
            }
        } else if (type == 28 && offset + 2 <= end) {
            int header = p[offset + 1] & 0xff;
            if ((header & 0x80) != 0) {
                fragment.reset();
                fragment.write((p[offset] & 0xe0) | (header & 0x1f));
            } else if (lost || fragment.size() == 0) {
                fragment.reset();
                return;
            }
            fragment.write(p, offset + 2, end - offset - 2);
            if ((header & 0x40) != 0) {
                byte[] nal = fragment.toByteArray();
                fragment.reset();
                nal(nal, 0, nal.length);
            }
        }
    }

    /** One NAL unit with a 4-byte start code; an SPS waits for the next unit and goes out joined with its PPS. */
    private void nal(byte[] data, int offset, int length) {
        if (length <= 0) return;
        byte[] unit = new byte[length + 4];
        unit[3] = 1;
        System.arraycopy(data, offset, unit, 4, length);
        int type = data[offset] & 0x1f;
        if (type == 7) {
            if (sps != null) deliver(sps);
            sps = unit;
            return;
        }
        if (sps != null) {
            if (type == 8) {
                byte[] joined = new byte[sps.length + unit.length];
                System.arraycopy(sps, 0, joined, 0, sps.length);
                System.arraycopy(unit, 0, joined, sps.length, unit.length);
                unit = joined;
            } else {
                deliver(sps);
            }
            sps = null;
        }
        deliver(unit);
    }

    private void deliver(byte[] unit) {
        RTSPVideoListener listener = sVideoListener;
        if (listener != null && !stopped) listener.videoCallBack(unit, unit.length);
    }

    private void info(String message) {
        RTSPInfoListener listener = sInfoListener;
        if (listener != null) listener.infoCallBack(message);
    }

    private void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
