/*
 * Runs one of four sound-track actions on a SoundTrackLayout, chosen by kind. Kind 0 posts a UI
 * update and pauses, kind 1 starts playback, kind 2 stops, and any other kind opens the track in
 * its parent EditAudioFragment. Kinds 0 and 1 need the layout's activity and end in an exception
 * when it is null. Kind 1 changes the layout's FilterTimeline first, then its AudioPlayer, then
 * the layout itself.
 */
package app.editor;

import android.app.Activity;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.os.Build;
import android.widget.Toast;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.AudioPlayer;
import app.audio.FilterTimeline;
import app.export.BaseFragment;
import app.playback.PlaybackThread;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackCallback implements kotlin.jvm.functions.Function0
{
    public final SoundTrackLayout layout;
    public final int kind;

    public PlaybackCallback(SoundTrackLayout layout, int kind) {
        this.kind   = kind;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        EditAudioFragment parent = null;

        switch (kind) {
        case 0:
            final SoundTrackLayout st1 = layout;
            Activity activity = st1.activity;
            if (activity != null) {
                // The UI work is posted to the UI thread, while pausePlayback runs at once on the
                // calling thread. A null soundTrack skips only the pause.
                activity.runOnUiThread(new SoundTrackRunnable(st1, 0));
                FilterTimeline timeline = st1.getSoundTrack();
                if (timeline != null) {
                    timeline.pause();
                }
                return kotlin.Unit.INSTANCE;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }

        case 1:
            SoundTrackLayout sl = layout;
            FilterTimeline timeline2 = sl.getSoundTrack();

            Intrinsics.checkNotNull(timeline2);
            // Set before the player check, so enabled (play requested) becomes true even when the player was
            // already playing.
            timeline2.enabled = true;
            FilterTimeline timeline3 = sl.getSoundTrack();
            Intrinsics.checkNotNull(timeline3);
            AudioPlayer audioPlayer = timeline3.audioPlayer;
            Intrinsics.checkNotNull(audioPlayer);

            // A player that is already playing is left alone: no flush and no new PlaybackThread.
            if (!audioPlayer.isPlaying()) {
                audioPlayer.running = true;
                AudioTrack audioTrack = audioPlayer.track;
                Intrinsics.checkNotNull(audioTrack);
                audioTrack.flush();
                boolean playStarted = true;
                try {
                    // On API 23 and up, the track's current PlaybackParams are reused with only
                    // the speed changed, set to AudioPlayer.speed.
                    if (Build.VERSION.SDK_INT >= 23) {
                        AudioTrack track = audioPlayer.track;
                        Intrinsics.checkNotNull(track);
                        AudioTrack paramsSource = audioPlayer.track;
                        Intrinsics.checkNotNull(paramsSource);
                        PlaybackParams playbackParams = paramsSource.getPlaybackParams();
                        track.setPlaybackParams(playbackParams.setSpeed(AudioPlayer.speed));
                    }
                    AudioTrack track = audioPlayer.track;
                    Intrinsics.checkNotNull(track);
                    track.play();
                } catch (Exception playError) {
                    Toast.makeText(audioPlayer.activity, 2132017835, 1).show();
                    playStarted = false;
                }
                if (playStarted) {
                    PlaybackThread soundDetector = new PlaybackThread(audioPlayer, 1);
                    audioPlayer.thread = soundDetector;
                    soundDetector.start();
                }
            }

            // The lane is marked as playing (FilterTimeline.dirty) whether or not play() succeeded.
            sl.getSoundTrack().dirty = true;

            MainActivity activity2 = sl.activity;
            if (activity2 != null) {
                // Redraws the playhead and the controls; while the lane plays, the view follows the
                // playhead.
                sl.refreshPlaybackView();
                return kotlin.Unit.INSTANCE;
            }
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;

        case 2:
            layout.getSoundTrack().stopPlayback(null);
            return kotlin.Unit.INSTANCE;
        default:
            BaseFragment baseFragment = layout.getFragment();
            // Any parent that is not an EditAudioFragment, including null, makes this kind do
            // nothing.
            if (baseFragment instanceof EditAudioFragment) {
                parent = (EditAudioFragment)baseFragment;
            }
            if (parent != null) {
                FilterTimeline timeline = layout.getSoundTrack();
                Intrinsics.checkNotNull(timeline);
                parent.setupTrack(layout, false);
            }
            return kotlin.Unit.INSTANCE;
        }
    }
}
