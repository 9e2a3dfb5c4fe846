/*
 * Callbacks for waveform scaling and for the lane being dismissed.
 */
package app.editor;

import app.audio.FilterTimeline;

public interface WaveformCallback {
    void onSoundTrackScaled(FilterTimeline filter, float scale);

    void onDismissed();
}
