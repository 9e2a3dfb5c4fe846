/*
 * Draws an envelope line, a trim outline and round control dots, and tells its owning
 * SoundTrackLayout when a pressed point is released. This view only draws path and trimPath.
 * getPath and getTrimPath hand out those same instances, so their geometry comes from the code
 * that uses them. setPoints places the dots and setOffset hides the start of the main line. onDraw
 * strokes the main path, then the trim path twice, then each dot pair, and keeps redrawing itself
 * while the dot pulse animation runs. Touches go first to gestureDetector when one is set. A
 * pointer-up with pressedIndex not -1 then calls onPlaybackStarted on the layout's
 * commonEventsListener.
 */
package com.pellania.myviews;

import app.editor.SoundTrackListener;
import app.editor.ViewGestureListener;


import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.MainActivity;

public final class Envolvente extends View {

    /**
     * Static, so all instances share it, and each constructor overwrites it with the result of
     * e_2.dpToPx(8, context) rather than keeping 8; it is the base stroke width of the dots.
     */
    public static int dotSizeDp = 8;
    public final int normalColor;
    // The lane this envelope belongs to; told when a control point is released.
    public SoundTrackLayout fingerTouchListener;
    public final ViewGestureListener invalidator;
    public boolean animating;
    public long animStartTime;
    /**
     * Added to the dot widths in onDraw; it swings while animating and ends at 0 or at -dotSizeDp,
     * which brings the inner dot width to zero when control points are hidden.
     */
    public int shake;
    public GestureDetector gestureDetector;
    public int pointSize;
    /**
     * Flat x,y pairs read two at a time by onDraw: two entries draw one dot, four draw two.
     */
    public int[] points;
    public final int strokeWidth;
    public boolean controlPointsVisible = true;
    public int pointIndex;
    /**
     * -1 means no control point is pressed; only a release with another value notifies the lane.
     */
    public int pressedIndex;
    public final Paint paint;
    public final Path path;
    public int currentColor;
    public final Path trimPath;
    public final DashPathEffect dashEffect;
    public final BlurMaskFilter blurFilter;
    /**
     * Negative values clip the first -offset pixels of the main path in onDraw; zero or positive
     * leaves it unclipped.
     */
    public int offset;
    public boolean dirty;

    /**
     * Constructor of the class.
     * @param context the context of the application
     * @param attrs   the attribute set for the view
     */
    public Envolvente(Context context, AttributeSet attrs) {
        super(context, attrs);

        normalColor = -1438331802;
        pointSize = 16;
        strokeWidth = getResources().getDimensionPixelSize(2131165391);
        currentColor = normalColor;
        paint = new Paint();
        path = new Path();
        trimPath = new Path();
        dashEffect = new DashPathEffect(new float[]{4.0f, 4.0f}, 0.0f);
        blurFilter = new BlurMaskFilter(2.0f, BlurMaskFilter.Blur.OUTER);

        invalidator = new ViewGestureListener(this, 0);

        // Replaces the shared static for every instance and the plain pointSize of 16 set above.
        dotSizeDp = e_2.dpToPx(8, context);
        pointSize = e_2.dpToPx(16, context);

        paint.setAntiAlias(true);
    }

    public final boolean getControlPointsVisible() {
        return controlPointsVisible;
    }

    public final void setControlPointsVisible(boolean visible) {
        controlPointsVisible = visible;
    }

    /**
     * n picks the dot layout: 0 and 2 give (left, top) and (right, bottom); 1 gives a single dot
     * at the midpoint of left and right, at top; 3 gives that midpoint dot plus (right, bottom).
     * For example, n=3 with left=10, top=5, right=30, bottom=40 yields {20, 5, 30, 40}. Any other
     * n leaves points as it was.
     */
    public final void setPoints(int n, int left, int top, int right, int bottom) {
        switch (n) {
            case 0:
            case 2:
                if (points == null || points.length < 4) {
                    points = new int[4];
                }
                points[0] = left;
                points[1] = top;
                points[2] = right;
                points[3] = bottom;
                break;

            case 1:
                // An array longer than two entries is replaced, so a leftover second pair from a
                // four-entry layout is not drawn as a stale dot.
                if (points == null || points.length > 2) {
                    points = new int[2];
                }
                points[0] = (left + right) / 2;
                points[1] = top;
                break;

            case 3:
                if (points == null || points.length < 4) {
                    points = new int[4];
                }
                points[0] = (left + right) / 2;
                points[1] = top;
                points[2] = right;
                points[3] = bottom;
                break;
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            currentColor = -14640032; // Selection color
            invalidate();
        } else {
            currentColor = normalColor;
        }
        invalidate();
    }

