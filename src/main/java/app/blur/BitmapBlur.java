/*
 * Gaussian blur of a bitmap on the CPU. BlurFrameRenderer keeps one per bitmap it blurs (the video
 * frame, the blurred-shapes layer) and calls blur(radius) each frame; input and output may be the
 * same bitmap. The radius has the meaning of a blur intrinsic's radius (1..25 pixels, sigma =
 * 0.4 * radius + 0.6); the Gaussian is approximated by three box blurs in each direction.
 * release() frees the pixel buffers; active is true until then.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;

public final class BitmapBlur {
    public final Context context;
    public final Bitmap input;
    public final Bitmap output;
    /** True while the buffers are held; BlurFrameRenderer releases only an active blur. */
    public boolean active;
    private int[] pixels;
    private int[] scratch;

    public BitmapBlur(Context context, Bitmap input, Bitmap output) {
        this.context = context;
        this.input = input;
        this.output = output;
        this.active = true;
    }

    public void blur(float radius) {
        if (!active || input.isRecycled() || output.isRecycled()) {
            return;
        }
        int w = input.getWidth();
        int h = input.getHeight();
        int n = w * h;
        if (pixels == null || pixels.length != n) {
            pixels = new int[n];
            scratch = new int[n];
        }
        input.getPixels(pixels, 0, w, 0, 0, w, h);
        float r = Math.max(0f, Math.min(radius, 25f));
        if (r > 0f) {
            int[] boxes = boxSizes(0.4f * r + 0.6f, 3);
            for (int box : boxes) {
                int half = (box - 1) / 2;
                if (half <= 0) {
                    continue;
                }
                boxPass(pixels, scratch, w, h, half, true);
                boxPass(scratch, pixels, w, h, half, false);
            }
        }
        if (output.getWidth() == w && output.getHeight() == h) {
            output.setPixels(pixels, 0, w, 0, 0, w, h);
        } else {
            Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            new android.graphics.Canvas(output).drawBitmap(blurred, null,
                    new android.graphics.Rect(0, 0, output.getWidth(), output.getHeight()), null);
            blurred.recycle();
        }
    }

    public void release() {
        pixels = null;
        scratch = null;
        active = false;
    }

    /** Odd box widths whose three passes give a Gaussian of the given sigma. */
    private static int[] boxSizes(float sigma, int count) {
        double ideal = Math.sqrt((12 * sigma * sigma / count) + 1);
        int lower = (int) Math.floor(ideal);
        if (lower % 2 == 0) {
            lower--;
        }
        int upper = lower + 2;
        double m = (12 * sigma * sigma - count * lower * lower - 4 * count * lower - 3 * count) / (-4.0 * lower - 4);
        long wide = Math.round(m);
        int[] sizes = new int[count];
        for (int i = 0; i < count; i++) {
            sizes[i] = i < wide ? lower : upper;
        }
        return sizes;
    }

    /** One running-sum box pass of half-width r along rows (horizontal) or columns, per channel. */
    private static void boxPass(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        int step = horizontal ? 1 : w;
        float scale = 1f / (2 * r + 1);
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * w : line;
            int first = src[start];
            int last = src[start + (len - 1) * step];
            int sa = (r + 1) * (first >>> 24), sr = (r + 1) * ((first >> 16) & 0xff);
            int sg = (r + 1) * ((first >> 8) & 0xff), sb = (r + 1) * (first & 0xff);
            for (int i = 0; i < r; i++) {
                int p = src[start + Math.min(i, len - 1) * step];
                sa += p >>> 24; sr += (p >> 16) & 0xff; sg += (p >> 8) & 0xff; sb += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                int in = i + r < len ? src[start + (i + r) * step] : last;
                int out = i - r - 1 >= 0 ? src[start + (i - r - 1) * step] : first;
                sa += (in >>> 24) - (out >>> 24);
                sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                sb += (in & 0xff) - (out & 0xff);
                dst[start + i * step] = (Math.round(sa * scale) << 24) | (Math.round(sr * scale) << 16)
                        | (Math.round(sg * scale) << 8) | Math.round(sb * scale);
            }
        }
    }
}
