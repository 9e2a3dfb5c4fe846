/*
 * Draws an audio waveform as one vertical line per pixel column, built from per-frame amplitudes
 * that computeBaseHeights resamples for the current zoom level into baseHeights, which
 * refreshHeights then copies into the working mHeightsAtThisZoomLevel array. applyFilter changes
 * the working copy in place for a filter's range, and revertFilter restores that range from the
 * base copy. Cut filters held in splits open blank gaps in the drawn timeline, and onDraw steps
 * across columns past those gaps while also drawing second ticks, time labels, trim and selection
 * shading and the playhead. setZoomLevel moves one level at a time and clears both height arrays,
 * so the next draw rebuilds them. Touches reach the PlaybackHost through a GestureDetector, and
 * every draw ends by calling the host's updateFrame.
 */
package com.pellania.audio;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;

import kotlin.ranges.RangesKt;
import com.bumptech.glide.e_2;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.editor.ViewGestureListener;
import audio.segment.CutFilter;
import audio.segment.Filter;
import audio.segment.SilenceFilter;
import audio.segment.SmoothAttenuatorFilter;
import kotlin.ranges.IntProgression;
import app.audio.PlaybackHost;

import app.blur.BlurAttrIds;
import app.blur.MediaFileUtils;

public final class WaveformView extends View {
    /**
     * Four floats per column (x, top y, x, bottom y) for a single drawLines call. onDraw
     * reallocates it whenever the measured width changes.
     */
    public float[] lineBuffer;
    public boolean forcePlayback;
    /**
     * Sum of all cut lengths in pixels at the current zoom. onDraw adds it to the content length
     * because each cut opens a gap in the drawn timeline.
     */
    public int totalSplitWidth;
    /**
     * When true, applyFilter takes the range end from filter.end, plus the silence overlap for
     * silence filters, instead of effectiveEnd.
     */
    public boolean considerOverlappedTrimFilters;
    public boolean showBorders;
    /**
     * Chooses the colour of the drawn lines (0 versus any other value) and is passed to
     * ProjectUtils.getVolumeScale to scale amplitudes.
     */
    public int nReel;
    /**
     * Multiplier in every conversion from a position to a height index (value / sampleRate *
     * factor). Levels 0 to 4 set it to 2, 1, 0.5, 0.25 and 0.125.
     */
    public float mZoomFactorByZoomLevel;
    /**
     * setZoomLevel never steps above numZoomLevels - 1.
     */
    public int numZoomLevels;
    /**
     * Divisor in onDraw's seconds-per-column value, together with the zoom factor.
     */
    public int visibleWidthUnits;
    /**
     * Divisor in every conversion from position to index, in applyFilter, revertFilter and
     * toPixels.
     */
    public int sampleRate;
    /**
     * On-screen x of this value minus scrollOffset is where the trim overlay starts, and also
     * where the right border shading stops.
     */
    public int trimEnd;
    public PlaybackHost playbackHost;
    public float touchOffset;
    /**
     * One amplitude per frame. It must be set before heights can be built: refreshHeights does
     * nothing while it is null.
     */
    public float[] rawAmplitudes;
    /**
     * Number of height entries per frame at level 1. Other levels multiply or divide it by 2, 4 or
     * 8.
     */
    public int pixelsPerFrame = 4;
    /**
     * Diameter of the round playhead handle. The 8 assigned first is replaced in the constructor
     * by the same 8 converted from dp.
     */
    public int markerStrokeWidth;
    /**
     * Starts at -1. computeBaseHeights treats any value outside 0 to 3 like level 4, while
     * updateLenByZoomLevel ignores values outside 0 to 4.
     */
    public int mZoomLevel;
    public float density;
    /**
     * onDraw walks the cuts in list order and places each one after the gaps of the cuts before
     * it, so the list is expected in ascending start order.
     */
    public ArrayList<CutFilter> splits;
    public int nReelColor;
    /**
     * Used for reel 0 while EditorViewModel.waveformActive is true; inactiveColor is used while it
     * is false.
     */
    public final int activeColor;
    public final int inactiveColor;
    /**
     * In onDraw this paints the second tick lines. The waveform lines themselves take activeColor,
     * inactiveColor or nReelColor.
     */
    public int waveformColor;
    // The colour waveformColor starts with; restored after splitting tints the waveform.
    public final int defaultWaveformColor;
    public int backgroundColor;
    public int colorMarkerLine;
    public int playbackLineColor;
    /**
     * Fill for cut gaps, for the area past the end of the content, and for the whole view when
     * there are no heights.
     */
    public int emptyColor;
    /**
     * Shades the parts outside the selection when showBorders is set. trimOverlayColor shares its
     * RGB but has a different fixed alpha.
     */
    public int borderShadeColor;
    public int trimOverlayColor;
    public int colorMarkerBorder;
    public final Paint paint;
    public final Paint mTimeCodePaint;
    public final GestureDetector gestureDetector;
    /**
     * Number of valid entries in the height arrays. After a silence removal this can be smaller
     * than the array length, so bound loops by this and not by length.
     */
    public int mLenByZoomLevel;
    /**
     * Working copy that filters modify. null means it is rebuilt from baseHeights at the next draw
     * or filter call.
     */
    public float[] mHeightsAtThisZoomLevel;
    /**
     * Unfiltered resampled heights. revertFilter copies from this array, and setZoomLevel clears
     * it.
     */
    public float[] baseHeights;
    /**
     * Pixel index of the leftmost visible column. Subtract it from any timeline position to get an
     * on-screen x.
     */
    public int scrollOffset;
    public int playbackPos;
    /**
     * Selection bounds in timeline pixels at the current zoom. setZoomLevel doubles or halves them
     * on each step.
     */
    public int selectionStart;
    public int selectionEnd;

