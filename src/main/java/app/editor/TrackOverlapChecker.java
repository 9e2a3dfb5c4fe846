/*
 * Meant to be called once per CutFilter, in order. The shared holders previousRef and currentRef
 * carry the last cut from one call to the next, so every call in one scan must use the same two
 * holders. Each call after the first measures the pixel gap from the end of the previous cut to
 * the start of the current one, and returns true only when that gap is hit. The first call only
 * records its cut and returns false.
 */
package app.editor;

import com.pellania.myviews.SoundTrackLayout;

import java.util.ArrayList;
import java.util.Iterator;

import app.audio.FilterTimeline;
import audio.segment.CutFilter;
import audio.segment.Filter;
import audio.segment.SilenceFilter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Compares each cut with the previous one and notifies the layout's listener when
 * {@code position} falls in the free gap between them.
 */
public final class TrackOverlapChecker implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.internal.Ref.ObjectRef previousRef;
    public final kotlin.jvm.internal.Ref.ObjectRef currentRef;
    public final SoundTrackLayout layout;
    public final int rangeStart;
    public final int rangeEnd;
    public final int position;

    public TrackOverlapChecker(kotlin.jvm.internal.Ref.ObjectRef previousRef, kotlin.jvm.internal.Ref.ObjectRef currentRef,
            SoundTrackLayout layout, int rangeStart, int rangeEnd, int position) {
        this.previousRef = previousRef;
        this.currentRef  = currentRef;
        this.layout      = layout;
        this.rangeStart  = rangeStart;
        this.rangeEnd    = rangeEnd;
        this.position    = position;
    }

    @Override
    public final Object invoke(Object rawFilter) {
        boolean inGap = true;
        CutFilter filter = (CutFilter)rawFilter;
        Intrinsics.checkNotNullParameter(filter, "it");
        kotlin.jvm.internal.Ref.ObjectRef previous = previousRef;
        boolean matched = false;

        if (previous.element == null) {
            previous.element = filter;
        } else {
            kotlin.jvm.internal.Ref.ObjectRef current = currentRef;
            current.element = filter;

            FilterTimeline total = layout.getSoundTrack();
            Intrinsics.checkNotNull(total);
            CutFilter previousCut = (CutFilter)previous.element;
            Intrinsics.checkNotNull(previousCut);
            // previousEnd is the previous cut's end on screen: the source offset for its start,
            // plus the start, plus rawLength, converted with toPixels. currentStart uses the same
            // offset rule without the length.
            int offset = total.getSourceOffset(previousCut.start);
            previousCut = (CutFilter)previous.element;
            Intrinsics.checkNotNull(previousCut);
            int sourceStart = offset + previousCut.start;
            total = layout.getSoundTrack();
            Intrinsics.checkNotNull(total);
            previousCut = (CutFilter)previous.element;
            Intrinsics.checkNotNull(previousCut);
            int previousEnd = total.sampleToPx(previousCut.rawLength() + sourceStart);
            total = layout.getSoundTrack();
            Intrinsics.checkNotNull(total);
            CutFilter currentCut = (CutFilter)current.element;
            Intrinsics.checkNotNull(currentCut);
            offset = total.getSourceOffset(currentCut.start);
            currentCut = (CutFilter)current.element;
            Intrinsics.checkNotNull(currentCut);
            sourceStart = offset + currentCut.start;
            total = layout.getSoundTrack();
            Intrinsics.checkNotNull(total);
            int currentStart = total.sampleToPx(sourceStart);

            // The gap must reach into the range. If previousEnd is below rangeStart, or
            // currentStart is at or past rangeEnd, the gap is skipped and the call returns false.
            // For example, with range 0 to 500, a gap from 100 to 180 passes.
            if (previousEnd >= rangeStart && currentStart < rangeEnd) {
                final FilterTimeline timeline = layout.getSoundTrack();
                Intrinsics.checkNotNull(timeline);
                final ArrayList filters = timeline.filters;
                boolean localOverlap;
                Iterator iterator2 = filters.iterator();
                while (true) {
                    if (!iterator2.hasNext()) {
                        localOverlap = false;
                        break;
                    }
                    final Filter filter2 = (Filter)iterator2.next();
                    // Cut and silence filters are ignored. Any other filter whose start or end
                    // pixel lies in [previousEnd, currentStart) marks the gap as occupied.
                    if ((filter2 instanceof CutFilter) || (filter2 instanceof SilenceFilter)) {
                        continue;
                    }

                    final FilterTimeline startTimeline = layout.getSoundTrack();
                    Intrinsics.checkNotNull(startTimeline);
                    int otherStart = startTimeline.sampleToPx(filter2.start);

                    final FilterTimeline endTimeline = layout.getSoundTrack();
                    Intrinsics.checkNotNull(endTimeline);
                    int otherEnd = endTimeline.sampleToPx(filter2.end);

                    if ((previousEnd <= otherStart && otherStart < currentStart)
                            || (previousEnd <= otherEnd && otherEnd < currentStart)) {
                        localOverlap = true;
                        break;
                    }
                }
                int target = position;
                // The gap is half-open: with previousEnd 100 and currentStart 180, positions 100
                // to 179 match and 180 does not. A match returns true even when no listener is
                // set.
                if (previousEnd <= target && target < currentStart && !localOverlap) {
                    SoundTrackListener listener = layout.commonEventsListener;
                    if (listener != null) {
                        listener.onTrackCleared();
                    }
                } else {
                    inGap = false;
                }
            } else {
                inGap = false;
            }
            // Runs on every call after the first, matched or not, so the next call compares
            // against this cut.
            previous.element = current.element;
            matched = inGap;
        }
        return matched;
    }
}
