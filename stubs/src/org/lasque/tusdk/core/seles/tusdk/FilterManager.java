// Stands in for TuSDK's FilterManager: each filter code is a simple colour transform computed in Java.
package org.lasque.tusdk.core.seles.tusdk;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import java.util.HashMap;
import java.util.Map;

public class FilterManager {
    public interface FilterManagerDelegate {
        void onFilterManagerInited(FilterManager manager);
    }

    private static final FilterManager SHARED = new FilterManager();
    /** Per code: saturation, contrast, red, green and blue gain. Unknown codes and "" keep the colours. */
    private static final Map<String, float[]> FILTERS = new HashMap<>();

    static {
        FILTERS.put("mo_image_no_skin_chunjing", new float[]{0.9f, 0.95f, 1.02f, 1.04f, 1.08f});
        FILTERS.put("Blusher", new float[]{1.1f, 0.95f, 1.08f, 1f, 1f});
        FILTERS.put("Story", new float[]{1.2f, 1.05f, 1.05f, 1.02f, 0.95f});
        FILTERS.put("Martin", new float[]{0.8f, 1.15f, 1f, 1.02f, 0.95f});
        FILTERS.put("SkinSugar", new float[]{1.05f, 0.95f, 1.1f, 1f, 1.05f});
        FILTERS.put("Rum", new float[]{1.3f, 1.1f, 1f, 1f, 1f});
        FILTERS.put("SkinJelly", new float[]{0.95f, 0.9f, 1.06f, 1.06f, 1.06f});
        FILTERS.put("Warm", new float[]{1.1f, 1f, 1.12f, 1.03f, 0.88f});
        FILTERS.put("Elad", new float[]{0.6f, 0.95f, 1.1f, 1f, 0.85f});
        FILTERS.put("Soft", new float[]{0.7f, 0.8f, 1f, 1f, 1f});
        FILTERS.put("Manni", new float[]{0.9f, 0.9f, 0.98f, 1.04f, 1.08f});
        FILTERS.put("Noir", new float[]{0f, 1.2f, 1f, 1f, 1f});
        FILTERS.put("mo_image_no_skin_guowang", new float[]{0.75f, 1f, 1.05f, 0.98f, 0.9f});
        FILTERS.put("s1930", new float[]{0f, 1f, 1.15f, 1f, 0.8f});
        FILTERS.put("s1940", new float[]{0.3f, 1.05f, 1.1f, 1f, 0.85f});
        FILTERS.put("s1980", new float[]{1.4f, 1.2f, 1f, 0.95f, 1.05f});
        FILTERS.put("Brilliant", new float[]{1.5f, 1.05f, 1f, 1f, 1f});
        FILTERS.put("Leica", new float[]{0.85f, 1.15f, 1.02f, 1f, 0.96f});
        FILTERS.put("Coffee", new float[]{0.8f, 1.05f, 1.08f, 0.97f, 0.85f});
        FILTERS.put("Gold", new float[]{1.1f, 1f, 1.12f, 1.06f, 0.8f});
        FILTERS.put("Morning", new float[]{1f, 0.9f, 1.04f, 1.04f, 0.98f});
        FILTERS.put("SilentEra", new float[]{0.5f, 1.1f, 0.95f, 1f, 1.05f});
        FILTERS.put("Mamiya", new float[]{1.1f, 1.05f, 1.08f, 0.95f, 1.1f});
        FILTERS.put("Olympus", new float[]{1.2f, 1.1f, 0.95f, 1f, 1.1f});
    }

    public static FilterManager shared() {
        return SHARED;
    }

    /** Returns a new bitmap with the code's transform applied to every pixel, or null for a null source. */
    public Bitmap process(Bitmap source, String code) {
        if (source == null) return null;
        float[] filter = FILTERS.get(code);
        if (filter == null) filter = new float[]{1f, 1f, 1f, 1f, 1f};
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(filter[0]);
        float contrast = filter[1], offset = 128 * (1 - contrast);
        matrix.postConcat(new ColorMatrix(new float[]{contrast * filter[2], 0, 0, 0, offset, 0, contrast * filter[3], 0, 0, offset,
                0, 0, contrast * filter[4], 0, offset, 0, 0, 0, 1, 0}));
        float[] m = matrix.getArray();
        int width = source.getWidth(), height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            pixels[i] = (c & 0xff000000) | channel(m, 0, r, g, b) << 16 | channel(m, 5, r, g, b) << 8 | channel(m, 10, r, g, b);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static int channel(float[] m, int row, int r, int g, int b) {
        return Math.max(0, Math.min(255, Math.round(m[row] * r + m[row + 1] * g + m[row + 2] * b + m[row + 4])));
    }
}
