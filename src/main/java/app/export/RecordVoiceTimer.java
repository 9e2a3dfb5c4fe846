/*
 * Countdown timer used as a 20 ms ticker while recording. Each tick rebuilds the fragment's
 * elapsed time from the time already recorded plus the time since this timer started, then mirrors
 * it in the text and the seek bar. The fragment's elapsedMillis, recordedMillis, lastIndex and
 * videoPosition fields are state shared with the fragment.
 */
package app.export;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import databinding.FragmentRecordVoiceBinding;
import com.pellania.fragments.RecordVoiceFragment;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class RecordVoiceTimer extends CountDownTimer {
    public final RecordVoiceFragment fragment;

    public RecordVoiceTimer(RecordVoiceFragment fragment) {
        // The 10,000,000 ms span (about 2.8 hours) only bounds one run; onFinish does nothing when
        // it ends.
        super(10000000, 20L);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        fragment.elapsedMillis = fragment.recordedMillis + (10000000 - millisUntilFinished);
        // Text updates are throttled to once per whole second: 3,450 ms gives 3, and nothing is
        // redrawn until elapsed time reaches 4,000 ms.
        int i = (int) ((float) fragment.elapsedMillis / 1000.0f);
        if (i != fragment.lastIndex) {
            fragment.lastIndex = i;
            FragmentRecordVoiceBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            if (((LinearLayout) binding.finishLayout).getVisibility() == 0) {
                FragmentRecordVoiceBinding binding2 = fragment.binding;
                Intrinsics.checkNotNull(binding2);
                long j = fragment.elapsedMillis;
                // Formats hours:minutes:seconds with each unit reduced by the larger ones;
                // 3,725,000 ms gives 01:02:05.
                String format = String.format(Locale.ENGLISH, "%02d:%02d:%02d", Arrays.copyOf(new Object[]{
                        Long.valueOf(TimeUnit.MILLISECONDS.toHours(j)),
                        Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(j) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(j))),
                        Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(j) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(j))),
                }, 3));
                ((TextView) binding2.finishText).setText(format);
            } else {
                fragment.displayTime(((float) fragment.videoPosition / 1000.0f) + ((float) i));
            }
        }

        // The seek bar is checked on every tick but only set when its progress differs; position
        // is videoPosition plus elapsed ms, truncated to int.
        int duration = fragment.videoPosition + (int) fragment.elapsedMillis;
        FragmentRecordVoiceBinding binding3 = fragment.binding;
        Intrinsics.checkNotNull(binding3);
        if (((SeekBar) binding3.seekBar).getProgress() != duration) {
            FragmentRecordVoiceBinding binding4 = fragment.binding;
            Intrinsics.checkNotNull(binding4);
            ((SeekBar) binding4.seekBar).setProgress(duration);
        }
    }
}
