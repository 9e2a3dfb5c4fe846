/*
 * Callbacks that a sound track lane raises for touch, drag, scale, load, layout, scroll, offset
 * and playback events. Where it is relevant, the calls pass the FilterTimeline affected, and drags
 * also pass the filter under the drag.
 */
package app.editor;

import app.audio.FilterTimeline;
import audio.segment.Filter;

public interface SoundTrackListener {
    void onTrackTouchEnd();

    void onTrackScaled(FilterTimeline track, float scale);

    void onTrackDragged(FilterTimeline track, float position, Filter filter);

    void onTrackLoaded();

    void onSoundTrackSet(FilterTimeline track);

    void onTrackCleared();

    void onTrackRefresh();

    void onTrackReleased();

    void onLayoutChanged();

    void onSizeChanged(int width, int height);

    void onScrollChanged(int scroll);

    void onOffsetChanged(int start, int end);

    void onPositionChanged(int position);

    void onPlaybackStarted();

    void onPlaybackStopped();
}
