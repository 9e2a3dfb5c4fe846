/*
 * Draws a circular progress indicator: a full track ring with an arc over it that either spins
 * endlessly or fills to a percentage, with the value printed in the middle. The constructor reads
 * the colours and stroke width once from styled attributes. onLayout sizes the ring and the text
 * to the view, and onDraw picks its mode from indeterminate. In indeterminate mode onDraw
 * invalidates itself every frame and animates from the wall clock. setIndeterminate and
 * setProgress just store their value and redraw.
 */
package com.pellania.myviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;
import java.util.Locale;

import app.blur.BlurAttrIds;

public final class ProgressCircle extends View {

    public int progress;
    public int progressColor;
    public float strokeWidth;
    public boolean indeterminate;
    public int textColor;
    public final RectF bounds;
    public final Paint paint;
    public int trackColor;
    public boolean reversed;
    public boolean reversing;

    /**
     * Constructor of the class.
     * @param context the context of the application
     * @param attrs   the attribute set for the view
     */
    public ProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        strokeWidth = 16.0f;
        trackColor = -12303292;
        progressColor = -16724737;
        textColor = -16724737;
        bounds = new RectF();
        paint = new Paint();

        // The view starts as an endless spinner until setIndeterminate(false) is called.
        indeterminate = true;

        // Values are read by index within BlurAttrIds.themeAttrIds. The defaults match the field
        // values above, except stroke width, which falls back to 12 pixels instead of 16.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attrs, BlurAttrIds.themeAttrIds, 0, 0);
        try {
            progressColor = obtainStyledAttributes.getInteger(2, -16724737);
            trackColor = obtainStyledAttributes.getInteger(0, -12303292);
            textColor = obtainStyledAttributes.getInteger(3, -16724737);
            strokeWidth = obtainStyledAttributes.getDimensionPixelSize(1, 12);
        } finally {
            // Recycling in finally returns the TypedArray even when a read throws.
            obtainStyledAttributes.recycle();
        }

        // This size lasts only until onLayout, which sets it from the view width.
        paint.setTextSize(12.0f);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Gets the current progress percentage.
     * @return the progress value
     */
    public final int getProgress() {
        return progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int arcColor = progressColor;
        int circleColor = trackColor;
        float stroke = strokeWidth;

        if (indeterminate) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(circleColor);
            canvas.drawOval(bounds, paint);

            long currentTimeMillis = System.currentTimeMillis();
            // phase runs from 0 to 1499 over each 1.5 second period.
            int phase = (int) (currentTimeMillis % 1500);

            // reversed flips on the first frame of a period with phase under 750, and reversing is
            // cleared once phase passes 750, so the arc changes direction once per period.
            if (!reversing && phase < 750) {
                reversing = true;
                reversed = !reversed;
            }
            if (reversing && phase > 750) {
                reversing = false;
            }

            // sin rises from 0 toward 1 across the period, and doubleAngle is 720 times it. The
            // sweep works out to 360·sin when reversed and 360 minus that otherwise. At phase 750,
            // sin ≈ 0.707: reversed draws from about 255° with a sweep of about 255°, otherwise
            // from about 509° with a sweep of about 105°.
            float sin = (float) Math.sin((float) phase / 1500 * 3.141592653589793d / 2);

            float fullCircle = 360;
            float doubleAngle = (2 * sin) * fullCircle;
            float sweep = reversed ? doubleAngle - (sin * fullCircle) : fullCircle - (doubleAngle - (sin * fullCircle));

            paint.setColor(arcColor);
            canvas.drawArc(bounds, reversed ? sin * fullCircle : doubleAngle, sweep, false, paint);

            // Invalidating from onDraw keeps frames coming as long as indeterminate stays true.
            invalidate();

        } else {

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(circleColor);

            canvas.drawOval(bounds, paint);

            // progress is taken as a percentage of a full turn from angle 0, which Canvas places
            // at three o'clock; for example, 25 sweeps 90°.
            float sweepAngle = (progress / 100.0f) * 360;
            paint.setColor(arcColor);

            canvas.drawArc(bounds, 0.0f, sweepAngle, false, paint);
            paint.setColor(textColor);

            paint.setStyle(Paint.Style.FILL);

            // Locale.ENGLISH keeps the digits the same on any device locale, and %% prints a
            // literal percent sign.
            final String format = String.format(Locale.ENGLISH, "%d%%", Arrays.copyOf(new Object[]{progress}, 1));

            // Dropping the baseline by 0.4 of the text size puts the digits roughly level with the
            // circle's centre.
            canvas.drawText(format, bounds.centerX(), bounds.centerY() + (0.4f * paint.getTextSize()), paint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Half the width and height serve as the centre, and the radius is taken from the
        // half-width only. A 200×120 view with stroke 12 gives centre (100, 60), radius 88 and
        // text size 50.
        int width = getWidth() / 2;
        int height = getHeight() / 2;

        float radius = width - strokeWidth;
        paint.setTextSize(width * 0.5f);

        float centerX = width;
        float centerY = height;

        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    /**
     * Sets whether the progress circle is in indeterminate mode.
     * @param booleanValue true for indeterminate mode, false for determinate
     */
    public final void setIndeterminate(boolean booleanValue) {
        indeterminate = booleanValue;
        invalidate();
    }

    /**
     * Sets the progress percentage (0-100).
     * @param number the progress value to set
     */
    public final void setProgress(int number) {
        // The value is stored as given and only appears in determinate mode.
        progress = number;
        invalidate();
    }
}
