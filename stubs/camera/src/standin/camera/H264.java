// Stand-in for the camera's video encoder: a hand-built H.264 stream (64x64, I_PCM IDR + skipped P frames) and an MP4 of it.
package standin.camera;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class H264 {
    static final int WIDTH_MBS = 4;
    static final int HEIGHT_MBS = 4;
    static final int FPS = 10;
    static final int GOP = 10;
    static final int CLOCK = 90000;

    private H264() {
    }

    /** Exp-Golomb bit writer for RBSP syntax. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        Bits u(int bits, long value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | (int) ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        Bits ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits align() {
            while (count != 0) {
                u(1, 0);
            }
            return this;
        }

        byte[] trailing() {
            u(1, 1).align();
            return out.toByteArray();
        }
    }

    /** NAL header byte plus the RBSP with emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        int zeros = 0;
        for (byte b : rbsp) {
            if (zeros >= 2 && (b & 0xff) <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }

    static byte[] sps() {
        Bits b = new Bits().u(8, 66).u(8, 0xC0).u(8, 10).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(WIDTH_MBS - 1).ue(HEIGHT_MBS - 1).u(1, 1).u(1, 1).u(1, 0).u(1, 1);
        // VUI: square pixels, video signal type, 10 fps timing, bitstream restriction
        b.u(1, 1).u(8, 1).u(1, 0).u(1, 1).u(3, 5).u(1, 0).u(1, 1).u(8, 1).u(8, 1).u(8, 1).u(1, 0)
                .u(1, 1).u(32, 1).u(32, 2 * FPS).u(1, 1).u(1, 0).u(1, 0).u(1, 0)
                .u(1, 1).u(1, 1).ue(2).ue(1).ue(16).ue(16).ue(0).ue(1);
        return nal(0x67, b.trailing());
    }

    static byte[] pps() {
        Bits b = new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0)
                .ue(0).ue(0).ue(0).u(1, 1).u(1, 0).u(1, 0);
        return nal(0x68, b.trailing());
    }

    /** The NAL units of frame n: SPS, PPS and an IDR of I_PCM macroblocks every GOP frames, else a P slice of skipped macroblocks. */
    static List<byte[]> frame(int n) {
        List<byte[]> units = new ArrayList<>();
        int frameNum = n % GOP;
        int mbs = WIDTH_MBS * HEIGHT_MBS;
        if (frameNum == 0) {
            int idr = n / GOP;
            Bits b = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(idr & 0xffff).u(1, 0).u(1, 0).ue(0).ue(1);
            int luma = 40 + (idr * 50) % 180;
            int cb = 64 + (idr * 70) % 128;
            for (int mb = 0; mb < mbs; mb++) {
                b.ue(25).align();
                for (int i = 0; i < 256; i++) {
                    b.u(8, luma + (mb & 3) * 8);
                }
                for (int i = 0; i < 128; i++) {
                    b.u(8, i < 64 ? cb : 256 - cb);
                }
            }
            units.add(sps());
            units.add(pps());
            units.add(nal(0x65, b.trailing()));
        } else {
            Bits b = new Bits().ue(0).ue(5).ue(0).u(4, frameNum).u(1, 0).u(1, 0).u(1, 0).ue(0).ue(1).ue(mbs);
            units.add(nal(0x41, b.trailing()));
        }
        return units;
    }

    /** A clip of the given number of frames as a plain MP4 (ftyp, moov, mdat; avc1 with avcC). */
    static byte[] mp4(int frames) {
        ByteArrayOutputStream samples = new ByteArrayOutputStream();
        List<Integer> sizes = new ArrayList<>();
        List<Integer> sync = new ArrayList<>();
        for (int n = 0; n < frames; n++) {
            int start = samples.size();
            for (byte[] unit : frame(n)) {
                int type = unit[0] & 0x1f;
                if (type == 7 || type == 8) {
                    continue;
                }
                samples.writeBytes(data(unit.length, unit));
                if (type == 5) {
                    sync.add(n + 1);
                }
            }
            sizes.add(samples.size() - start);
        }
        byte[] ftyp = box("ftyp", "isom", 0x200, "isomiso2avc1mp41");
        byte[] moov = moov(frames, sizes, sync, 0);
        moov = moov(frames, sizes, sync, ftyp.length + moov.length + 8);
        return data(ftyp, moov, box("mdat", samples.toByteArray()));
    }

    private static byte[] moov(int frames, List<Integer> sizes, List<Integer> sync, int offset) {
        int width = WIDTH_MBS * 16;
        int height = HEIGHT_MBS * 16;
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        int millis = frames * 1000 / FPS;
        byte[] sps = sps();
        byte[] pps = pps();
        byte[] avcC = box("avcC", (byte) 1, sps[1], sps[2], sps[3], (byte) 0xff, (byte) 0xe1,
                (short) sps.length, sps, (byte) 1, (short) pps.length, pps);
        byte[] avc1 = box("avc1", new byte[6], (short) 1, new byte[16], (short) width, (short) height,
                0x480000, 0x480000, 0, (short) 1, new byte[32], (short) 0x18, (short) -1, avcC);
        ByteArrayOutputStream stsz = new ByteArrayOutputStream();
        sizes.forEach(size -> stsz.writeBytes(data(size)));
        ByteArrayOutputStream stss = new ByteArrayOutputStream();
        sync.forEach(index -> stss.writeBytes(data(index)));
        byte[] stbl = box("stbl", box("stsd", 0, 1, avc1), box("stts", 0, 1, frames, CLOCK / FPS),
                box("stss", 0, sync.size(), stss.toByteArray()), box("stsc", 0, 1, 1, frames, 1),
                box("stsz", 0, 0, frames, stsz.toByteArray()), box("stco", 0, 1, offset));
        byte[] minf = box("minf", box("vmhd", 1, 0, 0), box("dinf", box("dref", 0, 1, box("url ", 1))), stbl);
        byte[] mdia = box("mdia", box("mdhd", 0, 0, 0, CLOCK, frames * (CLOCK / FPS), (short) 0x55c4, (short) 0),
                box("hdlr", 0, 0, "vide", new byte[12], "VideoHandler", (byte) 0), minf);
        byte[] tkhd = box("tkhd", 3, 0, 0, 1, 0, millis, new byte[8], 0, 0, matrix, width << 16, height << 16);
        byte[] mvhd = box("mvhd", 0, 0, 0, 1000, millis, 0x10000, (short) 0x100, new byte[10], matrix, new byte[24], 2);
        return box("moov", mvhd, box("trak", tkhd, mdia));
    }

    private static byte[] box(String type, Object... parts) {
        byte[] body = data(parts);
        return data(body.length + 8, type, body);
    }

    /** Big-endian bytes of Integer (4), Short (2), Byte (1), int[], byte[] and ASCII String parts. */
    private static byte[] data(Object... parts) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        try {
            for (Object part : parts) {
                if (part instanceof Integer) {
                    out.writeInt((Integer) part);
                } else if (part instanceof Short) {
                    out.writeShort((Short) part);
                } else if (part instanceof Byte) {
                    out.writeByte((Byte) part);
                } else if (part instanceof int[]) {
                    for (int value : (int[]) part) {
                        out.writeInt(value);
                    }
                } else if (part instanceof byte[]) {
                    out.write((byte[]) part);
                } else {
                    out.writeBytes((String) part);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