    /**
     * Reads colours from resources, lets styled attributes override them, derives the translucent
     * shade colours, and creates the paints and gesture detector.
     */
    public WaveformView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.markerStrokeWidth = 8;
        this.mZoomLevel = -1;
        this.density = 1.0f;
        // Outside MainActivity the density stays 1.0, which changes the time-code text size and
        // label baseline.
        if (context instanceof MainActivity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            e_2.getActivityDisplay((Activity) context).getRealMetrics(displayMetrics);
            this.density = displayMetrics.density;
        }
        this.markerStrokeWidth = e_2.floatDpToPx(context, 8.0f);
        this.splits = new ArrayList<>();
        setFocusable(false);
        // Time-code text colour. Styled attribute index 8 may replace it before it is applied to
        // mTimeCodePaint.
        int intValue = MediaFileUtils.getColorCompat(2131100586, context);
        this.nReelColor = MediaFileUtils.getColorCompat(2131100582, context);
        this.activeColor = MediaFileUtils.getColorCompat(2131100583, context);
        this.inactiveColor = MediaFileUtils.getColorCompat(2131100584, context);
        this.waveformColor = MediaFileUtils.getColorCompat(2131100578, context);
        // Taken before the styled attributes are read, so it keeps the resource colour even when
        // the layout overrides waveformColor.
        this.defaultWaveformColor = this.waveformColor;
        this.backgroundColor = MediaFileUtils.getColorCompat(2131100585, context);
        this.colorMarkerLine = MediaFileUtils.getColorCompat(2131100579, context);
        this.playbackLineColor = MediaFileUtils.getColorCompat(2131100580, context);
        int intValue2 = MediaFileUtils.getColorCompat(2131099675, context);
        this.emptyColor = intValue2;
        // Keeps the RGB of emptyColor and replaces its alpha byte with a fixed value. The line
        // after does the same with a different alpha for the trim overlay.
        this.borderShadeColor = (intValue2 & ViewCompat.MEASURED_SIZE_MASK) | (-1442840576);
        this.trimOverlayColor = (intValue2 & ViewCompat.MEASURED_SIZE_MASK) | (-301989888);
        this.colorMarkerBorder = this.colorMarkerLine;
        // Indices into the TypedArray follow the order of BlurAttrIds.styleAttrIds. The derived
        // shade colours are computed again from the emptyColor that may have been overridden.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, BlurAttrIds.styleAttrIds, 0, 0);
            try {
                this.waveformColor = obtainStyledAttributes.getColor(1, this.waveformColor);
                this.nReelColor = obtainStyledAttributes.getColor(7, this.nReelColor);
                this.emptyColor = obtainStyledAttributes.getColor(3, this.emptyColor);
                this.colorMarkerLine = obtainStyledAttributes.getColor(2, this.colorMarkerLine);
                this.playbackLineColor = obtainStyledAttributes.getColor(4, this.playbackLineColor);
                intValue = obtainStyledAttributes.getColor(8, intValue);
                this.backgroundColor = obtainStyledAttributes.getColor(6, this.backgroundColor);
                int rgb = this.emptyColor & ViewCompat.MEASURED_SIZE_MASK;
                this.borderShadeColor = rgb | (-1442840576);
                this.trimOverlayColor = rgb | (-301989888);
                this.colorMarkerBorder = this.colorMarkerLine;
            } finally {
                // Recycling in finally releases the TypedArray even if a getColor call throws.
                obtainStyledAttributes.recycle();
            }
        }
        this.paint = new Paint();
        Paint timeCodePaint = new Paint();
        this.mTimeCodePaint = timeCodePaint;
        // The same 12 * density is used as the label baseline in onDraw, so labels sit just inside
        // the top edge.
        timeCodePaint.setTextSize(12 * this.density);
        timeCodePaint.setAntiAlias(true);
        timeCodePaint.setColor(intValue);
        timeCodePaint.setShadowLayer(2.0f, 1.0f, 1.0f, MediaFileUtils.getColorCompat(2131100587, context));
        this.gestureDetector = new GestureDetector(context, new ViewGestureListener(this, 2));
        this.mLenByZoomLevel = 0;
        this.mHeightsAtThisZoomLevel = null;
        this.baseHeights = null;
        this.scrollOffset = 0;
        // -1 places the playhead one pixel left of the content start.
        this.playbackPos = -1;
        this.selectionStart = 0;
        this.selectionEnd = 0;
    }

    /**
     * Maps the filter's sample range to the index range [from, to), clamped to [0,
     * mLenByZoomLevel]. A silence filter removes that range from both arrays, a smooth attenuator
     * scales it with eased ramps, and any other filter applies itself to the working array.
     */
    public final void applyFilter(Filter filter) {
        // If rawAmplitudes is still null the arrays stay null, so amplitudes must be set before
        // filters are applied.
        if (this.mHeightsAtThisZoomLevel == null) {
            refreshHeights();
        }
        float zoomFactor = this.mZoomFactorByZoomLevel;
        boolean isSilence = filter instanceof SilenceFilter;
        // Silence uses the raw start and other filters use effectiveStart. This value is already
        // divided by sampleRate, while endValue is divided further down.
        float startValue = (isSilence ? filter.start : filter.effectiveStart()) / (this.sampleRate * 1.0f);
        float endValue = this.considerOverlappedTrimFilters ? filter.end + (isSilence ? ((SilenceFilter) filter).overlap : 0) : filter.effectiveEnd();
        float rate = this.sampleRate;
        // Example: start 4410, sampleRate 441 and factor 2 give 10 * 2 = index 20.
        int from = (int) (startValue * zoomFactor);
        int to = (int) ((endValue / (rate * 1.0f)) * zoomFactor);
        int len = this.mLenByZoomLevel;
        // Clamping keeps both bounds inside the valid entries even for ranges that reach past the
        // end or before zero.
        if (to > len) {
            to = len;
        } else if (to < 0) {
            to = 0;
        }
        if (from > len) {
            from = len;
        } else if (from < 0) {
            from = 0;
        }
        // Copies every entry outside [from, to) into shorter arrays and writes them back over the
        // front of the originals. Example: 10 entries with from 2 and to 5 keep indices 0, 1 and 5
        // to 9 as entries 0 to 6, and the length drops by 3. The stale tail is ignored because
        // mLenByZoomLevel shrinks. Because baseHeights is compacted too, revertFilter cannot bring
        // the removed range back.
        if (isSilence) {
            float[] heights = this.mHeightsAtThisZoomLevel;
            float[] base = this.baseHeights;
            float[] keptHeights = new float[heights.length - (to - from)];
            float[] keptBase = new float[heights.length - (to - from)];
            int length = heights.length;
            int next = 0;
            for (int i = 0; i < length; i++) {
                if (i < from || i >= to) {
                    keptHeights[next] = heights[i];
                    keptBase[next] = base[i];
                    next++;
                }
            }
            System.arraycopy(keptHeights, 0, heights, 0, keptHeights.length);
            System.arraycopy(keptBase, 0, base, 0, keptBase.length);
            this.mLenByZoomLevel -= to - from;
            return;
        }
        if (filter instanceof SmoothAttenuatorFilter) {
            // Number of sample units covered by one index, so the ramp lengths in samples become
            // index counts. Example: rate 8000 at factor 0.5 gives 16000, and a ramp of 32000
            // becomes 2 indices.
            int unitsPerPixel = (int) (rate / this.mZoomFactorByZoomLevel);
            SmoothAttenuatorFilter smoothAttenuatorFilter = (SmoothAttenuatorFilter) filter;
            float[] heights = this.mHeightsAtThisZoomLevel;
            int span = to - from;
            float pixelUnit = unitsPerPixel * 1.0f;
            int fadeInPixels = (int) (smoothAttenuatorFilter.rampIn / pixelUnit);
            int fadeOutPixels = (int) (smoothAttenuatorFilter.rampOut / pixelUnit);
            // When both ramps do not fit, each gets half the span. Example: span 5 with ramps 3
            // and 4 gives 2 and 2, leaving one full-level index in the middle.
            if (fadeInPixels + fadeOutPixels > span) {
                fadeInPixels = span / 2;
                fadeOutPixels = fadeInPixels;
            }
            float edgeGain = smoothAttenuatorFilter.edgeLevel;
            float targetGain = smoothAttenuatorFilter.level;
            int fadeInEnd = from + fadeInPixels;
            // Runs only when fadeInPixels is above zero, so the division below never sees zero.
            // progress goes 0, 1/n, and so on, staying below 1.
            for (int i = from; i < fadeInEnd; i++) {
                // At progress 0 the factor equals edgeGain, at 0.5 it is halfway, and it
                // approaches targetGain as progress nears 1 (the smoothstep curve p²(3 - 2p)).
                float progress = (i - from) / (fadeInPixels * 1.0f);
                if (progress < 0.0f) {
                    progress = 0.0f;
                } else if (progress > 1.0f) {
                    progress = 1.0f;
                }
                // smoothstep blend from the edge gain to the target gain
                heights[i] *= ((targetGain - edgeGain) * (3 - 2 * progress) * (progress * progress) + edgeGain);
            }
            // Equal to to minus fadeOutPixels, so the fade-out ends exactly at the range end.
            int fadeOutStart = from + span - fadeOutPixels;
            for (int i = fadeInEnd; i < fadeOutStart; i++) {
                heights[i] *= smoothAttenuatorFilter.level;
            }
            // Mirrors the fade-in: the first fade-out index gets targetGain and later ones move
            // toward edgeGain.
            for (int i = fadeOutStart; i < to; i++) {
                float progress = (i - fadeOutStart) / (fadeOutPixels * 1.0f);
                if (progress < 0.0f) {
                    progress = 0.0f;
                } else if (progress > 1.0f) {
                    progress = 1.0f;
                }
                // smoothstep blend from the target gain back to the edge gain
                heights[i] *= ((edgeGain - targetGain) * (3 - 2 * progress) * (progress * progress) + targetGain);
            }
            return;
        }
        // Every other filter type works directly on the working array within the clamped index
        // range.
        filter.apply(this.mHeightsAtThisZoomLevel, from, to);
    }

    /**
     * Resamples the raw frame amplitudes to the given zoom level, interpolating linearly between frames.
     */
    public final void computeBaseHeights(int zoomLevel) {
        this.mZoomLevel = zoomLevel;
        int length = this.rawAmplitudes.length;
        int level = this.mZoomLevel;
        // Level 0 gives 2 * pixelsPerFrame entries per frame (factor 2), level 1 gives
        // pixelsPerFrame, levels 2 and 3 divide by 2 and 4, and any other value divides by 8
        // (factor 0.125). Example: 1000 frames with pixelsPerFrame 4 give 8000, 4000, 2000, 1000
        // or 500 entries.
        if (level != 0) {
            if (level != 1) {
                if (level != 2) {
                    if (level != 3) {
                        int perFrame = this.pixelsPerFrame;
                        // Integer division: the entry count is rounded down.
                        int newLength = length * perFrame / 8;
                        this.mLenByZoomLevel = newLength;
                        this.mZoomFactorByZoomLevel = 0.125f;
                        this.baseHeights = new float[newLength];
                        int span = perFrame / 8;
                        // Interpolation needs at least two entries per frame because it divides by
                        // span - 1. With fewer, each entry takes the nearest frame instead.
                        if (span > 1) {
                            IntProgression range = RangesKt.until(0, newLength);
                            int index = range.getFirst();
                            int last = range.getLast();
                            int step = range.getStep();
                            // The range is empty when newLength is 0, so nothing is written and
                            // the empty array stays.
                            if (step > 0 && index <= last || step < 0 && last <= index) {
                                while (true) {
                                    // Entry i belongs to frame i / span. Its fraction (i - frame *
                                    // span) / (span - 1) runs from 0 to 1 inside the frame.
                                    // Example: span 4 gives fractions 0, 1/3, 2/3 and 1, so the
                                    // last entry equals the next frame's amplitude.
                                    int frame = index / span;
                                    int nextFrame = frame + 1;
                                    int lastFrame = length - 1;
                                    // The final frame blends with itself, so its entries all equal
                                    // its own amplitude.
                                    if (nextFrame > lastFrame) {
                                        nextFrame = lastFrame;
                                    }
                                    float fraction = (float) (index - frame * span) / (span - 1);
                                    float fromPart = (1 - fraction) * this.rawAmplitudes[frame];
                                    float toPart = this.rawAmplitudes[nextFrame] * fraction;
                                    this.baseHeights[index] = fromPart + toPart;
                                    if (index == last) {
                                        return;
                                    }
                                    index += step;
                                }
                            }
                        } else {
                            // Picks frame i / ratio. Example: pixelsPerFrame 4 at this level gives
                            // ratio 0.5, so entry i takes frame 2i and every other frame is
                            // dropped.
                            float ratio = perFrame / 8.0f;
                            IntProgression range = RangesKt.until(0, newLength);
                            int index = range.getFirst();
                            int last = range.getLast();
                            int step = range.getStep();
                            if (step > 0 && index <= last || step < 0 && last <= index) {
                                while (true) {
                                    this.baseHeights[index] = this.rawAmplitudes[(int) (index / ratio)];
                                    if (index == last) {
                                        return;
                                    }
                                    index += step;
                                }
                            }
                        }
                    } else {
                        int perFrame = this.pixelsPerFrame;
                        int newLength = length * perFrame / 4;
                        this.mLenByZoomLevel = newLength;
                        this.mZoomFactorByZoomLevel = 0.25f;
                        this.baseHeights = new float[newLength];
                        int span = perFrame / 4;
                        if (span > 1) {
                            IntProgression range = RangesKt.until(0, newLength);
                            int index = range.getFirst();
                            int last = range.getLast();
                            int step = range.getStep();
                            if (step > 0 && index <= last || step < 0 && last <= index) {
                                while (true) {
                                    int frame = index / span;
                                    int nextFrame = frame + 1;
                                    int lastFrame = length - 1;
                                    if (nextFrame > lastFrame) {
                                        nextFrame = lastFrame;
                                    }
                                    float fraction = (float) (index - frame * span) / (span - 1);
                                    float fromPart = (1 - fraction) * this.rawAmplitudes[frame];
                                    float toPart = this.rawAmplitudes[nextFrame] * fraction;
                                    this.baseHeights[index] = fromPart + toPart;
                                    if (index == last) {
                                        return;
                                    }
                                    index += step;
                                }
                            }
                        } else {
                            float ratio = perFrame / 4.0f;
                            IntProgression range = RangesKt.until(0, newLength);
                            int index = range.getFirst();
                            int last = range.getLast();
                            int step = range.getStep();
                            if (step > 0 && index <= last || step < 0 && last <= index) {
                                while (true) {
                                    this.baseHeights[index] = this.rawAmplitudes[(int) (index / ratio)];
                                    if (index == last) {
                                        return;
                                    }
                                    index += step;
                                }
                            }
                        }
                    }
                } else {
                    int perFrame = this.pixelsPerFrame;
                    int newLength = length * perFrame / 2;
                    this.mLenByZoomLevel = newLength;
                    this.mZoomFactorByZoomLevel = 0.5f;
                    this.baseHeights = new float[newLength];
                    int span = perFrame / 2;
                    if (span > 1) {
                        IntProgression range = RangesKt.until(0, newLength);
                        int index = range.getFirst();
                        int last = range.getLast();
                        int step = range.getStep();
                        if (step > 0 && index <= last || step < 0 && last <= index) {
                            while (true) {
                                int frame = index / span;
                                int nextFrame = frame + 1;
                                int lastFrame = length - 1;
                                if (nextFrame > lastFrame) {
                                    nextFrame = lastFrame;
                                }
                                float fraction = (float) (index - frame * span) / (span - 1);
                                float fromPart = (1 - fraction) * this.rawAmplitudes[frame];
                                float toPart = this.rawAmplitudes[nextFrame] * fraction;
                                this.baseHeights[index] = fromPart + toPart;
                                if (index == last) {
                                    return;
                                }
                                index += step;
                            }
                        }
                    } else {
                        float ratio = perFrame / 2.0f;
                        IntProgression range = RangesKt.until(0, newLength);
                        int index = range.getFirst();
                        int last = range.getLast();
                        int step = range.getStep();
                        if (step > 0 && index <= last || step < 0 && last <= index) {
                            while (true) {
                                this.baseHeights[index] = this.rawAmplitudes[(int) (index / ratio)];
                                if (index == last) {
                                    return;
                                }
                                index += step;
                            }
                        }
                    }
                }
            } else {
                int perFrame = this.pixelsPerFrame;
                int newLength = length * perFrame;
                this.mLenByZoomLevel = newLength;
                this.baseHeights = new float[newLength];
                this.mZoomFactorByZoomLevel = 1.0f;
                IntProgression range = RangesKt.until(0, newLength);
                int index = range.getFirst();
                int last = range.getLast();
                int step = range.getStep();
                if (step > 0 && index <= last || step < 0 && last <= index) {
                    while (true) {
                        int frame = index / perFrame;
                        int nextFrame = frame + 1;
                        int lastFrame = length - 1;
                        if (nextFrame > lastFrame) {
                            nextFrame = lastFrame;
                        }
                        float fraction = (float) (index - frame * perFrame) / (perFrame - 1);
                        float fromPart = (1 - fraction) * this.rawAmplitudes[frame];
                        float toPart = this.rawAmplitudes[nextFrame] * fraction;
                        this.baseHeights[index] = fromPart + toPart;
                        if (index == last) {
                            return;
                        }
                        index += step;
                    }
                }
            }
        } else {
            int span = this.pixelsPerFrame * 2;
            int newLength = length * span;
            this.mLenByZoomLevel = newLength;
            this.mZoomFactorByZoomLevel = 2.0f;
            this.baseHeights = new float[newLength];
            IntProgression range = RangesKt.until(0, newLength);
            int index = range.getFirst();
            int last = range.getLast();
            int step = range.getStep();
            if (step > 0 && index <= last || step < 0 && last <= index) {
                while (true) {
                    int frame = index / span;
                    int nextFrame = frame + 1;
                    int lastFrame = length - 1;
                    if (nextFrame > lastFrame) {
                        nextFrame = lastFrame;
                    }
                    float fraction = (float) (index - frame * span) / (span - 1);
                    float fromPart = (1 - fraction) * this.rawAmplitudes[frame];
                    float toPart = this.rawAmplitudes[nextFrame] * fraction;
                    this.baseHeights[index] = fromPart + toPart;
                    if (index == last) {
                        return;
                    }
                    index += step;
                }
            }
        }
    }

    /**
     * Builds the base heights first when missing, then copies the first mLenByZoomLevel of them
     * into a new working array. Any earlier filter effects are therefore lost, and filters have to
     * be applied again.
     */
    public final void refreshHeights() {
        if (this.rawAmplitudes != null) {
            if (this.baseHeights == null) {
                computeBaseHeights(this.mZoomLevel);
            }
            if (this.baseHeights != null) {
                int len = this.mLenByZoomLevel;
                this.mHeightsAtThisZoomLevel = new float[len];
                for (int i = 0; i < len; i++) {
                    this.mHeightsAtThisZoomLevel[i] = this.baseHeights[i];
                }
            }
        }
    }

    /**
     * Same level table as computeBaseHeights but without building arrays. A level outside 0 to 4,
     * such as the initial -1, leaves both values unchanged.
     */
    public final void updateLenByZoomLevel() {
        int length = this.rawAmplitudes.length;
        int level = this.mZoomLevel;
        if (level != 0) {
            if (level != 1) {
                if (level != 2) {
                    if (level != 3) {
                        if (level != 4) {
                            return;
                        }
                        this.mLenByZoomLevel = length * this.pixelsPerFrame / 8;
                        this.mZoomFactorByZoomLevel = 0.125f;
                        return;
                    }
                    this.mLenByZoomLevel = length * this.pixelsPerFrame / 4;
                    this.mZoomFactorByZoomLevel = 0.25f;
                    return;
                }
                this.mLenByZoomLevel = length * this.pixelsPerFrame / 2;
                this.mZoomFactorByZoomLevel = 0.5f;
                return;
            }
            this.mLenByZoomLevel = length * this.pixelsPerFrame;
            this.mZoomFactorByZoomLevel = 1.0f;
            return;
        }
        this.mLenByZoomLevel = length * this.pixelsPerFrame * 2;
        this.mZoomFactorByZoomLevel = 2.0f;
    }

    /**
     * The line x is playbackPos minus scrollOffset, so a playhead scrolled off either side is
     * drawn off-canvas. The handle is a round-capped point of diameter markerStrokeWidth at
     * mid-height.
     */
    public final void drawPlayhead(Canvas canvas, boolean drawHandle) {
        int measuredHeight = getMeasuredHeight();
        int position = this.playbackPos - this.scrollOffset;
        this.paint.setStrokeWidth(1.0f);
        this.paint.setColor(this.playbackLineColor);
        float lineX = position;
        float height = measuredHeight;
        canvas.drawLine(lineX, 0.0f, lineX, height, this.paint);
        if (drawHandle) {
            this.paint.setStrokeWidth(this.markerStrokeWidth);
            this.paint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawPoint(lineX, height / 2.0f, this.paint);
        }
    }

    /**
     * Adds up the cut lengths in sample units and converts the total once, so truncation happens a
     * single time instead of per cut.
     */
    public final void updateSplitWidth() {
        int total = 0;
        this.totalSplitWidth = 0;
        ArrayList<CutFilter> arrayList = this.splits;
        Iterator<CutFilter> it = arrayList.iterator();
        while (it.hasNext()) {
            total += it.next().length();
        }
        this.totalSplitWidth = toPixels(total);
    }

    /**
     * Unlike applyFilter this always uses effectiveStart and effectiveEnd, and it copies base
     * heights back over the clamped index range. It returns without change when the heights cannot
     * be built, for example while rawAmplitudes is null.
     */
    public final void revertFilter(Filter filter) {
        int start = filter.effectiveStart();
        int end = filter.effectiveEnd();
        if (this.mHeightsAtThisZoomLevel == null) {
            refreshHeights();
            if (this.mHeightsAtThisZoomLevel == null || this.baseHeights == null) {
                return;
            }
        }
        float zoomFactor = this.mZoomFactorByZoomLevel;
        float rate = this.sampleRate * 1.0f;
        int from = (int) (start / rate * zoomFactor);
        int to = (int) (end / rate * zoomFactor);
        int len = this.mLenByZoomLevel;
        if (to > len) {
            to = len;
        } else if (to < 0) {
            to = 0;
        }
        if (from > len) {
            from = len;
        } else if (from < 0) {
            from = 0;
        }
        for (; from < to; from++) {
            this.mHeightsAtThisZoomLevel[from] = this.baseHeights[from];
        }
    }

    public final int getColorMarkerLine() {
        return this.colorMarkerLine;
    }

    public final boolean getConsiderOverlappedTrimFilters() {
        return this.considerOverlappedTrimFilters;
    }

    public final boolean getForcePlayback() {
        return this.forcePlayback;
    }

    public final float[] getMHeightsAtThisZoomLevel() {
        return this.mHeightsAtThisZoomLevel;
    }

    public final int getMLenByZoomLevel() {
        return this.mLenByZoomLevel;
    }

    public final float getMZoomFactorByZoomLevel() {
        return this.mZoomFactorByZoomLevel;
    }

    public final int getMZoomLevel() {
        return this.mZoomLevel;
    }

    public final int getNReel() {
        return this.nReel;
    }

    public final int getPlaybackPos() {
        return this.playbackPos;
    }

    public final boolean getShowBorders() {
        return this.showBorders;
    }

    /**
     * Returns the live list, so a caller's changes show up at the next draw but do not update
     * totalSplitWidth.
     */
    public final ArrayList<CutFilter> getSplits() {
        return this.splits;
    }

    /**
     * Converts a sample position to pixels, truncating toward zero. Example: 88200 at factor 0.5
     * with sampleRate 44100 gives 1.
     */
    public final int toPixels(int value) {
        return (int) ((value * this.mZoomFactorByZoomLevel) / (1.0f * this.sampleRate));
    }

    /**
     * Keeps only the cut filters, in the order given, and recomputes their total pixel width.
     */
    public final void updateSplits(ArrayList<Filter> sortedFilters) {
        this.splits.clear();
        Iterator<Filter> iterator = sortedFilters.iterator();
        while (iterator.hasNext()) {
            Filter filter = iterator.next();
            if (filter instanceof CutFilter) {
                this.splits.add((CutFilter) filter);
            }
        }
        updateSplitWidth();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        Paint timeCodePaint = this.mTimeCodePaint;
        int emptyColor = this.emptyColor;
        Paint paint = this.paint;
        float[] heights = this.mHeightsAtThisZoomLevel;
        int splitIndex = 0;
        // The labelled block lets the no-data case skip all drawing but still reach the host
        // notification at the end.
        drawing:
        {
            // Tries to build heights. If there is still nothing (no amplitudes), it fills with
            // emptyColor and shows the playhead only when forcePlayback is set.
            if (heights == null) {
                refreshHeights();
                if (this.mHeightsAtThisZoomLevel == null) {
                    canvas.drawColor(emptyColor);
                    if (this.forcePlayback) {
                        drawPlayhead(canvas, false);
                    }
                    break drawing;
                }
            }
            float[] fArr = this.lineBuffer;
            // Columns past end are not written this frame, but the emptyColor rectangle drawn
            // after the lines covers them.
            if (fArr == null || fArr.length != getMeasuredWidth() * 4) {
                this.lineBuffer = new float[getMeasuredWidth() * 4];
            }
            canvas.drawColor(this.backgroundColor);
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            int scroll = this.scrollOffset;
            int centerY = measuredHeight / 2;
            // Content end on screen: the height entries plus the cut gaps, minus scroll, capped at
            // the width. Example: 2000 entries, 100 px of gaps and scroll 1900 give 200 columns. A
            // negative value draws no columns.
            int end = (this.mLenByZoomLevel + this.totalSplitWidth) - scroll;
            if (end > measuredWidth) {
                end = measuredWidth;
            }
            float zoomFactor = this.mZoomFactorByZoomLevel;
            // Seconds advanced per column. Example: sampleRate 100, visibleWidthUnits 1000 and
            // factor 1 give 0.1, i.e. 10 columns per second.
            float samplesTime = this.sampleRate / (this.visibleWidthUnits * zoomFactor);
            // when zoomed out, second ticks are only drawn every five seconds
            boolean fiveSecondTicks = samplesTime > 0.02f;
            float seconds = scroll * samplesTime;
            int lastSecond = (int) seconds;
            float labelInterval;
            // Picks the label spacing from the columns per second. Example with 0.1: 10 columns
            // per second gives 5 s, 5 / 0.1 = 50 keeps it, and 50 < 60 then raises it to 10 s. At
            // 0.01 the spacing stays at 1 s.
            if ((1.0f / samplesTime) < 50.0f) {
                labelInterval = 5.0f;
            } else {
                labelInterval = 1.0f;
            }
            if (labelInterval / samplesTime < 50.0f) {
                labelInterval = 15.0f;
            }
            if (labelInterval / samplesTime < 60.0f) {
                labelInterval = 10.0f;
            }
            // Index of the label interval at the left edge, so a label is drawn only when a column
            // crosses into a new interval.
            int lastLabel = (int) (seconds / labelInterval);
            ArrayList<CutFilter> arrayList = this.splits;
            int size = arrayList.size();
            int bgColor = EditorViewModel.bgColor;
            float volumeScale = ProjectUtils.getVolumeScale(this.nReel);
            // Total pixel width of the cut gaps passed so far. Subtracting it from a timeline
            // position gives the index into the heights.
            int splitOffset = 0;
            int nextSplitStart;
            int splitEnd;
            int splitStart;
            // find the first cut that is not entirely left of the visible area
            while (true) {
                // Cuts that end at or before the scroll position only add their width. A cut under
                // the left edge gets its gap painted now, and the following cut becomes the next
                // one. A cut starting later becomes the next one, with splitIndex stepped back so
                // that splitIndex + 1 points at it.
                if (splitIndex >= size) {
                    nextSplitStart = Integer.MAX_VALUE;
                    splitStart = Integer.MAX_VALUE;
                    splitEnd = Integer.MAX_VALUE;
                    splitIndex = 0;
                    break;
                }
                CutFilter cutFilter = this.splits.get(splitIndex);
                // Cut starts are shifted right by the gaps of earlier cuts. Example: cuts at 100
                // (width 20) and 300 (width 30) give gaps at 100 to 120 and 320 to 350.
                splitStart = toPixels(cutFilter.start) + splitOffset;
                splitEnd = toPixels(cutFilter.end) + splitOffset;
                int splitWidth = toPixels(cutFilter.end - cutFilter.start);
                if (scroll >= splitEnd) {
                    splitOffset += splitWidth;
                    splitIndex++;
                    continue;
                }
                if (scroll >= splitStart) {
                    splitOffset += splitWidth;
                    paint.setColor(emptyColor);
                    int offset = this.scrollOffset;
                    canvas.drawRect(splitStart - offset, 0.0f, (splitEnd - 1) - offset, measuredHeight, this.paint);
                    int nextIndex = splitIndex + 1;
                    if (nextIndex < size) {
                        nextSplitStart = toPixels(this.splits.get(nextIndex).start) + splitOffset;
                    } else {
                        nextSplitStart = Integer.MAX_VALUE;
                    }
                } else {
                    nextSplitStart = toPixels(this.splits.get(splitIndex).start) + splitOffset;
                    splitIndex--;
                    splitStart = Integer.MAX_VALUE;
                    splitEnd = Integer.MAX_VALUE;
                }
                break;
            }
            int column = 0;
            while (column < end) {
                int position = scroll + column;
                int bufferIndex = column * 4;
                float amplitude = 0.0f;
                int nextIndex;
                // Inside the current gap the amplitude stays 0. Reaching the next cut's start
                // activates that cut, paints its gap and adds its width. Otherwise the column
                // reads heights at position - splitOffset when that index is valid.
                if (splitStart > position || position >= splitEnd) {
                    if (position >= nextSplitStart) {
                        nextIndex = splitIndex + 1;
                        // Only reached when a next cut exists, because nextSplitStart is
                        // Integer.MAX_VALUE otherwise.
                        CutFilter cutFilter = this.splits.get(nextIndex);
                        splitStart = toPixels(cutFilter.start) + splitOffset;
                        splitEnd = toPixels(cutFilter.end) + splitOffset;
                        paint.setColor(emptyColor);
                        int offset = this.scrollOffset;
                        canvas.drawRect(splitStart - offset, 0.0f, (splitEnd - 1) - offset, measuredHeight, this.paint);
                        splitOffset = toPixels(cutFilter.length()) + splitOffset;
                        int afterNext = splitIndex + 2;
                        if (afterNext < size) {
                            nextSplitStart = toPixels(this.splits.get(afterNext).start) + splitOffset;
                        } else {
                            nextSplitStart = Integer.MAX_VALUE;
                        }
                    } else {
                        int frame = position - splitOffset;
                        if (frame >= 0 && frame < this.mLenByZoomLevel) {
                            // Scaled by half the view height, so a height of 1 with volumeScale 1
                            // reaches the top and bottom edges.
                            amplitude = this.mHeightsAtThisZoomLevel[frame] * centerY * volumeScale;
                        }
                        nextIndex = splitIndex;
                    }
                } else {
                    nextIndex = splitIndex;
                }
                float columnX = column;
                this.lineBuffer[bufferIndex] = columnX;
                // The line spans centerY - amplitude to centerY + 1 + amplitude, so silence and
                // gaps still show as a one-pixel line.
                this.lineBuffer[bufferIndex + 1] = centerY - amplitude;
                this.lineBuffer[bufferIndex + 2] = columnX;
                this.lineBuffer[bufferIndex + 3] = centerY + 1 + amplitude;
                paint.setColor(this.waveformColor);
                paint.setStrokeWidth(1.0f);
                // A tick is drawn when the whole second changes. When zoomed out, only multiples
                // of five get one.
                seconds += samplesTime;
                int second = (int) seconds;
                if (second != lastSecond) {
                    if (!fiveSecondTicks || second % 5 == 0) {
                        canvas.drawLine(columnX, 0.0f, columnX, measuredHeight, this.paint);
                    }
                    lastSecond = second;
                }
                // Labels show whole seconds as m:ss centred on the column. Example: second 125
                // gives "2:05".
                int label = (int) (seconds / labelInterval);
                if (label != lastLabel) {
                    String minutesText = "" + second / 60;
                    int secondOfMinute = second % 60;
                    String secondsText = "" + secondOfMinute;
                    if (secondOfMinute < 10) {
                        secondsText = "0" + secondsText;
                    }
                    String str = minutesText + ":" + secondsText;
                    float textX = columnX - (timeCodePaint.measureText(str) * 0.5f);
                    float textY = 12 * this.density;
                    canvas.drawText(str, textX, textY, timeCodePaint);
                    lastLabel = label;
                }
                column++;
                splitIndex = nextIndex;
            }
            // Reel 0 follows the editor's active flag, and other reels use nReelColor.
            // Anti-aliasing is off for crisp one-pixel columns, and all columns go out in one
            // drawLines call.
            paint.setColor(this.nReel == 0 ? EditorViewModel.waveformActive ? this.activeColor : this.inactiveColor : this.nReelColor);
            paint.setAntiAlias(false);
            canvas.drawLines(this.lineBuffer, paint);
            if (end < measuredWidth) {
                paint.setColor(emptyColor);
                canvas.drawRect(end, 0.0f, measuredWidth, measuredHeight, this.paint);
            }
            paint.setColor(this.trimOverlayColor);
            float height = measuredHeight;
            // Covers everything from trimEnd to the right edge. Nothing shows when trimEnd lies
            // past the visible width.
            canvas.drawRect(this.trimEnd - this.scrollOffset, 0.0f, measuredWidth, height, this.paint);
            drawPlayhead(canvas, true);
            // Shades left of selectionStart and between selectionEnd and trimEnd. The +0.5 centres
            // each marker on its pixel. The start marker stops 30 px above the bottom and the end
            // marker begins 30 px below the top.
            if (this.showBorders) {
                paint.setColor(this.borderShadeColor);
                canvas.drawRect(0.0f, 0.0f, this.selectionStart - this.scrollOffset, height, this.paint);
                canvas.drawRect(this.selectionEnd - this.scrollOffset, 0.0f, this.trimEnd - this.scrollOffset, height, this.paint);
                paint.setColor(this.colorMarkerLine);
                paint.setStrokeWidth(1.0f);
                float startX = (this.selectionStart - this.scrollOffset) + 0.5f;
                float markerBottom = measuredHeight - 30;
                canvas.drawLine(startX, 0.0f, startX, markerBottom, this.paint);
                float endX = (this.selectionEnd - this.scrollOffset) + 0.5f;
                canvas.drawLine(endX, 30.0f, endX, height, this.paint);
            }
        }
        // The host is notified after every draw, including the no-data case.
        PlaybackHost playbackHost = this.playbackHost;
        if (playbackHost != null) {
            playbackHost.updateFrame();
        }
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.playbackHost != null) {
            GestureDetector gestureDetector = this.gestureDetector;
            if (!gestureDetector.onTouchEvent(motionEvent) && motionEvent.getAction() == 1) {
                PlaybackHost playbackHost = this.playbackHost;
                playbackHost.endDraggingMarker(motionEvent.getX());
            }
        }
        return true;
    }

    public final void setColorMarkerLine(int color) {
        this.colorMarkerLine = color;
    }

    public final void setConsiderOverlappedTrimFilters(boolean consider) {
        this.considerOverlappedTrimFilters = consider;
    }

    public final void setForcePlayback(boolean force) {
        this.forcePlayback = force;
    }

    public final void setListener(PlaybackHost playbackHost) {
        this.playbackHost = playbackHost;
    }

    /**
     * The caller must keep mLenByZoomLevel within the new array's length, since onDraw and the
     * filters index up to it.
     */
    public final void setMHeightsAtThisZoomLevel(float[] heights) {
        this.mHeightsAtThisZoomLevel = heights;
    }

    public final void setMLenByZoomLevel(int len) {
        this.mLenByZoomLevel = len;
    }

    public final void setMZoomFactorByZoomLevel(float zoomFactor) {
        this.mZoomFactorByZoomLevel = zoomFactor;
    }

    /**
     * Changes only the number. Use setZoomLevel to also update lengths, the selection and the
     * cached heights.
     */
    public final void setMZoomLevel(int zoomLevel) {
        this.mZoomLevel = zoomLevel;
    }

    public final void setNReel(int nReel) {
        this.nReel = nReel;
    }

    public final void setPlayback(int position) {
        this.playbackPos = position;
    }

    public final void setPlaybackPos(int position) {
        this.playbackPos = position;
    }

    public final void setShowBorders(boolean show) {
        this.showBorders = show;
    }

    /**
     * Does not recompute totalSplitWidth, so call updateSplitWidth afterwards.
     */
    public final void setSplits(ArrayList<CutFilter> arrayList) {
        this.splits = arrayList;
    }

    /**
     * Steps one level at a time toward the target, staying within 0 to numZoomLevels - 1. A lower
     * level doubles the factor and so the selection, and a higher level halves it with truncation
     * (7 goes to 3 and back to 6). Each step clears both height arrays, which drops applied filter
     * effects until they are applied again. Starting from -1, the steps pass through 0.
     */
    public final void setZoomLevel(int zoomLevel) {
        while (true) {
            int level = this.mZoomLevel;
            if (level <= zoomLevel) {
                break;
            }
            if (level > 0) {
                level--;
                this.mZoomLevel = level;
                updateLenByZoomLevel();
                this.selectionStart *= 2;
                this.selectionEnd *= 2;
                this.mHeightsAtThisZoomLevel = null;
                this.baseHeights = null;
                updateSplitWidth();
                invalidate();
            } else {
                break;
            }
        }
        while (true) {
            int level = this.mZoomLevel;
            if (level >= zoomLevel) {
                return;
            }
            if (level < this.numZoomLevels - 1) {
                level++;
                this.mZoomLevel = level;
                updateLenByZoomLevel();
                this.selectionStart /= 2;
                this.selectionEnd /= 2;
                this.mHeightsAtThisZoomLevel = null;
                this.baseHeights = null;
                updateSplitWidth();
                invalidate();
            } else {
                return;
            }
        }
    }
}
