/*
 * Turns horizontal drags on a marker image into new selection bounds on the sound track of the
 * SoundTrackLayout held as listener. A press records the track's scrollOffset and viewWidth and
 * the finger's raw X. Each move adds the finger's travel since the press to the saved value, so
 * bounds are recomputed from the press rather than accumulated per event. The view's id decides
 * whether the start bound (scrollOffset) or the end bound (viewWidth) moves, and the bounds are
 * held between the pixel positions of lastCursor and reserved. In splitting mode a move also
 * rewrites the selected filter's sample range and the source's sample counts, then refreshes the
 * layout.
 */
package com.pellania.audio;

import app.editor.SoundTrackListener;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.pellania.myviews.SoundTrackLayout;

import tracks.MarkerListener;

public final class MarkerView extends AppCompatImageView {
    /**
     * Must be a SoundTrackLayout before touch events arrive: the press, move and release cases all
     * cast it to that type and read its fields, so a null or other listener fails there.
     */
    public MarkerListener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Focusable so the requestFocus call on a press can take effect; a view that is not
        // focusable ignores the request.
        setFocusable(true);
        listener = null;
    }

    /**
     * Returns the width asked for in the layout params, not the measured width, so it can differ
     * from getWidth().
     */
    public final int getParamWidth() {
        return getLayoutParams().width;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        SoundTrackLayout slayout;
        int minSX, maxSX, dx;
        int pos;
        Intrinsics.checkNotNullParameter(event, "event");

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                float rawX = event.getRawX();
                slayout = (SoundTrackLayout) listener;
                // Snapshot both bounds and the press position; every later move computes saved
                // value plus (current raw X minus touchOffset), and raw X is in screen
                // coordinates, so the marker moving under the finger does not disturb the delta.
                slayout.savedEnd = slayout.getSoundTrack().viewWidth;
                slayout.savedStart = slayout.getSoundTrack().scrollOffset;
                slayout.touchOffset = rawX;
                if (slayout.commonEventsListener != null) {
                    slayout.commonEventsListener.onTrackTouchEnd();
                }
                // Returning true on the press claims the gesture, so the move and up events for it
                // are delivered to this view.
                return true;
            case MotionEvent.ACTION_UP:
                // On release the listener is only notified; the bounds stay as the last move set
                // them.
                slayout = (SoundTrackLayout) listener;
                if (slayout.commonEventsListener != null) {
                    SoundTrackListener l = slayout.commonEventsListener;
                    Intrinsics.checkNotNull(l);
                    l.onPlaybackStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                slayout = (SoundTrackLayout) listener;
                // Truncated to whole pixels, e.g. a press at raw X 300 with the finger now at
                // 347.6 gives dx 47.
                dx = (int) (event.getRawX() - slayout.touchOffset);
                pos = getId();
                minSX = slayout.getSoundTrack().sampleToPx(slayout.getSoundTrack().lastCursor);
                maxSX = slayout.getSoundTrack().sampleToPx(slayout.getSoundTrack().reserved);

                // start marker; otherwise the end marker is being dragged
                if (pos == 2131362873) {
                    // Example: savedStart 100 and dx 40 give scrollOffset 140; outside splitting
                    // mode it is then clamped to [minSX, maxSX].
                    slayout.getSoundTrack().scrollOffset = slayout.savedStart + dx;
                    if (!slayout.getSplitting()) {
                        if (slayout.getSoundTrack().scrollOffset > maxSX) {
                            slayout.getSoundTrack().scrollOffset = maxSX;
                        } else if (slayout.getSoundTrack().scrollOffset < minSX) {
                            slayout.getSoundTrack().scrollOffset = minSX;
                        }
                    }
                    // Pushing the start past the end drags the end along, so scrollOffset never
                    // exceeds viewWidth here.
                    if (slayout.getSoundTrack().scrollOffset > slayout.getSoundTrack().viewWidth) {
                        slayout.getSoundTrack().viewWidth = slayout.getSoundTrack().scrollOffset;
                    }
                } else {
                    slayout.getSoundTrack().viewWidth = slayout.savedEnd + dx;
                    // While splitting, the end bound is only kept from going below minSX and may
                    // run past maxSX.
                    if (slayout.getSplitting()) {
                        if (slayout.getSoundTrack().viewWidth < minSX) {
                            slayout.getSoundTrack().viewWidth = minSX;
                        }
                    } else {
                        if (slayout.getSoundTrack().viewWidth > maxSX) {
                            slayout.getSoundTrack().viewWidth = maxSX;
                        } else if (slayout.getSoundTrack().viewWidth < minSX) {
                            slayout.getSoundTrack().viewWidth = minSX;
                        }
                    }
                    // Mirror of the start case: an end dragged below the start pulls the start
                    // down with it.
                    if (slayout.getSoundTrack().viewWidth < slayout.getSoundTrack().scrollOffset) {
                        slayout.getSoundTrack().scrollOffset = slayout.getSoundTrack().viewWidth;
                    }
                }
                // If the start converts to a sample before lastCursor, it moves right by one
                // pixel; the next check restores scrollOffset ≤ viewWidth in case that step
                // crossed the end.
                if (slayout.getSoundTrack().pxToSample(slayout.getSoundTrack().scrollOffset) < slayout.getSoundTrack().lastCursor) {
                    slayout.getSoundTrack().scrollOffset++;
                }

                if (slayout.getSoundTrack().scrollOffset > slayout.getSoundTrack().viewWidth) {
                    slayout.getSoundTrack().viewWidth = slayout.getSoundTrack().scrollOffset;
                }

                if (slayout.getSplitting()) {
                    minSX = slayout.getSoundTrack().sampleToPx(slayout.getSoundTrack().lastCursor);
                    maxSX = slayout.getSoundTrack().sampleToPx(slayout.getSoundTrack().reserved);
                    boolean offsetChanged = false;
                    // A start at or past maxSX is pinned there and the excess is taken off the end
                    // as well, e.g. maxSX 500, scrollOffset 520, viewWidth 600 become 500 and 580.
                    if (slayout.getSoundTrack().scrollOffset >= maxSX) {
                        dx = slayout.getSoundTrack().scrollOffset - maxSX;
                        slayout.getSoundTrack().scrollOffset = maxSX;
                        slayout.getSoundTrack().viewWidth -= dx;
                        if (slayout.getSoundTrack().viewWidth < slayout.getSoundTrack().scrollOffset) {
                            slayout.getSoundTrack().viewWidth = slayout.getSoundTrack().scrollOffset;
                        }
                    } else if (slayout.getSoundTrack().scrollOffset < minSX) {
                        // A start below minSX is snapped up and flagged, so the filter keeps
                        // lastStart as its start sample instead of a converted one.
                        slayout.getSoundTrack().scrollOffset = minSX;
                        offsetChanged = true;
                    }

                    dx = slayout.getSoundTrack().viewWidth - slayout.getSoundTrack().scrollOffset;
                    pos = slayout.getSoundTrack().pxToSample(dx);
                    // The start sample is the sample under scrollOffset minus the cut length
                    // before that pixel; the end adds the span's length in samples computed just
                    // above.
                    int scrollSX = slayout.getSoundTrack().cutLengthBeforePx(slayout.getSoundTrack().scrollOffset);

                    slayout.getSoundTrack().selectedFilter.start =
                            offsetChanged ? slayout.getSoundTrack().lastStart :
                            slayout.getSoundTrack().pxToSample(slayout.getSoundTrack().scrollOffset) - scrollSX;

                    slayout.getSoundTrack().selectedFilter.end = slayout.getSoundTrack().selectedFilter.start + pos;

                    int globalLen = slayout.getSoundTrack().getTotalCutLength();
                    // sampleCount is frameCount with splitLength replaced by the total cut length,
                    // while loopSamples only adds the cut length; frameCount 1000, splitLength 200
                    // and a total cut of 150 give 950 and 1150.
                    slayout.getSoundTrack().sourceInfo.sampleCount =
                            slayout.getSoundTrack().sourceInfo.frameCount - slayout.getSoundTrack().splitLength + globalLen;
                    slayout.getSoundTrack().sourceInfo.loopSamples = slayout.getSoundTrack().sourceInfo.frameCount + globalLen;
                    // Once the counts change, the waveform heights, total length, zoom bounds and
                    // envelope path are rebuilt and onTrackReleased is called.
                    slayout.getWaveform().refreshHeights();
                    slayout.getSoundTrack().updateTotalLength();
                    slayout.updateZoomBounds();
                    if (slayout.commonEventsListener != null) {
                        slayout.commonEventsListener.onTrackReleased();
                    }
                    slayout.updateEnvelopePath();
                }

                // Whether splitting or not, the selection is copied to the filter only when one is
                // selected.
                if (slayout.getSoundTrack().selectedFilter != null) {
                    slayout.applySelectionToFilter();
                }

                slayout.refreshPlaybackView();

                return true;
            default:
                break;
        }
        // Every action, including unhandled ones, is reported as consumed.
        return true;
    }

    public final void setListener(MarkerListener listener) {
        this.listener = listener;
    }
}
