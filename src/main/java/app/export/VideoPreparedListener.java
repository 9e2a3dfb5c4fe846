/*
 * Runs when the fragment's VideoView has prepared its video. It sizes the seek bar and the
 * duration label from the video length, stores the MediaPlayer on the fragment and sets its volume
 * from the fragment's mute flag.
 */
package app.export;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.e_2;
import databinding.FragmentRecordVoiceBinding;
import com.pellania.fragments.RecordVoiceFragment;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final RecordVoiceFragment fragment;

    public VideoPreparedListener(RecordVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        RecordVoiceFragment fragment = this.fragment;

        FragmentRecordVoiceBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        VideoView videoView = (VideoView) binding.videoView;
        // Converts milliseconds to seconds: 125500 ms gives 125.5, so d is 2.
        float duration = videoView.getDuration() / 1000.0F;
        int d = e_2.roundToInt(duration) / 60;
        // The seconds part is e_2.roundToInt of the duration minus the whole minutes.
        int s = e_2.roundToInt(duration) - d * 60;

        FragmentRecordVoiceBinding binding2 = fragment.binding;
        Intrinsics.checkNotNull(binding2);
        ((SeekBar) binding2.seekBar).setMax((int) (duration * 1000));

        FragmentRecordVoiceBinding binding3 = fragment.binding;
        Intrinsics.checkNotNull(binding3);

        Locale locale = Locale.ENGLISH;
        Object[] args = {d, s};
        // The seconds are zero-padded, so 2 minutes 5 seconds shows as "2:05".
        String timeString = String.format(locale, "%d:%02d", Arrays.copyOf(args, args.length));

        ((TextView) binding3.infoText).setText(timeString);

        fragment.mediaPlayer = mp;

        if (mp != null) {
            // When showingPlayIcon is true the player is muted at volume 0, the same mapping the
            // mute toggle uses.
            float volume = fragment.showingPlayIcon ? 0.0F : 1.0F;
            mp.setVolume(volume, volume);
            fragment.updatePlayIcon();
        }
    }
}
