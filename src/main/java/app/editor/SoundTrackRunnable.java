/*
 * Runs one of two deferred actions on a SoundTrackLayout. Kind 0 tells the lane's playback
 * listener that it was dismissed, provided that listener also implements WaveformCallback. Any
 * other kind refreshes the zoom bounds, then the envelope path, then the playback view, in that
 * order.
 */
package app.editor;

import com.pellania.myviews.SoundTrackLayout;

public final class SoundTrackRunnable implements Runnable {
    public final int kind;
    public final SoundTrackLayout layout;

    public SoundTrackRunnable(SoundTrackLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The lane's playback listener (MainFragment's PlaybackListener) is also its WaveformCallback.
                TrackCallback listener = layout.getPlaybackListener();
                if (listener instanceof WaveformCallback)
                    ((WaveformCallback) listener).onDismissed();
            }
            return;
        }

        // A lane with no sound track attached has nothing to redraw, so it returns without
        // touching its views.
        if (layout.getSoundTrack() == null)
            return;

        layout.updateZoomBounds();
        layout.updateEnvelopePath();
        layout.refreshPlaybackView();
    }
}
