/*
 * Renders editor frames onto Android canvases. drawFrame paints a frame bitmap onto the renderer's
 * own canvas with an optional fade. drawPaths draws the timeline shapes active at a progress
 * value, renderMaskAndBlur builds a blurred black mask of the active non-BlurRegion shapes, and
 * applyMask cuts such a mask out of a canvas. drawVideoFrame puts a pixelated or blurred copy of a
 * video frame behind what a canvas already holds. These methods share one Paint, so each resets
 * its xfermode to null; the working bitmap and both BitmapBlur objects are made on first use and
 * kept until release.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import app.calrodor.overlay.BlurRegion;
import app.calrodor.overlay.OvalShape;
import overlay.Shape;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.ProjectUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class BlurFrameRenderer {
    /**
     * Scratch destination rectangle shared by the drawing methods; applyMask, renderMaskAndBlur
     * and drawVideoFrame set it before each draw, so its value between calls carries no meaning.
     */
    public final RectF dstRectF;
    public final Paint paint;
    public final PorterDuffXfermode dstOutXfermode;
    /**
     * Target of drawFrame; if it is null there, checkNotNull throws a NullPointerException, which
     * drawFrame catches and prints.
     */
    public Canvas canvas;
    public final PorterDuffXfermode dstOverXfermode;
    /**
     * Blurs frameBitmap in place; it is created on the first blurred drawVideoFrame call and bound
     * to that bitmap until release.
     */
    public BitmapBlur frameBlur;
    /**
     * Sized once from the first video frame times divisor and not resized for later frames, so
     * every later frame is drawn into these same dimensions.
     */
    public Bitmap frameBitmap;
    public final Rect srcRect;
    public final PorterDuffXfermode clearXfermode;
    /**
     * Built for the outBmp of the first renderMaskAndBlur call and reused by later calls until
     * release clears it.
     */
    public BitmapBlur outBlur;
    public final Context context;
    public final static RectF scratchRectF = new RectF();
    public final static Rect scratchRect = new Rect();
    /**
     * Static, so drawFrame is serialized across every renderer instance, not just within one.
     */
    public final static Object drawLock = new Object();
    /**
     * Normalized region that renderMaskAndBlur maps onto the full output canvas; drawFrame passes
     * it to ProjectUtils.scaleRectF together with dstRectF.
     */
    public final static RectF normRect = new RectF();
    public final static RectF unitRect = new RectF(0f, 0f, 1f, 1f);
    public final static RectF outRectF = new RectF();

    public BlurFrameRenderer(Context context, Canvas canvas) {
        this.context = context;
        dstRectF = new RectF();
        RectF tmpRectF = new RectF();
        srcRect = new Rect();

        this.canvas = canvas;
        paint = new Paint();
        // Filtering is on by default; drawVideoFrame turns it off briefly for pixelation and turns
        // it back on afterwards.
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        dstOutXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        dstOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * A shape is active when minValue <= progress < maxValue. Active BlurRegion shapes are always
     * drawn; other active shapes are drawn only while playing. An inactive shape is drawn, with
     * the last argument true, only if it equals selectedShape.
     */
    public static void drawPaths(Canvas canvas, ArrayList<Shape> paths, RectF dstRectF, float progress, boolean isPlaying, Shape selectedShape) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paths, "paths");
        Intrinsics.checkNotNullParameter(dstRectF, "dstRectF");
        for (Object path0 : paths) {
            Shape path = (Shape) path0;
            float l = path.minValue;
            float r  = path.maxValue;
            if (progress >= l && progress < r) {
                if ((path instanceof BlurRegion) || isPlaying) {
                    path.draw(canvas, dstRectF, false);
                }
            } else if (path.equals(selectedShape)) {
                path.draw(canvas, dstRectF, true);
            }
        }
    }

    /**
     * DST_OUT erases the destination wherever the mask is opaque, with the mask stretched over the
     * whole canvas. Alpha is forced to 255 first, so a fade left on the shared paint cannot weaken
     * the cut.
     */
    public final void applyMask(Bitmap mask, Canvas canvas) {
        Intrinsics.checkNotNullParameter(mask, "mask");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Paint paint = this.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        RectF dstRectF = this.dstRectF;
        dstRectF.set(0f, 0f, canvas.getWidth(), canvas.getHeight());
        paint.setXfermode(dstOutXfermode);
        canvas.drawBitmap(mask, null, dstRectF, paint);
        paint.setXfermode(null);
    }

    /**
     * Turns outBmp into a mask: it clears the bitmap, fills each active non-BlurRegion shape in
     * black as a rotated oval or rectangle, then blurs the whole bitmap in place. BlurRegion
     * shapes and shapes outside [minValue, maxValue) are skipped.
     */
    public final void renderMaskAndBlur(Bitmap outBmp, ArrayList<Shape> paths, float nFrame) {
        Intrinsics.checkNotNullParameter(outBmp, "outBmp");
        Intrinsics.checkNotNullParameter(paths, "paths");
        Canvas canvas = new Canvas(outBmp);
        Paint paint = this.paint;
        // CLEAR wipes every pixel to transparent, so no shape from the previous frame survives
        // into this mask.
        paint.setXfermode(clearXfermode);
        canvas.drawPaint(paint);
        paint.setXfermode(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        int bgColor = EditorViewModel.bgColor;
        RectF normRect = BlurFrameRenderer.normRect;
        RectF outRectF = this.dstRectF;
        // Scale the normalized rect by the shorter canvas side
        float minSide = Math.min((float) canvas.getWidth(), (float) canvas.getHeight());
        // normRect must have nonzero width and height; the per-shape mapping below divides by
        // both.
        outRectF.set(normRect.left * minSide, normRect.top * minSide, normRect.right * minSide, normRect.bottom * minSide);
        for (Object path0 : paths) {
            Shape path = (Shape) path0;
            float l = path.minValue;
            float r  = path.maxValue;
            if (path instanceof BlurRegion || !(nFrame >= l && nFrame < r)) {
                continue;
            }
            // Moves the shape to its position at nFrame before its bounds are read.
            path.updateCenters(nFrame);
            RectF bounds = path.bounds;
            // Maps bounds from normRect space to canvas pixels. Example: normRect left 0.25 and
            // width 0.5, bounds.left 0.5, canvas width 400 gives (0.5 - 0.25) / 0.5 * 400 = 200.
            outRectF.set(
                (bounds.left - normRect.left) / normRect.width() * canvas.getWidth(),
                (bounds.top - normRect.top) / normRect.height() * canvas.getHeight(),
                (bounds.right - normRect.left) / normRect.width() * canvas.getWidth(),
                (bounds.bottom - normRect.top) / normRect.height() * canvas.getHeight()
            );
            // Save and restore keep each shape's rotation from carrying over to the next shape.
            canvas.save();
            // Rotates about the mapped rectangle's center, using the negated value returned by
            // e_2.radiansToDegrees for path.rotation.
            canvas.rotate(-com.bumptech.glide.e_2.radiansToDegrees(path.rotation), outRectF.centerX(), outRectF.centerY());
            if (path instanceof OvalShape) {
                canvas.drawOval(outRectF, paint);
            } else {
                canvas.drawRect(outRectF, paint);
            }
            canvas.restore();
        }
        // Blur strength grows with the shorter side and is clamped to 1..25. Example: 1080 / 64 =
        // 16.875 rounds up to 17; 2000 gives 32, clamped to 25; 50 gives 1.
        float factor = kotlin.ranges.RangesKt.coerceIn((float) Math.ceil(Math.min(canvas.getWidth(), canvas.getHeight()) / 64f), 1, 25);
        if (outBlur == null) {
            outBlur = new BitmapBlur(context, outBmp, outBmp);
        }
        outBlur.blur(factor);
    }

    /**
     * Fills the canvas behind its existing content with the frame. When scaleCode is 1 the frame
     * is pixelated by shrinking it and stretching it back unfiltered; any other code blurs it by
     * blurRadius through frameBlur.
     */
    public final void drawVideoFrame(Bitmap videoFrame, Canvas canvas, float blurRadius, float divisor, int scaleCode) {
        Intrinsics.checkNotNullParameter(videoFrame, "videoFrame");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        if (frameBitmap == null) {
            // Example: a 1920x1080 frame with divisor 0.25 gives 480x270. A divisor that truncates
            // either side to 0 makes createBitmap throw.
            frameBitmap = Bitmap.createBitmap((int) (videoFrame.getWidth() * divisor), (int) (videoFrame.getHeight() * divisor), Bitmap.Config.ARGB_8888);
        }
        PorterDuffXfermode dstOverXfermode = this.dstOverXfermode;
        Paint paint = this.paint;
        RectF outRectF = this.dstRectF;
        if (scaleCode == 1) {
            float aspectRatio = frameBitmap.getWidth() / (float) frameBitmap.getHeight();
            // Example: a 640x360 frameBitmap with blurRadius 20 gives drawnWidth 32 and
            // drawnHeight 32 / 1.777... = 18. A blurRadius of 0 gives infinity, clamped to the
            // full width; a negative value is clamped to 1.
            float drawnWidth = kotlin.ranges.RangesKt.coerceIn(frameBitmap.getWidth() / blurRadius, 1, frameBitmap.getWidth());
            float drawnHeight = kotlin.ranges.RangesKt.coerceIn(drawnWidth / aspectRatio, 1, frameBitmap.getHeight());
            Rect srcRect = this.srcRect;
            // The shrunken copy sits in the top-left corner of frameBitmap, and only that corner
            // is stretched to the canvas below.
            srcRect.set(0, 0, (int) drawnWidth, (int) drawnHeight);
            Canvas nCanvas = new Canvas(frameBitmap);
            outRectF.set(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
            paint.setFilterBitmap(false);
            nCanvas.drawBitmap(videoFrame, null, srcRect, paint); // Draw downscaled; it is scaled back up unfiltered below
            // DST_OVER draws beneath existing pixels, so the frame shows only where the canvas is
            // transparent or partly transparent.
            paint.setXfermode(dstOverXfermode);
            outRectF.set(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(frameBitmap, srcRect, outRectF, paint);
            // Filtering is restored because the other methods expect the shared paint to filter.
            paint.setFilterBitmap(true);
            paint.setXfermode(null);
        }
        else {
            Canvas nCanvas = new Canvas(frameBitmap);
            outRectF.set(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
            nCanvas.drawBitmap(videoFrame, null, outRectF, paint);
            if (frameBlur == null) {
                frameBlur = new BitmapBlur(this.context, frameBitmap, frameBitmap);
            }
            // Blurs frameBitmap in place, since frameBlur was built with the same bitmap as both
            // input and output.
            frameBlur.blur(blurRadius);
            paint.setXfermode(dstOverXfermode);
            outRectF.set(0f, 0f, canvas.getWidth(), canvas.getHeight());
            canvas.drawBitmap(frameBitmap, null, outRectF, paint);
            paint.setXfermode(null);
        }
    }

    /**
     * Frees the working bitmap and any active blurs, then nulls all three fields so the next draw
     * call recreates them.
     */
    public final void release() {
        if (frameBitmap != null) {
            frameBitmap.recycle();
        }
        frameBitmap = null;
        if (frameBlur != null && frameBlur.active) {
            frameBlur.release();
        }
        frameBlur = null;
        if (outBlur != null && outBlur.active) {
            outBlur.release();
        }
        outBlur = null;
    }

    /**
     * Paints the whole canvas black, then draws fBitmap over it. With fade on, alpha ramps up over
     * the first 0.5 of the segment and down over the last 0.5; a null fBitmap leaves only black.
     */
    public final void drawFrame(Bitmap fBitmap, float timelinePosition, float timelineSegmentDuration, boolean fade) {
        synchronized (drawLock) {
            paint.setAlpha(255);
            try {
				Canvas nCanvas = this.canvas;
				Intrinsics.checkNotNull(nCanvas);
                nCanvas.drawColor(Color.BLACK);
                if (fBitmap != null) {
                    // Always 255 here because of the reset above, so the restore below leaves the
                    // shared paint fully opaque.
                    int curAlpha = paint.getAlpha();
                    if (fade) {
                        if (timelinePosition < 0.5f) {
                            // Fade in. Example: timelinePosition 0.25 gives 0.25 / 0.5 * 255 =
                            // 127.
                            paint.setAlpha((int) (timelinePosition / 0.5f * 255));
                        } else if (timelinePosition > timelineSegmentDuration - 0.5f) {
                            // Fade out. Example: duration 10 at position 9.75 gives 127. Math.max
                            // keeps alpha at 0 past the end. For segments shorter than 1, the
                            // fade-in test wins.
                            paint.setAlpha((int) (Math.max(0, timelineSegmentDuration - timelinePosition) / 0.5f * 255));
                        } else {
                            paint.setAlpha(255);
                        }
                    } else {
                        paint.setAlpha(255);
                    }
                    int bgColor = EditorViewModel.bgColor;
                    ProjectUtils.scaleRectF(normRect, dstRectF);
					nCanvas = this.canvas;
					Intrinsics.checkNotNull(nCanvas);
                    nCanvas.drawBitmap(fBitmap, null, dstRectF, paint);
                    paint.setAlpha(curAlpha);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } // drawLock
    }
}
