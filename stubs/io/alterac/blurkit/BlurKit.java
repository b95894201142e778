// Stand-in for BlurKit (io.alterac.blurkit), which no registry here serves: only the members the
// app calls.
package io.alterac.blurkit;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Init once at startup, then getInstance().blur(bitmap, radius), a box blur of the bitmap's pixels
 * (in place when the bitmap is mutable, else on a copy).
 */
public class BlurKit {
    private static BlurKit instance;

    /**
     * The context is ignored here, whereas BlurKit builds its RenderScript from it.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new BlurKit();
        }
    }

    public static BlurKit getInstance() {
        if (instance == null) {
            throw new RuntimeException("BlurKit not initialized!");
        }
        return instance;
    }

    /**
     * This is a two-pass box blur in plain Java that takes any radius; BlurKit runs RenderScript's
     * Gaussian blur, whose radius must lie from 1 to 25, and writes the result back into src.
     */
    public Bitmap blur(Bitmap src, int radius) {
        Bitmap bitmap = src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, radius, 1, w);
        boxBlur(tmp, pixels, h, w, radius, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** One pass along lines of length n (step apart), lines lineStep apart; edges clamp. */
    private static void boxBlur(int[] in, int[] out, int n, int lines, int r, int step, int lineStep) {
        int size = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[base + Math.min(Math.max(i, 0), n - 1) * step];
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < n; i++) {
                out[base + i * step] = (a / size) << 24 | (red / size) << 16 | (g / size) << 8 | (b / size);
                int p = in[base + Math.min(i + r + 1, n - 1) * step];
                int q = in[base + Math.max(i - r, 0) * step];
                a += (p >>> 24) - (q >>> 24);
                red += ((p >> 16) & 0xff) - ((q >> 16) & 0xff);
                g += ((p >> 8) & 0xff) - ((q >> 8) & 0xff);
                b += (p & 0xff) - (q & 0xff);
            }
        }
    }
}
