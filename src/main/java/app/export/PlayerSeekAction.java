/*
 * Seeks the editor's player to a screen position captured at construction. The position is first
 * shifted by the timeline's scroll offset and clamped to the project length; a negative position
 * stops playback instead.
 */
package app.export;

import com.pellania.fragments.MainFragment;

import app.audio.FilterTimeline;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerSeekAction implements Function0 {

    public final float position;
    public final MainFragment fragment;
    public final FilterTimeline player;

    public PlayerSeekAction(float position, MainFragment fragment, FilterTimeline player) {
        this.player = player;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        MainFragment fragment = this.fragment;
        // Get the timeline instance
        FilterTimeline timeline = this.player;
        float newPosition;

        // Example: position 300 with an offset that maps to 40 and a total length of 200 gives
        // 260, which is clamped to 200. With no sources the raw position is used.
        if (timeline.hasSources()) {
            fragment.getMainActivity().getViewModel();

            // Position relative to the timeline's offset
            float paddingOffset = timeline.pxToSeconds(timeline.scrollOffset);
            newPosition = this.position - paddingOffset;

            // Clamp
            float totalLength = fragment.getMainActivity().getViewModel().getTotalLength();

            if (newPosition > totalLength) {
                newPosition = totalLength;
            }

        } else {
            newPosition = this.position;
        }

        // Elements are rescaled to the adjusted position before the player moves.
        fragment.scaleElements(newPosition);

        // The stop test uses the adjusted position, so a value that turns negative after the
        // offset is subtracted also stops playback.
        if (newPosition < 0.0F) {
            fragment.getPlayer().pause();

        } else {
            // pausedForSeek decides between a paused seek (no soundtrack scroll, exact frame) and a full
            // seekTo with both flags true.
            if (fragment.pausedForSeek) {
                fragment.getPlayer().seekTo(newPosition, false, false);
            } else {
                fragment.getPlayer().seekTo(newPosition, true, true);
            }
        }

        return Unit.INSTANCE;
    }
}
