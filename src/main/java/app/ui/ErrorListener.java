/*
 * Handles MediaPlayer errors for two owners, chosen by mode. For an AudioPlayerController it shows
 * a long toast near the top saying the audio cannot be loaded. For a RecordVoiceFragment it passes
 * a new RecordVoiceStopContinuation to launchWhenStarted of the lifecycleScope for that fragment.
 */
package app.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.R;
import com.pellania.fragments.RecordVoiceFragment;

import app.export.RecordVoiceStopContinuation;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final int mode;
    public final Fragment owner;

    public ErrorListener(Fragment fragment, int i) {
        mode = i;
        owner = fragment;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        switch (mode) {
            case 0 -> {
                AudioPlayerController audioPlayerController = (AudioPlayerController) owner;
                Context requireActivity = audioPlayerController.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                String string = requireActivity.getString(R.string.cannot_load_audio);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Toast makeText = Toast.makeText(requireActivity, string, 1);
                // Gravity 48 is Gravity.TOP, with a vertical offset from e_2.l(64, activity).
                makeText.setGravity(48, 0, e_2.dpToPx(64, requireActivity));
                makeText.show();
                // Returning false tells MediaPlayer the error was not handled, so its
                // OnCompletionListener is called next and rewinds the player.
                return false;
            }
            default -> {
                RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) owner;
                LifecycleOwnerKt.getLifecycleScope(recordVoiceFragment).launchWhenStarted(new RecordVoiceStopContinuation(recordVoiceFragment, null));
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener in the recorder case.
                return true;
            }
        }
    }
}
