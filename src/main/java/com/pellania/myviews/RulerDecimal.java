/*
 * A horizontal ruler view that lets the user slide through evenly spaced values and reports the
 * value under its center. setRange turns float bounds into whole numbers by scaling with a power
 * of ten, and every later calculation works in those scaled ints, dividing by scale only for
 * labels and callbacks. Touches go to a GestureDetector that drives the OverScroller;
 * computeScroll follows the scroller and starts a snap once it stops, and onDraw both paints the
 * ticks and moves the snap on by one step per frame. Value changes made before layout are queued
 * in pendingActions and run in onLayout.
 */
package com.pellania.myviews;

import kotlin.collections.CollectionsKt;

import app.editor.PendingValueSetter;
import app.editor.PostLayoutAction;
import app.editor.ViewGestureListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import util.FileNameUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public final class RulerDecimal extends View {
    public static final int DEFAULT_FLAG = 0;
    public final float animationDuration;
    public int bgColor;
    public int decimalPlaces;
    public final GestureDetector gestureDetector;
    public boolean snapPending;
    public final OverScroller scroller;
    public final Paint paint = new Paint();
    public int tickSpacing = 50;
    public int centerGap = 50;
    /**
     * Reused buffer of x0,y0,x1,y1 groups for drawLines, one group per tick that can fit on
     * screen.
     */
    public float[] linePoints;
    public int textSize = 12;
    public final int textColor;
    public boolean active = true;
    public Function2 onVisibleValueChanged;
    public Function0 onSlideStart;
    public int type;
    public final ArrayList pendingActions = new ArrayList();
    /**
     * Pixel position along the ruler of the view's left edge; it can go as low as minus half the
     * width, so the first tick can sit at the center.
     */
    public int scrollOffset;
    /**
     * Starts at -1 so that the first computed value, including 0, counts as a change and fires
     * onVisibleValueChanged.
     */
    public int lastValue = -1;
    public int minScroll;
    public int maxScroll;
    public float scale = 1.0f;
    public int maxValue = 100;
    public int stepValue = 1;
    public int valueOffset;
    public boolean fixedNumberColors;
    public boolean flagged;
    /**
     * While true, each onDraw moves scrollOffset from snapFrom toward snapFrom - snapDistance over
     * animationDuration seconds.
     */
    public boolean snapping;
    public int snapFrom;
    public long snapStartTime;
    public int snapDistance;

    public RulerDecimal(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.decimalPlaces = 1;
        this.textColor = -1;
        this.bgColor = -14540254;
        this.animationDuration = 0.25f;
        this.paint.setAntiAlias(true);
        this.scroller = new OverScroller(context);
        this.tickSpacing = (int) (32 * context.getResources().getDisplayMetrics().density);
        this.centerGap = (int) (32 * context.getResources().getDisplayMetrics().density);
        this.textSize = (int) (12 * context.getResources().getDisplayMetrics().density);
        this.gestureDetector = new GestureDetector(context, new ViewGestureListener(this, 1));
        this.pendingActions.add(new PostLayoutAction(this, 0));
    }

    private final int getTotalFrames() {
        // Pixel length of the ruler: the number of steps times the tick spacing. For example,
        // maxValue 100, valueOffset 0, stepValue 1 and tickSpacing 64 give 6400.
        return (((this.maxValue - this.valueOffset) / this.stepValue) * this.tickSpacing);
    }

    public final void clampScroll() {
        int width = getMeasuredWidth();
        int totalFrames = getTotalFrames();
        // The bounds let the center line reach both the first and the last tick. For example,
        // width 1080 and length 6400 give min -540 and max 5860, and 5860 + 540 = 6400.
        this.minScroll = (-width) / 2;
        this.maxScroll = (width / 2) + (totalFrames - width);
        int offset = this.scrollOffset;
        if (offset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
        } else {
            int min = this.minScroll;
            if (offset < min) {
                this.scrollOffset = min;
            }
        }
        invalidate();
    }

    // Picks the power of ten that turns all given values into whole numbers.
    public final void setRange(float startValue, float stepValueFloat) {
        this.decimalPlaces = 0;
        float maxFactor = 1.0f;
        float minFactor = 1.0f;
        while (0.0f * minFactor - ((int) (0.0f * minFactor)) != 0.0f) {
            minFactor *= 10.0f;
        }
        this.scale = minFactor;
        while (startValue * maxFactor - ((int) (startValue * maxFactor)) != 0.0f) {
            maxFactor *= 10.0f;
        }
        if (maxFactor > this.scale) {
            this.scale = maxFactor;
        }
        float stepFactor = 1.0f;
        while (stepValueFloat * stepFactor - ((int) (stepValueFloat * stepFactor)) != 0.0f) {
            stepFactor *= 10.0f;
        }
        if (stepFactor > this.scale) {
            this.scale = stepFactor;
        }
        float divisor = 10.0f;
        // Counts the digits after the point from scale. Scale 100 passes at divisor 10 (10) and at
        // 100 (1) but not at 1000, so decimalPlaces is 2.
        while (this.scale / divisor >= 1.0f) {
            this.decimalPlaces++;
            divisor *= 10.0f;
        }
        this.valueOffset = (int) (0.0f * this.scale);
        // For example, startValue 2.5 and step 0.25 need factors 10 and 100, so scale is 100,
        // maxValue 250 and stepValue 25.
        this.maxValue = (int) (startValue * this.scale);
        this.stepValue = (int) (stepValueFloat * this.scale);
        clampScroll();
    }

    public final int valueToScroll(int value) {
        // Scroll offset that puts the tick for a scaled value under the center. For example, value
        // 50, step 1, spacing 64 and width 1080 give 3200 - 540 = 2660.
        return ((value / this.stepValue) * this.tickSpacing) - (getMeasuredWidth() / 2);
    }

	@Override
	public final void computeScroll() {
		int spacing = this.tickSpacing;
		int gap = this.centerGap;
		super.computeScroll();
		if (this.scroller.computeScrollOffset()) {
			int currX = this.scroller.getCurrX();
			this.scrollOffset = currX;
			int currentX = currX + getMeasuredWidth() / 2;
			// Adding half the center gap before the integer division rounds the center to a
			// column. With gap and spacing both 64, center 3230 gives (3230 + 32) / 64 = 50.
			int column = (currentX + gap / 2) / spacing;
			int value = (column * this.stepValue);
			int previousValue = this.lastValue;
			if (value != previousValue) {
				this.lastValue = value;
				Function2 onVisibleValueChanged = this.onVisibleValueChanged;
				if (onVisibleValueChanged != null) {
					// lastValue is kept without valueOffset; the listener gets the offset value
					// divided by scale, so 25 at scale 100 is reported as 0.25.
					float normalizedValue = (this.valueOffset + value) / this.scale;
					onVisibleValueChanged.invoke(this, normalizedValue);
				}
			}
			// Asks for another frame so that computeScroll is called again while the scroller is
			// still running.
			postInvalidateOnAnimation();
		} else if (this.snapPending) {
			// Fling finished: animate to the nearest tick
			this.snapPending = false;
			int offset = this.scrollOffset;
			int currentX = offset + getMeasuredWidth() / 2;
			int column = (currentX + gap / 2) / spacing;
			int targetValue = (column * this.stepValue);
			int targetScroll = valueToScroll(targetValue);
			this.snapFrom = this.scrollOffset;
			// Kept as a signed difference: onDraw subtracts snapDistance times progress from
			// snapFrom, so at progress 1 the offset lands exactly on targetScroll.
			this.snapDistance = offset - targetScroll;
			this.snapping = true;
			this.snapStartTime = System.currentTimeMillis();
			invalidate();
		}
	}

    public final boolean getActive() {
        return this.active;
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final float getCurrentVisibleValue() {
        int offset = this.valueOffset;
        int scroll = this.scrollOffset;
        int spacing = this.tickSpacing;
        int gap = this.centerGap;
        // Same rounding as computeScroll, but it reads scrollOffset directly, so during a snap it
        // reflects the position drawn in the current frame.
        return ((((((getMeasuredWidth() / 2) + scroll) + (gap / 2)) / spacing) * this.stepValue) + offset) / this.scale;
    }

    public final boolean getFixedNumberColors() {
        return this.fixedNumberColors;
    }

    public final Function0 getOnSlideStart() {
        return this.onSlideStart;
    }

    public final Function2 getOnVisibleValueChanged() {
        return this.onVisibleValueChanged;
    }

    public final int getType() {
        return this.type;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The most ticks that can show at once: one per spacing across the width, plus one when a
        // tick sits on both edges.
        int tickCount = (measuredWidth / this.tickSpacing) + 1;
        float[] points = this.linePoints;
        if (points == null || points.length != tickCount * 4) {
            this.linePoints = new float[tickCount * 4];
        }
        int totalFrames = getTotalFrames();
        canvas.drawColor(this.bgColor);
        this.paint.setColor(this.textColor);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setTextSize(this.textSize);
        this.paint.setTextAlign(Paint.Align.CENTER);
        int tickIndex = 0;
        for (int x = 0; x < measuredWidth; x++) {
            int position = x + this.scrollOffset;
            // Checking position >= 0 first keeps negative offsets, where % would give negative
            // remainders, and positions past the end from drawing ticks outside the ruler.
            if (position >= 0 && position <= totalFrames && position % this.tickSpacing == 0) {
                int base = tickIndex * 4;
                float[] tickPoints = this.linePoints;
                tickPoints[base] = x;
                tickPoints[base + 1] = 0.0f;
                tickPoints[base + 2] = x;
                // Tick marks are short lines from the top edge down to one eighth of the height.
                tickPoints[base + 3] = measuredHeight / 8.0f;
                int value = this.valueOffset + ((position / this.tickSpacing) * this.stepValue);
                if (this.active) {
                    if (this.fixedNumberColors) {
                        this.paint.setColor(-16711936);
                    } else if (value <= 100) {
                        this.paint.setColor(-16711936);
                    } else {
                        // Shift from green towards red above 100
                        float redPart = (value - 100) / 100.0f;
                        // Red rises and green falls linearly: value 150 gives 0.5 and about 127
                        // for each channel, and value 200 gives full red with no green; the alpha
                        // bits are set to opaque.
                        this.paint.setColor((((int) (redPart * 255)) << 16 & 0xff0000) | (-16777216)
                                | (((int) ((1.0f - redPart) * 255)) << 8 & 0xff00));
                    }
                } else {
                    this.paint.setColor(-12303292);
                }
                String label;
                if (this.decimalPlaces == 0) {
                    label = String.valueOf(value);
                } else {
                    float scaledValue = value / this.scale;
                    // The format pattern is built from decimalPlaces, so labels show as many
                    // fraction digits as the scaled values need.
                    label = String.format(Locale.ENGLISH, FileNameUtil.concat(this.decimalPlaces, "%.", "f"),
                            Arrays.copyOf(new Object[]{Float.valueOf(scaledValue)}, 1));
                }
                float textY = this.textSize / 4.0f + measuredHeight / 2.0f;
                canvas.drawText(label, x, textY, this.paint);
                tickIndex++;
            }
        }
        // Slots past the last tick drawn in this frame are zeroed, so lines from an earlier frame
        // with more ticks are not drawn again.
        int pointGroups = this.linePoints.length / 4;
        for (; tickIndex < pointGroups; tickIndex++) {
            int base = tickIndex * 4;
            float[] unusedPoints = this.linePoints;
            unusedPoints[base] = 0.0f;
            unusedPoints[base + 1] = 0.0f;
            unusedPoints[base + 2] = 0.0f;
            unusedPoints[base + 3] = 0.0f;
        }
        // Keeps the background's RGB with a fixed alpha and shades everything outside a
        // centerGap-wide window around the center.
        int overlayColor = (this.bgColor & 16777215) | (-872415232);
        this.paint.setColor(overlayColor);
        this.paint.setStyle(Paint.Style.FILL);
        float centerX = measuredWidth / 2.0f;
        float height = measuredHeight;
        float halfGap = this.centerGap / 2.0f;
        float leftEnd = centerX - halfGap;
        canvas.drawRect(0.0f, 0.0f, leftEnd, height, this.paint);
        float rightStart = centerX + halfGap;
        float width = measuredWidth;
        canvas.drawRect(rightStart, 0.0f, width, height, this.paint);
        // Tick lines are drawn after the shading, in textColor with a fixed lower alpha, so they
        // stay on top of it.
        this.paint.setColor((this.textColor & 16777215) | 1140850688);
        canvas.drawLines(this.linePoints, this.paint);
        if (this.snapping) {
            float elapsedSeconds = ((float) (System.currentTimeMillis() - this.snapStartTime)) / 1000.0f;
            float progress = elapsedSeconds / this.animationDuration;
            // Progress is capped at 1 so the last frame lands exactly on the target, and it ends
            // the snap.
            if (progress >= 1.0f) {
                progress = 1.0f;
                this.snapping = false;
            }
            this.scrollOffset = (int) (this.snapFrom - (this.snapDistance * progress));
            // Keeps redrawing each frame until the snap ends; the frame where progress reaches 1
            // still asks for one more redraw.
            invalidate();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds are recomputed from the current width before the queued actions run, so those
        // actions see up-to-date limits.
        clampScroll();
        while (!this.pendingActions.isEmpty()) {
            ((Function0) this.pendingActions.remove(CollectionsKt.getLastIndex(this.pendingActions))).invoke();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // 1 is ACTION_UP. Events the detector consumes, and every other action, return here; only
        // an up event the detector did not handle reaches the snap below.
        if (this.gestureDetector.onTouchEvent(event) || event.getAction() != 1) {
            return true;
        }
        int scroll = this.scrollOffset;
        int spacing = this.tickSpacing;
        int gap = this.centerGap;
        // Snaps to the nearest tick with the same gap-based rounding as computeScroll.
        int valueToScroll = valueToScroll((((scroll + (getMeasuredWidth() / 2)) + (gap / 2)) / spacing) * this.stepValue);
        this.snapFrom = this.scrollOffset;
        this.snapDistance = scroll - valueToScroll;
        this.snapping = true;
        this.snapStartTime = System.currentTimeMillis();
        invalidate();
        return true;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public final void setCurrentValue(float value) {
        // The value is not applied now; it is queued and runs in the next onLayout, after
        // clampScroll, which requestLayout triggers.
        this.pendingActions.add(new PendingValueSetter(value, this));
        requestLayout();
    }

    public final void setCurrentVisibleValue(float value) {
        setCurrentValue(value);
    }

    public final void setFixedNumberColors(boolean fixedNumberColors) {
        this.fixedNumberColors = fixedNumberColors;
    }

    public final void setOnSlideStart(Function0 onSlideStart) {
        this.onSlideStart = onSlideStart;
    }

    public final void setOnVisibleValueChanged(Function2 onVisibleValueChanged) {
        this.onVisibleValueChanged = onVisibleValueChanged;
    }

    public final void setType(int type) {
        this.type = type;
    }
}
