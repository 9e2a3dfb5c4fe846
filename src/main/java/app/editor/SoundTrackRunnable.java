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
                WaveformCallback listener = layout.playingEventsListener;
                if (listener != null)
                    listener.onDismissed();
            }
            return;
        }

        if (layout.soundTrack == null)
            return;

        layout.updateZoomBounds();
        layout.updateEnvelopePath();
        layout.refreshPlaybackView();
    }
}
