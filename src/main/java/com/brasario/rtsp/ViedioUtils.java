/*
 * Feeds H.264 units from the camera stream into a hardware decoder whose output goes straight to a
 * display Surface. addView creates the decoder, putcamdata then queues each unit and renders what
 * is ready, and removeView stops and releases it. All three share the static codec and are
 * synchronized on the class, so none runs while another does.
 */
package com.brasario.rtsp;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ViedioUtils {

    /**
     * Decodes the preview's H.264 stream (Annex-B units, SPS and PPS before each IDR) with
     * MediaCodec straight onto the Surface given to addView.
     */
    public static class LocalShow {
        private static final String TAG = "ViedioUtils";
        private static MediaCodec sCodec;
        private static long sFrameCount;

        public static synchronized void addView(Surface surface) {
            // Releases any earlier decoder first, so calling addView again moves output to the new
            // Surface.
            removeView();
            try {
                sCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
                sCodec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 480, 854), surface, null, 0);
                sCodec.start();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "no H.264 decoder", e);
                // With no decoder, putcamdata ignores all data until an addView succeeds.
                sCodec = null;
            }
        }

        /** Queues one unit (25 frames a second) and renders every frame the decoder has ready. */
        public static synchronized void putcamdata(byte[] data) {
            if (sCodec == null) {
                return;
            }
            try {
                // Waits up to 10 ms for a free input buffer; if none frees up, this unit is
                // skipped.
                int index = sCodec.dequeueInputBuffer(10000);
                if (index >= 0) {
                    ByteBuffer buffer = sCodec.getInputBuffers()[index];
                    buffer.clear();
                    buffer.put(data);
                    // Timestamps are 40000 µs apart, 25 frames a second: the fourth unit (count 3)
                    // gets 120000 µs. The count is not reset when the view changes.
                    sCodec.queueInputBuffer(index, 0, data.length, sFrameCount++ * 40000, 0);
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                // A timeout of 0 drains without waiting; negative codes such as format or buffer
                // changes are passed over, and render true sends each frame to the Surface.
                for (int out; (out = sCodec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER; ) {
                    if (out >= 0) {
                        sCodec.releaseOutputBuffer(out, true);
                    }
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "frame dropped", e);
            }
        }

        public static synchronized void removeView() {
            if (sCodec != null) {
                try {
                    sCodec.stop();
                } catch (RuntimeException e) {
                    Log.e(TAG, "stop", e);
                }
                // Released even when stop failed, and the field is cleared so later calls do
                // nothing.
                sCodec.release();
                sCodec = null;
            }
        }
    }
}
