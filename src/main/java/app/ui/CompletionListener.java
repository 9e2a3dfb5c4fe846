/*
 * Handles MediaPlayer completion for two owners, chosen by mode. Mode 0 rewinds an
 * AudioPlayerController's player to the start and resets its label, seek bar and play icon. Any
 * other mode stops a RecordVoiceFragment's recording and refreshes its controls. The owner must be
 * the fragment type that matches mode, or the cast fails.
 */
package app.ui;

import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.pellania.fragments.RecordVoiceFragment;
import kotlin.jvm.internal.Intrinsics;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int mode;
    public final Fragment owner;

    public CompletionListener(Fragment fragment, int i) {
        mode = i;
        owner = fragment;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (mode) {
            case 0 -> {
                AudioPlayerController audioPlayerController = (AudioPlayerController) owner;
                MediaPlayer mediaPlayer2 = audioPlayerController.mediaPlayer;
                Intrinsics.checkNotNull(mediaPlayer2);
                // Pausing and then seeking to 0 keeps the same prepared player, so the next play
                // starts from the beginning without reloading the source.
                mediaPlayer2.pause();
                MediaPlayer mediaPlayer3 = audioPlayerController.mediaPlayer;
                Intrinsics.checkNotNull(mediaPlayer3);
                mediaPlayer3.seekTo(0);
                // Label, seek bar and icon are reset to match the rewound position.
                audioPlayerController.updateTimeLabel(0.0f);
                audioPlayerController.updateSeekBar(0.0f);
                audioPlayerController.updatePlayIcon(false);
            }
            default -> {
                RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) owner;
                recordVoiceFragment.stopRecording();
                recordVoiceFragment.updateControls();
            }
        }
    }
}