    public final Path getPath() {
        return path;
    }

    public final Path getTrimPath() {
        return trimPath;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // For offset -40 the clip keeps x from 40 to the width. save and restore limit the clip to
        // the main path, so the trim path and dots below are never clipped.
        if (offset < 0) {
            canvas.save();
            canvas.clipRect(-offset, 0, getWidth(), getHeight());
            paint.setColor(currentColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            canvas.restore();
        } else {
            paint.setColor(currentColor);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
        }

        // The trim path is stroked twice, first wider with the outer blur mask, then thinner and
        // dashed on top. The mask and the dash are cleared after use because the same paint draws
        // the dots next.
        paint.setStrokeWidth(MainActivity.onePixelDp * 2);
        paint.setColor(-16777216);
        paint.setMaskFilter(blurFilter);
        canvas.drawPath(trimPath, paint);

        paint.setPathEffect(dashEffect);
        paint.setMaskFilter(null);
        paint.setColor(-65281);
        paint.setStrokeWidth(MainActivity.onePixelDp);
        canvas.drawPath(trimPath, paint);
        paint.setPathEffect(null);

        if (points != null) {
            // Each pair draws a larger round point and then a smaller one over it, giving a rim;
            // with dotSizeDp 24 and shake 0 the widths are 27 and 24. The cap is set back to
            // SQUARE after each dot.
            for (int i = 0; i < points.length; i += 2) {
                int x = points[i];
                int y = points[i + 1];

                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth((dotSizeDp + (float) shake) * 1.125f);
                paint.setColor(-0x1000000);
                canvas.drawPoint(x, y, paint);
                paint.setColor(-12268289);
                paint.setStrokeWidth(dotSizeDp + shake);
                canvas.drawPoint(x, y, paint);
                paint.setStrokeCap(Paint.Cap.SQUARE);
            }
        }

        if (animating) {
            // fraction is elapsed milliseconds over 250, so the pulse lasts a quarter second. At
            // 125 ms fraction is 0.5 and shake peaks at dotSizeDp; it then falls back toward 0.
            float fraction = (System.currentTimeMillis() - animStartTime) / 1000f / 0.25f;
            if (fraction >= 1.0f) {
                animating = false;
                shake = controlPointsVisible ? 0 : -dotSizeDp;
            } else {
                float sin = (float) Math.sin(fraction * 3.141592653589793d);
                shake = (int)(dotSizeDp * sin);
            }
            // Invalidating inside onDraw drives the animation frame by frame; the call on the last
            // frame draws the final shake.
            invalidate();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent myEvent) {
        boolean handled = false;
        if (gestureDetector != null) {
            handled = gestureDetector.onTouchEvent(myEvent);
        }

        // Masking with 0xff and comparing with 1 tests for ACTION_UP. The detector has already
        // seen the event, and only its result is returned.
        if ((myEvent.getAction() & 0xff) == 1 && pressedIndex != -1) {
            if (fingerTouchListener != null) {
                SoundTrackLayout stl;
                SoundTrackListener commonEventsListener;
                stl = fingerTouchListener;
                if ((commonEventsListener = stl.commonEventsListener) != null) {
                    commonEventsListener.onPlaybackStarted();
                }
            }
        }

        return handled;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
        invalidate();
    }

    public final void setOnFingerTouchListener(SoundTrackLayout layout) {
        fingerTouchListener = layout;
    }
}
