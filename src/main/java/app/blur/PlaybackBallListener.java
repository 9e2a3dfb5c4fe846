package app.blur;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.editor.TrackCallback;

/**
 * Playback listener of a sound track lane in the audio editor (kind 13): when the user grabs the
 * lane's playback ball, the editor's playback pauses so the ball can be dragged.
 */
public final class PlaybackBallListener implements TrackCallback {
    public final EditAudioFragment fragment;
    public final int kind;
    public final SoundTrackLayout layout;

    public PlaybackBallListener(EditAudioFragment fragment, int kind, SoundTrackLayout layout) {
        this.fragment = fragment;
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public void onRangeChanged(int start, int end) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onReady() {
        if (this.fragment.isAdded()) {
            this.fragment.pausePlayback();
        }
    }
}
