/*
 * Encodes bitmaps into an animated GIF file on a new background thread. write lays out the header,
 * a fixed 256-colour palette and a loop extension, then each frame reduced to palette indexes and
 * LZW-compressed. All frames share the delay given at construction. The listener runs on the
 * worker thread, and only after the whole file is written.
 */
package com.solvatix.xiaomocamera.zzcode.utils.gifmaker;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes frames as a looping animated GIF (256 fixed colours, 3-3-2 bits of red, green, blue) on its own
 * thread. Every frame is scaled to the first one's size.
 */
public class GifMaker {

    private final int delayMs;

    public GifMaker(int delayMs) {
        this.delayMs = delayMs;
    }

    public void makeGifInThread(final List<Bitmap> bitmaps, final String outPath, final OnGifMakerListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception, including one from an empty list, means no callback and leaves at
                // outPath whatever was written before it.
                try (OutputStream out = new FileOutputStream(outPath)) {
                    write(bitmaps, out);
                    listener.onMakeGifSucceed(outPath);
                } catch (Exception ignored) {
                    // no GIF: the listener only hears of success
                }
            }
        }).start();
    }

    private void write(List<Bitmap> bitmaps, OutputStream out) throws IOException {
        int width = bitmaps.get(0).getWidth(), height = bitmaps.get(0).getHeight();
        out.write("GIF89a".getBytes());
        short16(out, width);
        short16(out, height);
        out.write(new byte[]{(byte) 0xF7, 0, 0});
        for (int i = 0; i < 256; i++) {
            // Index i takes red from its top 3 bits, green from the middle 3 and blue from the low
            // 2, each scaled to 0–255: i = 255 gives white and i = 224 pure red.
            out.write(new byte[]{(byte) ((i >> 5) * 255 / 7), (byte) (((i >> 2) & 7) * 255 / 7), (byte) ((i & 3) * 255 / 3)});
        }
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes());
        out.write(new byte[]{3, 1, 0, 0, 0});
        for (Bitmap bitmap : bitmaps) {
            Bitmap frame = Bitmap.createScaledBitmap(bitmap, width, height, true);
            int[] argb = new int[width * height];
            frame.getPixels(argb, 0, width, 0, 0, width, height);
            byte[] pixels = new byte[argb.length];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                // Keeps the top 3 bits of red and green and the top 2 of blue, in the palette's
                // index layout: opaque red 0xFFFF0000 maps to 224.
                pixels[i] = (byte) (((c >> 16) & 0xE0) | ((c >> 11) & 0x1C) | ((c >> 6) & 0x03));
            }
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0});
            // GIF delays count hundredths of a second, so 100 ms becomes 10.
            short16(out, delayMs / 10);
            out.write(new byte[]{0, 0, 0x2C, 0, 0, 0, 0});
            short16(out, width);
            short16(out, height);
            out.write(new byte[]{0, 8});
            lzw(pixels, out);
        }
        out.write(0x3B);
    }

    private static void short16(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /** LZW with 8-bit roots; the code grows to 12 bits, then the table starts again after a clear code. */
    private static void lzw(byte[] pixels, OutputStream out) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        Map<Integer, Integer> table = new HashMap<>();
        // 256 is the clear code and 257 the end code; new strings start at 258, with 9-bit codes.
        int clear = 256, next = 258, size = 9;
        long bits = 0;
        int bitCount = 0;
        int prefix = pixels[0] & 0xFF;
        bits |= (long) clear << bitCount;
        bitCount += size;
        for (int i = 1; i <= pixels.length; i++) {
            // The loop runs one step past the end with pixel -1, which pushes out the last prefix
            // and then the end code.
            int pixel = i < pixels.length ? pixels[i] & 0xFF : -1;
            // The prefix code, at most 4095, sits above the 8-bit pixel, so each pair gets its own
            // key.
            Integer code = pixel < 0 ? null : table.get(prefix << 8 | pixel);
            if (code != null) {
                prefix = code;
                continue;
            }
            bits |= (long) prefix << bitCount;
            bitCount += size;
            // The width grows once the next free code no longer fits in it, and stops at 12 bits.
            if (next >= 1 << size && size < 12) {
                size++;
            }
            if (pixel < 0) {
                bits |= 257L << bitCount;
                bitCount += size;
            } else if (next < 4096) {
                table.put(prefix << 8 | pixel, next++);
            } else {
                // Once all 4096 codes are used, a clear code is written and the table restarts at
                // 9 bits.
                bits |= (long) clear << bitCount;
                bitCount += size;
                table.clear();
                next = 258;
                size = 9;
            }
            prefix = pixel;
            // Bits go out least significant first. Fewer than 8 stay pending, so the long always
            // has room for the two codes a step can add.
            for (; bitCount >= 8; bitCount -= 8, bits >>>= 8) {
                data.write((int) (bits & 0xFF));
            }
        }
        if (bitCount > 0) {
            data.write((int) (bits & 0xFF));
        }
        byte[] bytes = data.toByteArray();
        // Each sub-block holds at most 255 bytes after a length byte: 600 bytes become blocks of
        // 255, 255 and 90, then the zero-length terminator.
        for (int i = 0; i < bytes.length; i += 255) {
            int n = Math.min(255, bytes.length - i);
            out.write(n);
            out.write(bytes, i, n);
        }
        out.write(0);
    }

    public interface OnGifMakerListener {
        void onMakeGifSucceed(String outPath);
    }
}
