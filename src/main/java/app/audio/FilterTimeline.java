/*
 * Keeps the edit filters of one audio track (cuts, silences, fades and attenuators) and converts
 * positions between screen pixels, samples, milliseconds and the source clips. `filters` holds
 * every filter, including ones that were replaced or made children of another filter.
 * updateActiveFilters rebuilds `activeFilters` from the remaining ones and sorts them, and almost
 * every other method reads only activeFilters. Cut filters shift everything after them, so helpers
 * such as cutLengthBeforePx, getSourceOffset, findFilterAt and toSourcePosition add up cut lengths
 * in list order and rely on that sort. saveFilters and loadFilters turn the filters into a string
 * and back, while applyFiltersForPlayback and updateSplits flatten them into arrays for playback
 * and native code.
 */
package app.audio;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import app.calrodor.overlay.FilterOrder;
import app.editor.MultiRunnable;

import audio.segment.AttenuatorFilter;
import audio.segment.CutFilter;
import audio.segment.FadeFilter;
import audio.segment.FadeOutFilter;
import audio.segment.Filter;
import audio.segment.SilenceFilter;
import audio.segment.SmoothAttenuatorFilter;

import com.bumptech.glide.e_2;
import com.pellania.audio.RawAudioInfo;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.myviews.SoundTrackLayout;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FilterTimeline {
    /**
     * Used only by getVisibleLength, to reach the voice track that limits the visible length of
     * timelines whose mode is not 0.
     */
    public final EditorViewModel editor;
    public AudioPlayer audioPlayer;
    public AudioClip sourceInfo;
    /**
     * Source clips in playback order. Their sample counts are summed for durations, and
     * extractRange picks clips from this list by cumulative totalSamples.
     */
    public final ArrayList<AudioClip> sourceFilters = new ArrayList<>();
    /**
     * Every filter, including those with a replacement or a parent; activeFilters is derived from
     * this list and must be rebuilt after it changes.
     */
    public final ArrayList<Filter> filters = new ArrayList<>();
    /**
     * The filters currently in effect, sorted. saveFilters, updateActiveFilters, release and
     * clearFilters touch it under the static lock, while the other methods iterate it without the
     * lock.
     */
    public final ArrayList<Filter> activeFilters = new ArrayList<>();
    /**
     * Filter whose range updateSelectedRange rewrites; it must be non-null before that call.
     */
    public Filter selectedFilter;
    /**
     * Cursor as a sample position. The value -1 means there is no cursor, and setAnchor then falls
     * back to the filter's midpoint.
     */
    public int cursorPosition;
    /**
     * Start kept from an earlier drag. updateSelectedRange reuses it when newStart equals
     * viewWidth, unless it is -1.
     */
    public int lastStart;
    /**
     * Offsets and extra length are written by saveFilters after the filters, and read back by
     * loadFilters only when all three are present.
     */
    public int leftOffset;
    public int rightOffset;
    public int extraLength;
    public int trackIndex;
    /**
     * Compared with newStart in updateSelectedRange to detect the case that reuses lastStart.
     */
    public int viewWidth;
    /**
     * Pixel scroll position. updateSelectedRange converts it to the cut length lying before the
     * visible area.
     */
    public int scrollOffset;
    /**
     * Index into getZoomFactor: levels 0 to 3 give factors 2, 1, 0.5 and 0.25, and every other
     * value gives 0.125.
     */
    public int zoomLevel;
    /**
     * Value 0 makes totalLength and getVisibleLength use this track's own length; other values
     * compare against the editor's voice track. Also passed to the native split update.
     */
    public final int mode;
    /**
     * Track length in pixels, set by updateTotalLength.
     */
    public int totalLength;
    /**
     * Cleared by stopPlayback and pause; stopPlayback only stops the player when it is set.
     */
    public boolean enabled;
    public boolean dirty;
    public boolean suspended;
    /**
     * Sum of silence lengths, recomputed by updateSampleCount and subtracted from the clip's
     * loopSamples.
     */
    public int splitLength;
    public int lastCursor;
    public int marker;
    public int reserved;
    public boolean selected;
    public int playStart;
    public boolean playSelectionOnly;
    public boolean playFromMarker;
    public int lastLength;

    /**
     * sourceInfo and audioPlayer start out null, and most conversion methods call checkNotNull on
     * sourceInfo, which throws NullPointerException until a clip is attached.
     */
    public FilterTimeline(EditorViewModel editor, int mode, int zoomLevel) {
        this.editor = editor;
        this.mode = mode;
        this.zoomLevel = zoomLevel;
    }

    /**
     * Static, so a single lock is shared by every timeline instance, not one per track.
     */
    public static final Object lock = new Object();

    /**
     * Joins two touching silences across a split. It takes the last SilenceFilter in
     * upperSet.effects and the first in lowerSet.effects, and joins them only when both exist and
     * start at the same sample. Example: upper start 1000 with length() 300 and lower start 1000
     * with length() 200 give an upper end of 1000 + 500 = 1500, and the lower silence is removed
     * from lowerSet.
     */
    public static void mergeAdjacentSilence(TrackSet upperSet, TrackSet lowerSet) {
        Object obj;
        Object obj2;
        ArrayList unsignedTrack = upperSet.effects;
        ArrayList upperSilences = new ArrayList();
        Iterator it = unsignedTrack.iterator();
        while (it.hasNext()) {
            Object item = it.next();
            if (item instanceof SilenceFilter) {
                upperSilences.add(item);
            }
        }
        ArrayList signedTrack = lowerSet.effects;
        ArrayList lowerSilences = new ArrayList();
        Iterator it3 = signedTrack.iterator();
        while (it3.hasNext()) {
            Object item = it3.next();
            if (item instanceof SilenceFilter) {
                lowerSilences.add(item);
            }
        }
        // CollectionsKt.last and first throw on an empty list, so each empty case is mapped to
        // null first and the method returns without changes.
        if (upperSilences.isEmpty()) {
            obj = null;
        } else {
            obj = CollectionsKt.last(upperSilences);
        }
        if (lowerSilences.isEmpty()) {
            obj2 = null;
        } else {
            obj2 = CollectionsKt.first(lowerSilences);
        }
        SilenceFilter silenceUpper = (SilenceFilter) obj;
        SilenceFilter silenceLower = (SilenceFilter) obj2;
        if (silenceUpper == null || silenceLower == null) {
            return;
        }
        int samplesUpper = silenceUpper.start;
        int samplesLower = silenceLower.start;
        if (samplesLower == samplesUpper) {
            int upperLength = silenceUpper.length();
            int lowerLength = silenceLower.length();
            int mergedLength = lowerLength + upperLength;
            silenceUpper.end = silenceUpper.start + mergedLength;
            signedTrack.remove(silenceLower);
        }
    }

    /**
     * Sums loopSamples / sampleRate over all source clips; the 1.0f factor makes it a float
     * division. Example: 88200 loop samples at 44100 Hz add 2.0 seconds. An empty list gives 0.
     */
    public final float getDurationSeconds() {
        ArrayList arrayList = this.sourceFilters;
        Iterator it = arrayList.iterator();
        float totalSeconds = 0.0f;
        while (true) {
            while (it.hasNext()) {
                Object next = it.next();
                AudioClip it2 = (AudioClip) next;
                totalSeconds += (it2.loopSamples * 1.0f) / it2.sampleRate;
            }
            return totalSeconds;
        }
    }

    /**
     * Plain sum of sampleCount over the source clips, 0 when there are none.
     */
    public final int getTotalSampleCount() {
        int i = 0;
        for (Object it : this.sourceFilters) {
            i += ((AudioClip) it).sampleCount;
        }
        return i;
    }

    /**
     * Sums the lengths of CutFilters in activeFilters only; inactive cuts are not counted.
     */
    public final int getTotalCutLength() {
        Iterator it = this.activeFilters.iterator();
        int total = 0;
        while (true) {
            while (it.hasNext()) {
                Object next = it.next();
                Filter filter = (Filter) next;
                if (filter instanceof CutFilter) {
                    int filterCut = ((CutFilter) filter).length();
                    total += filterCut;
                }
            }
            return total;
        }
    }

    /**
     * At zoom factor 1 one pixel covers 1024 samples. The value is ms * sampleRate * factor /
     * 1,024,000. Example: 1000 ms at 44100 Hz and factor 1 gives 43.07 before the final conversion
     * by e_2.roundToInt.
     */
    public final int msToPx(int ms) {
        float level = getZoomFactor();
        AudioClip clip = this.sourceInfo;
        Intrinsics.checkNotNull(clip);
        float scaled = ms * 1.0f * clip.sampleRate * level;
        Intrinsics.checkNotNull(this.sourceInfo);
        return e_2.roundToInt(scaled / (1024 * 1000.0f));
    }

    /**
     * Inverse of msToPx; adding 0.5 before the int cast rounds positive results to the nearest
     * millisecond. Example: 43 px at 44100 Hz and factor 1 gives 998.46 + 0.5, which truncates to
     * 998 ms.
     */
    public final int pxToMs(int px) {
        double level = getZoomFactor();
        Intrinsics.checkNotNull(this.sourceInfo);
        AudioClip clip = this.sourceInfo;
        Intrinsics.checkNotNull(clip);
        return (int) (1024 * 1000.0 * px / (clip.sampleRate * level) + 0.5);
    }

    /**
     * pixelCount * 1024 is computed in int before the float division. Example: 43 px at 44100 Hz
     * and factor 1 gives 44032 / 44100, about 0.998 seconds.
     */
    public final float pxToSeconds(int pixelCount) {
        float level = getZoomFactor();
        Intrinsics.checkNotNull(this.sourceInfo);
        AudioClip clip = this.sourceInfo;
        Intrinsics.checkNotNull(clip);
        return pixelCount * 1024 / (clip.sampleRate * level);
    }

    /**
     * Each level halves the factor, and a smaller factor means fewer pixels per sample, so higher
     * levels zoom out.
     */
    public final float getZoomFactor() {
        int level = this.zoomLevel;
        switch (level) {
            case 0:
                return 2.0f;
            case 1:
                return 1.0f;
            case 2:
                return 0.5f;
            case 3:
                return 0.25f;
            default:
                return 0.125f;
        }
    }

    /**
     * Truncates toward zero, so partial pixels are dropped. Example: 44100 samples give 43.07, so
     * 43 px at factor 1, and 86 px at factor 2.
     */
    public final int sampleToPx(int samplePos) {
        float levelTimesSamples = samplePos * getZoomFactor();
        Intrinsics.checkNotNull(this.sourceInfo);
        return (int) (levelTimesSamples / (1024 * 1.0f));
    }

    /**
     * Rounds to the nearest pixel with +0.5. Example: 1.0 s at 44100 Hz and factor 0.5 gives 22050
     * / 1024 = 21.53, then 22.03, so 22 px.
     */
    public final int secondsToPx(float seconds) {
        double levelTimesSeconds = (double) getZoomFactor() * seconds;
        AudioClip clip = this.sourceInfo;
        Intrinsics.checkNotNull(clip);
        double scaledSamples = levelTimesSeconds * clip.sampleRate;
        Intrinsics.checkNotNull(this.sourceInfo);
        return (int) (scaledSamples / 1024 + 0.5);
    }

    /**
     * Does nothing while no clip is attached. Otherwise the length starts as the clip's
     * sampleCount in pixels. With SoundTrackLayout.clampScroll set, mode 0 takes the project
     * length from the view model instead, and other modes take the larger of the two. audioPlayer
     * must be non-null in that case.
     */
    public final void updateTotalLength() {
        AudioClip clip = this.sourceInfo;
        if (clip != null) {
            int totalPx = sampleToPx(clip.sampleCount);
            if (SoundTrackLayout.clampScroll) {
                if (this.mode == 0) {
                    AudioPlayer audioPlayer = this.audioPlayer;
                    Intrinsics.checkNotNull(audioPlayer);
                    totalPx = (int) ProjectUtils.timeToPx(audioPlayer.activity.getViewModel().getTotalLength());
                } else {
                    AudioPlayer audioPlayer2 = this.audioPlayer;
                    Intrinsics.checkNotNull(audioPlayer2);
                    int px = (int) ProjectUtils.timeToPx(audioPlayer2.activity.getViewModel().getTotalLength());
                    if (px >= totalPx) {
                        totalPx = px;
                    }
                }
            }
            this.totalLength = totalPx;
        }
    }

    /**
     * XOR with true is a negation: true when at least one source clip exists.
     */
    public final boolean hasSources() {
        return this.sourceFilters.isEmpty() ^ true;
    }

    /**
     * Each active filter's serialize() text is joined with '#', and the trailing '#' is cut off.
     * No filters are written as a single space, which loadFilters checks for. The offsets follow
     * after '%'. Example: serialized filters A and B with offsets 10, 20 and 0 give "A#B%10%20%0".
     */
    public final String saveFilters() {
        StringBuilder filterBuilder = new StringBuilder();
        // Only the iteration runs under the lock; building the offset suffix reads plain fields
        // outside it.
        synchronized (lock) {
            Iterator it = this.activeFilters.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                Filter filter = (Filter) next;
                filterBuilder.append(filter.serialize());
                filterBuilder.append("#");
            }
        }
        String str = " ";
        String filterString = filterBuilder.length() == 0 ? str : filterBuilder.substring(0, filterBuilder.length() - 1);
        String filterInfo = filterString + "%" + this.leftOffset + "%" + this.rightOffset + "%" + this.extraLength;
        return filterInfo;
    }

    /**
     * With a cursor, the anchor is the cursor minus the cut length before it. The cursor goes
     * through sampleToPx first, so the cut lookup works at pixel precision. Example: cursor 50000
     * with 10000 cut samples before it gives anchor 40000. Without a cursor, a filter spanning
     * 1000 to 3000 gets anchor 2000.
     */
    public final void setAnchor(Filter filter) {
        int cursor = this.cursorPosition;
        if (cursor != -1) {
            int px = sampleToPx(cursor);
            int k = cutLengthBeforePx(px);
            filter.anchor = this.cursorPosition - k;
        } else {
            filter.anchor = (filter.start + filter.end) / 2;
        }
    }

    /**
     * Moves selectedFilter to the dragged range and then retrims every other non-cut filter
     * against it. Positions are shifted back by the cut length before the scroll position, and the
     * range is clamped to 0 and to the clip's sampleCount.
     */
    public final void updateSelectedRange(int newStart, int newEnd) {
        int startOffset = cutLengthBeforePx(this.scrollOffset);
        int snappedStart;
        int end;
        // When newStart equals viewWidth and a start is remembered, that start is kept and only
        // the width newEnd - newStart is applied. Example: lastStart 7000 with width 500 gives
        // 7000 to 7500.
        if (newStart == this.viewWidth && (snappedStart = this.lastStart) != -1) {
            end = (newEnd - newStart) + snappedStart;
        } else {
            snappedStart = newStart - startOffset;
            end = newEnd - startOffset;
        }
        if (snappedStart < 0) {
            snappedStart = 0;
        }
        AudioClip clip = this.sourceInfo;
        Intrinsics.checkNotNull(clip);
        if (end > clip.sampleCount) {
            AudioClip clip2 = this.sourceInfo;
            Intrinsics.checkNotNull(clip2);
            end = clip2.sampleCount;
        }
        Filter filter = this.selectedFilter;
        Intrinsics.checkNotNull(filter);
        filter.start = snappedStart;
        filter.end = end;
        Filter filter3 = this.selectedFilter;
        Intrinsics.checkNotNull(filter3);
        // minStart and maxEnd widen the selection so it also covers the anchor. A filter inside
        // this wider span is trimmed completely below.
        int minStart = filter3.start;
        int anchor = filter3.anchor;
        if (minStart > anchor) {
            minStart = anchor;
        }
        Filter filter4 = this.selectedFilter;
        Intrinsics.checkNotNull(filter4);
        int maxEnd = filter4.end;
        int anchor2 = filter4.anchor;
        if (maxEnd < anchor2) {
            maxEnd = anchor2;
        }
        // Update the trims of the other filters against the selected range
        if (!(this.selectedFilter instanceof CutFilter)) {
            // Checked in order for each other filter. A silence is fully trimmed at its start when
            // it begins inside the selection (ends inclusive), and reset otherwise. Any other
            // filter inside the widened span is fully trimmed, one starting before the anchor
            // loses its overlap with the selection start, and one starting after it loses its
            // overlap with the selection end. A filter starting exactly at the anchor and reaching
            // outside the span is left as it was.
            Iterator it = this.activeFilters.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                Filter filter5 = (Filter) next;
                Filter filter6 = this.selectedFilter;
                if (filter5 == filter6 || (filter5 instanceof CutFilter)) {
                    continue;
                }
                if (filter5 instanceof SilenceFilter) {
                    int start = filter5.start;
                    Intrinsics.checkNotNull(filter6);
                    if (start >= filter6.start) {
                        int start2 = filter5.start;
                        Filter selected = this.selectedFilter;
                        Intrinsics.checkNotNull(selected);
                        if (start2 <= selected.end) {
                            filter5.trimStart = filter5.length();
                            continue;
                        }
                    }
                    filter5.trimStart = 0;
                    continue;
                }
                int start = filter5.start;
                if (start >= minStart && filter5.end <= maxEnd) {
                    filter5.setTrim(0, filter5.length());
                    continue;
                }
                Intrinsics.checkNotNull(filter6);
                if (start < filter6.anchor) {
                    // Overlap between this filter and the start of the selection, floored at 0.
                    // Example: a filter ending at 6000 with the selection starting at 5000 gives
                    // setTrim(0, 1000).
                    int cutA = filter5.end - snappedStart;
                    if (cutA < 0) {
                        cutA = 0;
                    }
                    filter5.setTrim(0, cutA);
                    continue;
                }
                int startA = filter5.start;
                Filter selected = this.selectedFilter;
                Intrinsics.checkNotNull(selected);
                if (startA > selected.anchor) {
                    // Overlap between the selection end and the start of this filter, floored at
                    // 0. Example: selection end 9000 and filter start 8200 give setTrim(800, 0).
                    int cutA = end - filter5.start;
                    if (cutA < 0) {
                        cutA = 0;
                    }
                    filter5.setTrim(cutA, 0);
                }
            }
        } else {
            // A cut only affects the other non-cut, non-silence filters, and only its start
            // matters. Both branches pass the part of the filter from the cut start to the filter
            // end, clamped to the filter length, as the second argument. A cut starting at or
            // before the filter clears the trim.
            Iterator it = this.activeFilters.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                Filter filter5 = (Filter) next;
                Filter filter6 = this.selectedFilter;
                if (filter5 == filter6 || filter5 instanceof CutFilter || (filter5 instanceof SilenceFilter)) {
                    continue;
                }
                Intrinsics.checkNotNull(filter6);
                int selectedStart = filter6.start;
                int filterStart = filter5.start;
                int filterEnd = filter5.end;
                // Example: for a filter spanning 1000 to 3000 (midpoint 2000), a cut at 1500 gives
                // 2000 - 500 = 1500, and a cut at 2500 gives 3000 - 2500 = 500.
                if (selectedStart < (filterStart + filterEnd) / 2) {
                    Filter selected = this.selectedFilter;
                    Intrinsics.checkNotNull(selected);
                    if (selected.start > filter5.start) {
                        Filter selected2 = this.selectedFilter;
                        Intrinsics.checkNotNull(selected2);
                        int cutB = selected2.start - filter5.start;
                        int lenB = filter5.length();
                        if (cutB < 0) {
                            cutB = 0;
                        } else if (cutB > lenB) {
                            cutB = lenB;
                        }
                        filter5.setTrim(0, filter5.length() - cutB);
                    } else {
                        filter5.setTrim(0, 0);
                    }
                } else {
                    Filter selected = this.selectedFilter;
                    Intrinsics.checkNotNull(selected);
                    int cutB = filterEnd - selected.start;
                    int lenB = filter5.length();
                    if (cutB < 0) {
                        cutB = 0;
                    } else if (cutB > lenB) {
                        cutB = lenB;
                    }
                    filter5.setTrim(0, cutB);
                }
            }
        }
    }

    /**
     * Converts the pixel to samples and adds up the cuts passed in list order. Each cut's end is
     * shifted by the lengths already counted, and the loop stops at the first cut not passed.
     * Example: cuts 1000-2000 and 3000-3500, sample 5000: 5000 ≥ 2000 gives 1000, then 5000 ≥ 4500
     * gives 1500. Sample 4000 stops at the second cut, leaving 1000.
     */
    public final int cutLengthBeforePx(int newPos) {
        int samplePos = pxToSample(newPos);
        int returnvalue = 0;
        Iterator it = this.activeFilters.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Filter filter = (Filter) next;
            if (!(filter instanceof CutFilter)) {
                continue;
            }

            if (samplePos >= filter.end + returnvalue) {
                int intValue = ((CutFilter) filter).length();
                returnvalue += intValue;
            } else {
                break;
            }
        }

        return returnvalue;
    }

    /**
     * Unlike cutLengthBeforePx, this compares raw cut starts without shifting and counts a cut
     * only when newPos is strictly after its start. Example: the same cuts with newPos 3000 give
     * 1000, because the second cut starts exactly at 3000.
     */
    public final int getSourceOffset(int newPos) {
        int returnvalue = 0;

        Iterator it = this.activeFilters.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Filter filter = (Filter) next;
            if (!(filter instanceof CutFilter)) {
                continue;
            }

            if (newPos > filter.start) {
                int fCut = ((CutFilter) filter).length();
                returnvalue += fCut;
            } else {
                break;
            }
        }

        return returnvalue;
    }

    /**
     * Mask bit 2 forces includeSilence on. Bit 4 makes newPos a pixel, converted with pxToSample;
     * without it newPos is already a sample. Filter bounds are shifted by the cuts before them and
     * clamped to the clip's sampleCount. Cuts and other filters match on the half-open range
     * [start, end).
     */
    public static Filter findFilterAt(FilterTimeline timeline, int newPos, boolean includeSilence, int mask) {
        if ((mask & 2) != 0) {
            includeSilence = true;
        }
        boolean absolute = (mask & 4) == 0;
        ArrayList matches = new ArrayList();
        int querynewPos;
        if (absolute) {
            querynewPos = newPos;
        } else {
            querynewPos = timeline.pxToSample(newPos);
        }

        Iterator it = timeline.activeFilters.iterator();
        int cutOffset = 0;
        while (it.hasNext()) {
            Object next = it.next();
            Filter filter = (Filter) next;
            int queryStart = filter.start + cutOffset;
            AudioClip clip = timeline.sourceInfo;
            Intrinsics.checkNotNull(clip);
            int sampleCount = clip.sampleCount;
            if (queryStart > sampleCount) {
                queryStart = sampleCount;
            }
            int queryEnd = filter.end + cutOffset;
            AudioClip clip2 = timeline.sourceInfo;
            Intrinsics.checkNotNull(clip2);
            int sampleCount2 = clip2.sampleCount;
            if (queryEnd > sampleCount2) {
                queryEnd = sampleCount2;
            }
            if (filter instanceof CutFilter) {
                if (queryStart <= querynewPos && querynewPos < queryEnd) {
                    matches.add(filter);
                }
                cutOffset += ((CutFilter) filter).length();
                continue;
            }
            boolean isSilence = filter instanceof SilenceFilter;
            // Non-silence filters, and silences when includeSilence is off, go through a range
            // test that never matches a silence, so silences are skipped in that case.
            if (!isSilence || !includeSilence) {
                if (!isSilence && querynewPos >= queryStart && querynewPos < queryEnd) {
                    matches.add(filter);
                }
                continue;
            }
            // A silence is picked by the distance in pixels between its start and newPos, not by
            // its range, and the scan stops at the first such hit. Example: with iconSizePx 40, a
            // start 19 px away matches and one 20 px away does not.
            if (Math.abs(timeline.sampleToPx(queryStart) - newPos) < MainActivity.iconSizePx / 2) {
                matches.add(filter);
                break;
            }
        }

        // A matching silence wins over any other match. Otherwise the earliest match in list order
        // is returned, or null when nothing matched.
        int size = matches.size();
        int index = 0;
        while (index < size) {
            Object next = matches.get(index);
            index++;
            Filter filter = (Filter) next;
            if (filter instanceof SilenceFilter) {
                return filter;
            }
        }

        if (matches.isEmpty()) {
            return null;
        }
        return (Filter) CollectionsKt.first(matches);
    }

    // Filter under a pixel position; without includeSilence given, silence markers count too.
    public final Filter findFilterAt(int px) {
        // Mask 6 sets both bits, so the argument is a pixel and the true flag is forced anyway.
        return findFilterAt(this, px, true, 6);
    }

    /**
     * Mask 4: the argument is a pixel and the caller's flag decides whether silences are
     * considered.
     */
    public final Filter findFilterAt(int px, boolean includeSilence) {
        return findFilterAt(this, px, includeSilence, 4);
    }

    /**
     * Sends the native layer one start and end pair per cut, shifted by the total silence length
     * before it. A cut whose shifted start equals the previous pair's start extends that pair by
     * its own length. Example: pair 1000-1500 followed by a cut at 1000 of length 300 becomes
     * 1000-1800.
     */
    public final void updateSplits() {
        ArrayList active = this.activeFilters;
        Iterator iterator = active.iterator();
        int cutCount = 0;

        while (iterator.hasNext()) {
            Object item = iterator.next();
            Filter filter = (Filter) item;
            if (filter instanceof CutFilter) {
                cutCount += 1;
            }
        }

        // Start and end of each cut, shifted by the silence before it
        int[] splits = new int[cutCount * 2];
        int len = active.size();
        int silenceOffset = 0;
        int cutPairs = 0;
        int currentCutA = -1;
        int currentCutB = -1;
        for (int i = 0; i < len; i++) {
            Object item3 = active.get(i);
            Filter filter = (Filter) item3;
            if (filter instanceof SilenceFilter) {
                silenceOffset = SilenceFilter.lengthOf((SilenceFilter) filter) + silenceOffset;
            } else if (filter instanceof CutFilter) {
                if (cutPairs > 0 && filter.start + silenceOffset == currentCutA) {
                    int newB = ((CutFilter) filter).length() + (currentCutB - currentCutA);
                    splits[(cutPairs - 1) * 2] = currentCutA;
                    splits[((cutPairs - 1) * 2) + 1] = currentCutB = newB + currentCutA;
                } else {
                    currentCutA = filter.start + silenceOffset;
                    currentCutB = filter.end + silenceOffset;
                    splits[cutPairs * 2] = currentCutA;
                    splits[(cutPairs * 2) + 1] = currentCutB;
                    cutPairs++;
                }
            }
        }

        // Receives the whole array and cutCount, the number of cut filters counted before any
        // pairs were merged, together with mode.
        JNI.companion.updateSplitsArray(splits, cutCount, this.mode);
    }

    /**
     * Recomputes splitLength as the total silence length and sets the clip's sampleCount to
     * loopSamples minus it. Example: 441000 loop samples with 44100 samples of silence give
     * 396900.
     */
    public final void updateSampleCount() {
        this.splitLength = 0;

        ArrayList active = this.activeFilters;
        int len = active.size();

        for (int i = 0; i < len; i++) {
            Object item = active.get(i);
            Filter filter = (Filter) item;
            if (filter instanceof SilenceFilter) {
                this.splitLength = filter.length() + this.splitLength;
            }
        }

        AudioClip audioClip = this.sourceInfo;
        Intrinsics.checkNotNull(audioClip);
        AudioClip audioClip2 = this.sourceInfo;
        Intrinsics.checkNotNull(audioClip2);
        audioClip.sampleCount = audioClip2.loopSamples - this.splitLength;
    }

    /**
     * Copies the edit state of the sample range [v0, v1] into a TrackSet: the source clips that
     * cover it and filters moved relative to the first of those clips. A range that maps to a
     * single pixel, or one with v1 < v0, returns two empty lists.
     */
    public final TrackSet extractRange(int v0, int v1) {
        if (sampleToPx(v0) != sampleToPx(v1) && v1 >= v0) {
            ArrayList unsignedTrack = new ArrayList();

            int totalRemovedSilence = 0;
            int onRemove = 0;
            int pos = 0;
            int filterEnd;
            int filterStart;
            Filter filter;

            boolean modifyLeftOffset = false;
            ArrayList active = this.activeFilters;
            Iterator iterator = active.iterator();

            // In this pass each filter is shifted by the cuts before it and clamped. Silences
            // before v0 add to totalRemovedSilence, and silences inside the range are recreated
            // with the same start and length and added to onRemove. Non-silence filters lying
            // fully inside the range are collected, except attenuators at level 1.0.
            while (iterator.hasNext()) {
                Object item = iterator.next();
                filter = (Filter) item;
                filterStart = filter.start + pos;
                AudioClip audioClip = this.sourceInfo;
                Intrinsics.checkNotNull(audioClip);
                int sampleCount = audioClip.sampleCount;
                if (filterStart > sampleCount) {
                    filterStart = sampleCount;
                }

                filterEnd = filter.end + pos;
                AudioClip audioclip = this.sourceInfo;
                Intrinsics.checkNotNull(audioclip);
                int sampleCount2 = audioclip.sampleCount;
                if (filterEnd > sampleCount2) {
                    filterEnd = sampleCount2;
                }

                if (filter instanceof SilenceFilter) {
                    if (filterStart < v0) {
                        totalRemovedSilence += SilenceFilter.lengthOf((SilenceFilter) filter);
                    } else if (filterStart >= v1) {
                        // A silence starting at or after v1 is not taken into the result.
                        SilenceFilter.lengthOf((SilenceFilter) filter);
                    } else {
                        SilenceFilter silence = (SilenceFilter) filter;
                        int pr1 = silence.start;
                        int sumn = SilenceFilter.lengthOf(silence) + pr1;
                        unsignedTrack.add(new SilenceFilter(silence.start, sumn));
                        int curr = SilenceFilter.lengthOf(silence);
                        onRemove += curr;
                    }
                } else if (filterStart >= v0 && filterEnd <= v1
                        && (!(filter instanceof AttenuatorFilter) || ((AttenuatorFilter) filter).level != 1.0f)) {
                    unsignedTrack.add(filter);
                }
                // pos grows after the containment test above, so a cut is compared at its own
                // shifted position while only later filters move past it.
                if (filter instanceof CutFilter) {
                    pos += filter.length();
                    if (v0 >= filterStart && v1 <= filterEnd) {
                        modifyLeftOffset = true;
                    }
                }
            }

            // When the whole range lies inside one cut, the result holds no clips and a single cut
            // covering the full range length.
            if (modifyLeftOffset) {
                CutFilter filter2 = new CutFilter(0, v1 - v0);
                ArrayList signedTrack = new ArrayList();
                ArrayList unsignedTrack2 = new ArrayList();
                unsignedTrack2.add(filter2);

                return new TrackSet(signedTrack, unsignedTrack2);
            }

            int ms = toSourcePosition(v0);
            int me = toSourcePosition(v1);
            int m1 = 0;
            int msCount = 0;
            int meCount = 0;
            int menSize = 0;

            ArrayList sourceFilters = this.sourceFilters;
            Iterator iterator2 = sourceFilters.iterator();

            // menSize is the running total of clip sizes. msCount ends as the number of clips
            // ending at or before ms, with m1 their total size. meCount counts clips ending before
            // me. Example: three clips of 100000 with ms 150000 and me 250000 give msCount 1, m1
            // 100000 and meCount 2, so clips 1 and 2 are taken.
            while (iterator2.hasNext()) {
                Object item2 = iterator2.next();
                AudioClip audioClip3 = (AudioClip) item2;
                int totalS = audioClip3.totalSamples;
                menSize += totalS;
                if (ms >= menSize) {
                    m1 += totalS;
                    msCount += 1;
                }

                if (me > menSize) {
                    meCount += 1;
                }
            }

            // Both indices are clamped to the range 0 to the last index of sourceFilters, so a
            // position past the end picks the last clip.
            msCount = CollectionsKt.getLastIndex(sourceFilters) < msCount ? CollectionsKt.getLastIndex(sourceFilters) : msCount < 0 ? 0 : msCount;

            meCount = CollectionsKt.getLastIndex(sourceFilters) < meCount ? CollectionsKt.getLastIndex(sourceFilters) : meCount < 0 ? 0 : meCount;

            ArrayList AudioClips = new ArrayList();

            for (int i = msCount; i < meCount + 1; i++) {
                AudioClips.add(sourceFilters.get(i));
            }

            Iterator iterator3 = AudioClips.iterator();
            int AudioClipsss = 0;
            while (iterator3.hasNext()) {
                Object item2 = iterator3.next();
                AudioClip audioClip3 = (AudioClip) item2;
                int totalS = audioClip3.totalSamples;
                AudioClipsss += totalS;
            }

            // Silence that stands for the source before and after the extracted range
            Filter silenceStart;
            Filter silenceEnd;

            // The start silence spans from the beginning of the source to ms, and its end is later
            // reduced by m1 so that it counts from the first taken clip.
            if (ms > 0) {
                silenceStart = new SilenceFilter(0, ms);
            } else {
                silenceStart = null;
            }

            int startLength = silenceStart != null ? silenceStart.length() : 0;
            // The end silence begins where the range ends on the source axis, net of in-range
            // silence and the start silence, and covers what is left of the taken clips. Nothing
            // is created when that remainder is not positive.
            int msilenceRemoved = me - onRemove - startLength;
            int clip_length = AudioClipsss - onRemove - (startLength - m1);
            if (clip_length - msilenceRemoved > 0) {
                silenceEnd = new SilenceFilter(msilenceRemoved, clip_length);
            } else {
                silenceEnd = null;
            }

            // Sample count of the taken clips that stays audible, used as the position of the
            // trailing cut.
            int modifiedSampleCount = AudioClipsss - ((silenceStart != null ? silenceStart.length() : 0)
                    + (silenceEnd != null ? silenceEnd.length() : 0) + onRemove);

            // Mask 2 means v0 is read as a sample. When a cut covers v0 but was not collected, the
            // part of it after v0 becomes a leading cut at 0.
            Filter activeFilter = findFilterAt(this, v0, false, 2);
            int startRemainder;
            CutFilter startCutFilter;
            if (activeFilter != null && activeFilter instanceof CutFilter && !unsignedTrack.contains(activeFilter)
                    && (startRemainder = getSourceOffset(activeFilter.start) + activeFilter.end - v0) > 0) {
                startCutFilter = new CutFilter(0, startRemainder);
            } else {
                startCutFilter = null;
            }

            // Likewise, the part of a cut before v1 becomes a trailing cut placed at
            // modifiedSampleCount.
            activeFilter = findFilterAt(this, v1, false, 2);
            int endRemainder;
            Filter endCutFilter;
            if (activeFilter != null && activeFilter instanceof CutFilter && !unsignedTrack.contains(activeFilter)
                    && (endRemainder = v1 - (getSourceOffset(activeFilter.start) + activeFilter.start)) > 0) {
                endCutFilter = new CutFilter(modifiedSampleCount, endRemainder + modifiedSampleCount);
            } else {
                endCutFilter = null;
            }

            // Each collected filter is replaced with its copy(), so the moves below change the
            // objects that copy() returned rather than the entries of activeFilters.
            ArrayList filterList2 = new ArrayList(unsignedTrack);
            unsignedTrack.clear();
            iterator = filterList2.iterator();

            while (iterator.hasNext()) {
                Object item5 = iterator.next();
                filter = (Filter) item5;
                unsignedTrack.add(filter.copy());
            }

            if (silenceStart != null) {
                silenceStart.end -= m1;
                Iterator test = unsignedTrack.iterator();

                // Every extracted filter keeps its length and is moved by totalRemovedSilence -
                // the start silence length - m1, the same origin change as the start silence.
                while (test.hasNext()) {
                    Object item5 = test.next();
                    filter = (Filter) item5;
                    int length = filter.length();
                    filter.end = (filter.start = filter.start + totalRemovedSilence - silenceStart.length() - m1) + length;
                }
            }

            if (silenceStart != null && silenceStart.length() <= 0) {
                silenceStart = null;
            }
            if (silenceEnd != null && silenceEnd.length() <= 0) {
                silenceEnd = null;
            }
            AudioClip clip = this.sourceInfo;
            Intrinsics.checkNotNull(clip);
            int clipSampleCount = clip.sampleCount;
            // When the range runs past the clip's sampleCount, the overflow becomes cut time. It
            // is added to the trailing cut if one exists, or to the last extracted filter if that
            // is a cut. Otherwise a new cut is placed at sampleCount minus the extracted cut
            // total.
            if (v1 >= clipSampleCount) {
                int cutTotal = 0;
                Iterator it = unsignedTrack.iterator();

                while (it.hasNext()) {
                    Object item6 = it.next();
                    Filter fp = (Filter) item6;
                    if (fp instanceof CutFilter) {
                        cutTotal = fp.length() + cutTotal;
                    }
                }
                int overflow = v1 - clipSampleCount;
                if (endCutFilter != null) {
                    endCutFilter.end += overflow;
                } else {
                    int off_cut = clipSampleCount - cutTotal;
                    Filter lastFilter;
                    if (!unsignedTrack.isEmpty()) {
                        lastFilter = (Filter) unsignedTrack.get(CollectionsKt.getLastIndex(unsignedTrack));
                    } else {
                        lastFilter = null;
                    }

                    if (lastFilter instanceof CutFilter) {
                        ((CutFilter) lastFilter).end += overflow;
                    } else if (lastFilter instanceof SilenceFilter) {
                        Filter lastSilence = (SilenceFilter) lastFilter;
                        // Snap the tail cut to a nearby silence start
                        if (Math.abs(lastSilence.start - off_cut) < 512) {
                            off_cut = lastSilence.start;
                        }
                        endCutFilter = new CutFilter(off_cut, overflow + off_cut);
                    } else {
                        endCutFilter = new CutFilter(off_cut, overflow + off_cut);
                    }
                }
            }
            // Order of the result: leading cut, start silence, extracted filters, trailing cut,
            // end silence.
            ArrayList signedTrack2 = new ArrayList();

            if (startCutFilter != null) {
                signedTrack2.add(startCutFilter);
            }
            if (silenceStart != null) {
                signedTrack2.add(silenceStart);
            }
            Iterator iterator6 = unsignedTrack.iterator();

            while (iterator6.hasNext()) {
                Object item7 = iterator6.next();
                Filter clone = (Filter) item7;
                signedTrack2.add(clone);
            }
            if (endCutFilter != null) {
                signedTrack2.add(endCutFilter);
            }
            if (silenceEnd != null) {
                signedTrack2.add(silenceEnd);
            }

            return new TrackSet(AudioClips, signedTrack2);
        } else {
            return new TrackSet(new ArrayList(), new ArrayList());
        }
    }

    /**
     * Maps an edited-track position to a source position. Cuts before it add back their length,
     * silences before it remove theirs, and a position inside a cut snaps to the cut's start.
     * Example: a cut at 1000-2000 and a silence of 500 at 3000 (shifted to 4000); frame 5000 gives
     * 5000 - 1000 + 500 = 4500, and frame 1500 gives 1000.
     */
    public final int toSourcePosition(int frame) {
        Iterator active = this.activeFilters.iterator();
        int totalCutFrameBefore = 0;
        int totalRestoredSilenceFrameBefore = 0;
        int cutFound = -1;
        while (true) {
            if (!active.hasNext()) {
                break;
            }
            Object item = active.next();
            Filter filter = (Filter) item;
            int start = filter.start + totalCutFrameBefore;
            int end = filter.end + totalCutFrameBefore;

            // The walk stops at the first filter whose shifted start is not before the frame, so
            // later filters never count.
            if (start < frame) {
                if (filter instanceof CutFilter && start <= frame && frame < end) {
                    cutFound = start;
                    break;
                } else {
                    if (filter instanceof CutFilter) {
                        totalCutFrameBefore += filter.length();
                    } else {
                        if (filter instanceof SilenceFilter) {
                            int frame_restored = SilenceFilter.lengthOf((SilenceFilter) filter);
                            totalRestoredSilenceFrameBefore += frame_restored;
                        }
                    }
                }
            } else {
                cutFound = -1;
                break;
            }
        }

        cutFound = cutFound == -1 ? frame : cutFound;
        int newframe = cutFound - totalCutFrameBefore + totalRestoredSilenceFrameBefore;
        return newframe;
    }

    /**
     * Applies the trims that updateSelectedRange left on the active filters. currentActiveFilter
     * must be non-null because it receives children and is appended to the result.
     */
    public final ArrayList<Filter> splitTrimmedFilters(Filter currentActiveFilter, boolean origin) {
        // Fully trimmed filters become children of currentActiveFilter, partly trimmed ones get a trimmed copy
        ArrayList<Filter> newFilters = new ArrayList<>();
        ArrayList activeAL = this.activeFilters;
        Iterator iterator = activeAL.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            Filter activeFilter = (Filter) item;
            if (activeFilter instanceof CutFilter) {
            } else if (activeFilter.trimStart == 0 && activeFilter.trimEnd == 0) {

            } else {
                int totalFadeLength = activeFilter.length();

                // A silence trimmed completely only has its trimStart reset, and becomes a child
                // only when origin is set; otherwise it stays active.
                if ((activeFilter.trimStart + activeFilter.trimEnd) >= totalFadeLength) {
                    if (!(activeFilter instanceof SilenceFilter)) {
                        activeFilter.parent = currentActiveFilter;
                        currentActiveFilter.addChild(activeFilter);
                    } else {
                        activeFilter.trimStart = 0;
                        if (origin) {
                            activeFilter.parent = currentActiveFilter;
                            currentActiveFilter.addChild(activeFilter);
                        }
                    }
                    continue;
                }
                // The copy covers just the untrimmed part. The original keeps a link to it through
                // replacement and drops out of activeFilters once it is rebuilt.
                Filter cascadeSlice = activeFilter.copy();
                cascadeSlice.source = activeFilter;
                int start = activeFilter.effectiveStart();
                cascadeSlice.start = start;
                int end = activeFilter.effectiveEnd();
                cascadeSlice.end = end;
                cascadeSlice.trimStart = 0;
                cascadeSlice.trimEnd = 0;
                newFilters.add(cascadeSlice);
                activeFilter.replacement = cascadeSlice;

                activeFilter.trimStart = 0;
                activeFilter.trimEnd = 0;
            }
        }
        if (true ^ newFilters.isEmpty()) {
            ArrayList filterAL = this.filters;
            filterAL.addAll(newFilters);
        }
        // Must run after the parent and replacement links are set, so that children and replaced
        // originals leave activeFilters.
        updateActiveFilters();
        // The returned list holds the new slices followed by currentActiveFilter, which is not
        // added to filters.
        newFilters.add(currentActiveFilter);
        return newFilters;
    }

    /**
     * Drops the clips, the clip buffers, the filters and the offsets, and stops the player.
     * zoomLevel, cursor fields and audioPlayer itself are kept.
     */
    public final void release() {
        this.dirty = false;
        this.sourceFilters.clear();
        AudioClip audioClip = this.sourceInfo;
        if (audioClip != null) {
            audioClip.bufferA = null;
            audioClip.bufferB = null;
            audioClip.activeBuffer = null;
            audioClip.outBuffer = null;
        }
        AudioPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer != null) {
            audioPlayer.stop();
            AudioTrack audioTrack = audioPlayer.track;
            if (audioTrack != null) {
                // A released AudioTrack cannot be used again, so the reference is nulled right
                // after release.
                audioTrack.release();
            }
            audioPlayer.track = null;
            ((Buffer) audioPlayer.sampleBuffer).clear();
        }

        this.sourceInfo = null;
        this.suspended = false;

        this.leftOffset = 0;
        this.rightOffset = 0;
        this.extraLength = 0;

        this.filters.clear();

        synchronized (lock) {
            this.activeFilters.clear();
        }
    }

    public final void clearFilters() {
        this.filters.clear();
        synchronized (lock) {
            this.activeFilters.clear();
        }
    }

    /**
     * ArrayList.addAll copies references, so both timelines then share the same Filter and
     * AudioClip objects. sourceInfo and audioPlayer are not copied.
     */
    public final void copyFrom(FilterTimeline timeline) {
        ArrayList filterAL = this.filters;
        filterAL.clear();

        ArrayList filterAL_2 = timeline.filters;
        filterAL.addAll(filterAL_2);
        ArrayList sFilterAL = this.sourceFilters;
        sFilterAL.clear();

        ArrayList sFilterAL_2 = timeline.sourceFilters;
        sFilterAL.addAll(sFilterAL_2);

        this.zoomLevel = timeline.zoomLevel;
        this.leftOffset = timeline.leftOffset;
        this.rightOffset = timeline.rightOffset;
        this.extraLength = timeline.extraLength;
        this.updateActiveFilters();
    }

    /**
     * Only filters with neither a replacement nor a parent stay active. Sorting uses Filter's
     * natural ordering, which the cut-accumulating helpers depend on.
     */
    public final void updateActiveFilters() {
        synchronized (lock) {
            this.activeFilters.clear();

            Iterator iterator = this.filters.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                Filter filter = (Filter) item;
                if ((filter.replacement == null) && (filter.parent == null)) {
                    ArrayList activeAL = this.activeFilters;
                    activeAL.add(filter);
                }
            }

            ArrayList list = this.activeFilters;
            int len = list.size();
            if (len > 1) {
                Collections.sort(list);
            }
        }
    }

    /**
     * Inverse of sampleToPx, truncated. Example: 43 px at factor 1 gives 44032 samples, so
     * converting 44100 samples to pixels and back loses 68.
     */
    public final int pxToSample(int newPos) {
        float level = getZoomFactor();
        Intrinsics.checkNotNull(this.sourceInfo);
        return (int) (newPos * 1024 / level);
    }

    /**
     * Type codes are 0 for fade, 1 for attenuator, 2 for fade-out and 3 for smooth attenuator, the
     * same digits loadFilters reads. Cuts produce no entry, but their lengths push later filters'
     * positions forward. Silences and zero-length filters produce nothing.
     */
    public final float[] applyFiltersForPlayback() {
        // Each filter adds eight values: type, start, end and five parameters
        ArrayList gainEnvelopes = new ArrayList();
        int totalRemovedFrames = 0;
        ArrayList activeAL = this.activeFilters;

        Iterator iterator = activeAL.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            Filter filter = (Filter) item;
            if (filter instanceof CutFilter) {
                CutFilter cutFilter = (CutFilter) filter;
                int cutLength = cutFilter.length();
                totalRemovedFrames += cutLength;
            } else {
                int curTrackPos = filter.length();

                // Example: after a 1000-sample cut, a fade with effective range 2000 to 3000
                // yields 0, 3000, 4000, its start level, its end level, 0, 0, 0.
                if (curTrackPos != 0) {
                    float offset = totalRemovedFrames;
                    if (filter instanceof AttenuatorFilter) {
                        gainEnvelopes.add(Float.valueOf(1.0f));
                        float start = filter.effectiveStart();
                        gainEnvelopes.add(Float.valueOf(start + offset));
                        gainEnvelopes.add(Float.valueOf(filter.effectiveEnd() + offset));
                        AttenuatorFilter gainEnvelope = (AttenuatorFilter) filter;
                        gainEnvelopes.add(Float.valueOf(gainEnvelope.level));
                        gainEnvelopes.add(Float.valueOf(gainEnvelope.level));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                    } else if (filter instanceof SmoothAttenuatorFilter) {
                        SmoothAttenuatorFilter sGainEnvelope = (SmoothAttenuatorFilter) filter;
                        // Ramps are recalculated first so that rampIn and rampOut match the
                        // current range.
                        sGainEnvelope.updateRamps();
                        gainEnvelopes.add(Float.valueOf(3.0f));
                        float start = filter.effectiveStart();
                        gainEnvelopes.add(Float.valueOf(start + offset));
                        gainEnvelopes.add(Float.valueOf(filter.effectiveEnd() + offset));
                        gainEnvelopes.add(Float.valueOf(sGainEnvelope.level));
                        gainEnvelopes.add(Float.valueOf(sGainEnvelope.edgeLevel));
                        gainEnvelopes.add(Float.valueOf(sGainEnvelope.rampIn));
                        gainEnvelopes.add(Float.valueOf(sGainEnvelope.rampOut));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                    } else if (filter instanceof FadeFilter) {
                        gainEnvelopes.add(Float.valueOf(0.0f));
                        float start = filter.effectiveStart();
                        gainEnvelopes.add(Float.valueOf(start + offset));
                        gainEnvelopes.add(Float.valueOf(filter.effectiveEnd() + offset));
                        FadeFilter fadeFilter = (FadeFilter) filter;
                        gainEnvelopes.add(Float.valueOf(fadeFilter.startLevel));
                        gainEnvelopes.add(Float.valueOf(fadeFilter.endLevel));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                    } else if (filter instanceof FadeOutFilter) {
                        gainEnvelopes.add(Float.valueOf(2.0f));
                        float start = filter.effectiveStart();
                        gainEnvelopes.add(Float.valueOf(start + offset));
                        gainEnvelopes.add(Float.valueOf(filter.effectiveEnd() + offset));
                        FadeOutFilter fadeOutFilter = (FadeOutFilter) filter;
                        gainEnvelopes.add(Float.valueOf(fadeOutFilter.startLevel));
                        gainEnvelopes.add(Float.valueOf(fadeOutFilter.endLevel));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                        gainEnvelopes.add(Float.valueOf(0.0f));
                    }
                }
            }
        }

        return CollectionsKt.toFloatArray(gainEnvelopes);
    }

    public final void loadFilters(String filtersString) {
        // Format: filters separated by '#', then left offset, right offset and extra length, all separated by '%'
        Pattern pattern;
        List words;
        String[] wordsArray;
        Filter filter;
        pattern = Pattern.compile("%");
        Matcher matcher = pattern.matcher(filtersString);
        // Splits on '%' by hand and keeps empty parts, including a trailing one. Input without '%'
        // yields a single part.
        if (!matcher.find()) {
            words = e_2.toSingletonList(filtersString.toString());
        } else {
            ArrayList list = new ArrayList(10);
            int i = 0;
            do {
                list.add(filtersString.subSequence(i, matcher.start()).toString());
                i = matcher.end();
            } while (matcher.find());
            list.add(filtersString.subSequence(i, filtersString.length()).toString());
            words = list;
        }
        wordsArray = (String[]) words.toArray(new String[0]);

        String[] tmp = wordsArray;
        // A first part that is a single space means saveFilters found no filters.
        if (!tmp[0].equals(" ")) {
            String filtersLine = wordsArray[0];

            Pattern nPat = Pattern.compile("#");

            Matcher nMatcher = nPat.matcher(filtersLine);
            List nlist;
            if (!nMatcher.find()) {
                nlist = e_2.toSingletonList(filtersLine.toString());
            } else {
                ArrayList nlist2 = new ArrayList(10);
                int x = 0;
                do {
                    nlist2.add(filtersLine.subSequence(x, nMatcher.start()).toString());
                    x = nMatcher.end();
                } while (nMatcher.find());
                nlist2.add(filtersLine.subSequence(x, filtersLine.length()).toString());
                nlist = nlist2;
            }
            Object[] listOfTStr = nlist.toArray(new String[0]);
            for (String filterStr : (String[]) listOfTStr) {
                // The first character picks the type, and every digit not listed, 4 included,
                // becomes a silence. A non-digit makes Integer.parseInt throw
                // NumberFormatException, and an empty part makes substring throw.
                String fType = filterStr.substring(0, 1);

                int type = Integer.parseInt(fType);
                if (type == 0) {
                    filter = new FadeFilter(0.0f, 0.0f, 0, 0);
                } else if (type == 1) {
                    filter = new AttenuatorFilter(0, 0, 0.0f);
                } else if (type == 2) {
                    filter = new FadeOutFilter(0.0f, 0.0f, 0, 0);
                } else if (type == 3) {
                    filter = new SmoothAttenuatorFilter(0.0f, 0.0f, 0, 0);
                } else if (type == 5) {
                    filter = new CutFilter(0, 0);
                } else {
                    filter = new SilenceFilter(0, 0);
                }
                filter.parse(filterStr);

                // New filters are appended to the list without clearing it first.
                this.filters.add(filter);
            }
        }

        // The filters that the FilterOrder(17) predicate selects are removed before the indices
        // are resolved, so the indices count positions in the reduced list.
        CollectionsKt.removeAll((List) this.filters, (kotlin.jvm.functions.Function1) new FilterOrder(17));

        Iterator filterIterator = this.filters.iterator();
        while (filterIterator.hasNext()) {
            Object item = filterIterator.next();
            filter = (Filter) item;
            // parentIndex is used without a range check, so an index outside the list throws.
            // Replacement and source indices outside the list are ignored.
            if (filter.parentIndex != -1) {
                Object aux = this.filters.get(filter.parentIndex);
                Filter p = (Filter) aux;
                filter.parent = p;
                p.addChild(filter);
            }
            if ((filter.replacementIndex >= 0) && (filter.replacementIndex < this.filters.size())) {
                filter.replacement = (Filter) this.filters.get(filter.replacementIndex);
            }
            if ((filter.sourceIndex >= 0) && (filter.sourceIndex < this.filters.size())) {
                filter.source = (Filter) this.filters.get(filter.sourceIndex);
            }
        }
        // The offsets are read only when exactly four '%' parts are present; otherwise the current
        // values stay.
        if (tmp.length == 4) {
            this.leftOffset = Integer.parseInt(tmp[1]);
            this.rightOffset = Integer.parseInt(tmp[2]);
            this.extraLength = Integer.parseInt(tmp[3]);
        }

        updateActiveFilters();

        // For each active filter, the links to its sources and children are cut, and afterwards
        // filters holds only the active ones. Replaced originals and children are therefore
        // dropped after loading.
        ArrayList afilt = this.activeFilters;
        int size = afilt.size();

        for (int i = 0; i < size; i++) {
            Object obj = afilt.get(i);
            Filter tcf = (Filter) obj;

            Filter target = tcf.source;
            if (target != null) {
                target.replacement = null;
            }
            target = tcf.otherSource;
            if (target != null) {
                target.replacement = null;
            }
            ArrayList afil = tcf.children;
            if (afil != null) {
                int rsize = afil.size();

                for (int i2 = 0; i2 < rsize; i2++) {
                    Object obj2 = afil.get(i2);
                    ((Filter) obj2).parent = null;
                }
            }

            tcf.sourceIndex = -1;
            tcf.otherSourceIndex = -1;
            tcf.source = null;
            tcf.otherSource = null;
            tcf.children = null;
        }
        this.filters.clear();
        ArrayList filterAL = this.filters;

        filterAL.addAll(afilt);
    }

    /**
     * ms * sampleRate / 1000 is rounded down to a multiple of the frame size. Example: 1500 ms at
     * 44100 Hz gives 66150; with frame size 4 that is 16537 frames, so position 66148.
     */
    public final void seekTo(int ms, Function0 callback) {
        AudioClip clip = this.sourceInfo;
        Intrinsics.checkNotNull(clip);
        float bytes = ms / 1000.0f * clip.sampleRate;
        RawAudioInfo rawInfo = clip.info;
        Intrinsics.checkNotNull(rawInfo);
        int frames = (int) (bytes / rawInfo.getFrameSize());
        RawAudioInfo rawInfo2 = clip.info;
        Intrinsics.checkNotNull(rawInfo2);
        int position = rawInfo2.getFrameSize() * frames;
        AudioPlayer audioPlayer = this.audioPlayer;
        Intrinsics.checkNotNull(audioPlayer);
        audioPlayer.stop();
        AudioClip playerClip = audioPlayer.source;
        boolean encoding = playerClip.busy;
        // When the source is neither busy nor waiting, the seek and the callback run at once on
        // this thread. Otherwise the work goes to a new thread, handed a main-looper Handler.
        if (!(playerClip.waiting | encoding)) {
            audioPlayer.seek(position);
            callback.invoke();
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new PlaybackTask(audioPlayer, handler, position, callback, 0)).start();
    }

    /**
     * A running, enabled player is stopped. If its source is busy or waiting, the callback goes to
     * a new thread. Otherwise a non-null callback runs at once, and in the other branch only
     * enabled is cleared.
     */
    public final void stopPlayback(Function0 callback) {
        this.dirty = false;
        AudioPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer != null && this.enabled) {
            this.enabled = false;
            audioPlayer.stop();
            AudioClip playerClip = audioPlayer.source;
            boolean encoding = playerClip.busy;
            if (playerClip.waiting | encoding) {
                new Thread(new MultiRunnable(audioPlayer, 17, callback)).start();
                return;
            }
            if (callback != null) {
                callback.invoke();
                return;
            }
        } else {
            this.enabled = false;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    /**
     * Returns start and end pairs of silences. Each silence is moved by the lengths of the
     * silences before it. Example: 500 samples at 1000 and 200 at 3000 give [1000, 1500, 3500,
     * 3700].
     */
    public final int[] getSilenceRanges() {
        ArrayList list = new ArrayList();
        Iterator iterator = this.activeFilters.iterator();
        int index = 0;
        int restored = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            Filter filter = (Filter) item;
            if (filter instanceof SilenceFilter) {
                int length = SilenceFilter.lengthOf((SilenceFilter) filter);
                int start = filter.start;
                list.add(Integer.valueOf(start + restored));
                list.add(Integer.valueOf(start + length + restored));
                restored += length;
            }
        }
        int size = list.size();
        if (size > 0) {
            int[] ranges = new int[size];
            for (; index < size; index++) {
                Object item = list.get(index);
                ranges[index] = ((Number) item).intValue();
            }
            return ranges;
        }
        return new int[0];
    }

    /**
     * Other modes are limited to this track's offsets plus the voice track's length after its left
     * offset, never more than this track's totalLength. Example: voice length 5000 with left
     * offset 200, and this track at offsets 100 and 50 with total 6000, gives 4950.
     */
    public final int getVisibleLength() {
        if (this.mode == 0) {
            return this.totalLength;
        }
        EditorViewModel editor = this.editor;
        Intrinsics.checkNotNull(editor);
        FilterTimeline mainTimeline = editor.voiceTrack;
        // Without voice sources the limit is 10000000, so this track's own totalLength decides.
        int mainLength = mainTimeline.hasSources() ? mainTimeline.totalLength : 10000000;
        FilterTimeline mainTimeline2 = editor.voiceTrack;
        int available = mainLength - (mainTimeline2.hasSources() ? mainTimeline2.leftOffset : 0);
        int total = this.totalLength;
        int visible = this.leftOffset + this.rightOffset + available;
        if (visible > total) {
            return total;
        }
        return visible;
    }

    public final int getTotalOffset() {
        return this.leftOffset + this.rightOffset;
    }

    /**
     * Synchronized on this instance rather than on the static lock. A playing player must have a
     * non-null track. enabled is cleared even when nothing was playing.
     */
    public final synchronized void pause() {
        AudioPlayer audioPlayer = this.audioPlayer;
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            AudioPlayer audioPlayer2 = this.audioPlayer;
            Intrinsics.checkNotNull(audioPlayer2);
            if (audioPlayer2.isPlaying()) {
                AudioTrack track = audioPlayer2.track;
                Intrinsics.checkNotNull(track);
                track.pause();
                audioPlayer2.running = false;
            }
        }
        this.enabled = false;
    }

    /**
     * Moves every effect in place by offset, negative values included, with no clamping to 0.
     */
    public static void shiftFilters(TrackSet trackSet, int offset) {
        ArrayList effects = trackSet.effects;
        int size = effects.size();
        int index = 0;
        while (index < size) {
            Object item = effects.get(index);
            index++;
            Filter filter = (Filter) item;
            filter.start += offset;
            filter.end += offset;
        }
    }

    /**
     * Only active filters are reset; filters outside activeFilters keep their trims.
     */
    public final void resetTrims() {
        ArrayList active = this.activeFilters;
        int size = active.size();
        int index = 0;
        while (index < size) {
            Object item = active.get(index);
            index++;
            Filter filter = (Filter) item;
            filter.trimStart = 0;
            filter.trimEnd = 0;
        }
    }

    public final boolean isLoaded() {
        return this.sourceInfo != null && hasSources();
    }

    // Length of the track in pixels, kept in lastLength to see later whether an edit changed it.
    public final int currentLength() {
        return this.totalLength;
    }

    /**
     * 0 while no clip is attached, instead of throwing like the conversion methods.
     */
    public final int getMaxSample() {
        AudioClip clip = this.sourceInfo;
        return clip != null ? clip.sampleCount : 0;
    }

    // Forgets the sample bounds that limit the markers while a filter is being edited.
    public final void clearSelectionRange() {
        this.lastCursor = -1;
        this.reserved = -1;
        // lastStart becomes 0, not -1, so the newStart == viewWidth branch in updateSelectedRange
        // can still reuse it.
        this.lastStart = 0;
    }

    // Screen x of the waveform view to a sample position of the track.
    public final int toSourceTime(int screenX) {
        // Example: offsets 100 and 50 with screenX 50 give pxToSample(200), which is 204800 at
        // factor 1.
        return pxToSample(getTotalOffset() + screenX);
    }

    /**
     * Example: 22050 samples at 44100 Hz give 0.5 seconds.
     */
    public final float toSeconds(int samples) {
        AudioClip clip = this.sourceInfo;
        Intrinsics.checkNotNull(clip);
        return samples / (clip.sampleRate * 1.0f);
    }
}
