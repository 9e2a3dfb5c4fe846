/*
 * Runs one of two jobs for an AudioPlayerController, chosen by mode. Mode 0 creates and prepares a
 * MediaPlayer for the controller's recording and starts playback. Any other mode pushes the
 * current play position to the seek bar and the time label, and reposts the controller's
 * progressUpdater while audio is playing. Both jobs work through the controller's mediaPlayer
 * field, so the progress job does nothing until mode 0 has stored a player.
 */
package app.ui;

import android.media.MediaPlayer;

import androidx.fragment.app.FragmentActivity;

import app.blur.MediaItem;
import app.editor.MultiAction;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackRunnable implements Runnable {
    public final int mode;
    public final AudioPlayerController playback;

    public PlaybackRunnable(AudioPlayerController audioPlayerController, int i) {
        mode = i;
        playback = audioPlayerController;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                MediaPlayer mediaPlayer = new MediaPlayer();
                // The player is stored on the controller before it is prepared, because the
                // completion listener and the progress job read it from there.
                playback.mediaPlayer = mediaPlayer;
                try {
                    FragmentActivity activity = playback.requireActivity();
                    MediaItem mediaItem = playback.recording;
                    Intrinsics.checkNotNull(mediaItem);
                    // prepare blocks until the source is ready; any exception from setDataSource,
                    // prepare, listener setup or startPlayback goes to the catch below.
                    mediaPlayer.setDataSource(activity, mediaItem.buildMediaUri());
                    MediaPlayer mediaPlayer2 = playback.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer2);
                    mediaPlayer2.prepare();
                    MediaPlayer mediaPlayer3 = playback.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer3);
                    // Mode 0 on both listeners selects their AudioPlayerController handling, which
                    // casts the owner to that type.
                    mediaPlayer3.setOnCompletionListener(new CompletionListener(playback, 0));
                    MediaPlayer mediaPlayer4 = playback.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer4);
                    mediaPlayer4.setOnErrorListener(new ErrorListener(playback, 0));
                    playback.startPlayback();
                } catch (Exception e) {
                    playback.dismiss();
                    MultiAction multiAction = playback.playerState;
                    if (multiAction != null) {
                        multiAction.invoke();
                    }
                }
            }
            default -> {
                MediaPlayer mediaPlayer5 = playback.mediaPlayer;
                if (mediaPlayer5 != null) {
                    // Position in seconds, e.g. 2500 ms becomes 2.5f, used for both the seek bar
                    // and the label.
                    float currentPosition = mediaPlayer5.getCurrentPosition() / 1000.0f;
                    playback.updateSeekBar(currentPosition);
                    playback.updateTimeLabel(currentPosition);
                    MediaPlayer mediaPlayer6 = playback.mediaPlayer;
                    Intrinsics.checkNotNull(mediaPlayer6);
                    // Reposting only while playing means no further update is scheduled once
                    // playback has paused or ended; the 10 ms delay sets the refresh interval.
                    if (mediaPlayer6.isPlaying()) {
                        playback.requireView().postDelayed(playback.progressUpdater, 10L);
                    }
                }
            }
        }
    }
}
