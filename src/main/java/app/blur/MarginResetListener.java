package app.blur;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import com.pellania.calrodor.EditAudioFragment;

import v3.EditAudioBinding;
import kotlin.jvm.internal.Intrinsics;

public final class MarginResetListener extends AnimatorListenerAdapter {
    public final FrameLayout.LayoutParams params;
    public final int margin;
    public final EditAudioFragment fragment;

    public MarginResetListener(FrameLayout.LayoutParams params, int margin, EditAudioFragment fragment) {
        this.params = params;
        this.margin = margin;
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        this.params.topMargin = this.params.bottomMargin = this.margin;
        EditAudioFragment frag = this.fragment;
        EditAudioBinding binding = frag.binding;
        Intrinsics.checkNotNull(binding);
        if (binding.voiceWaveform.getWaveformReady()) {
            EditAudioBinding current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.voiceWaveform.rebuildLayout();
            current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.voiceWaveform.invalidateView();
        }

        binding = frag.binding;
        Intrinsics.checkNotNull(binding);
        if (binding.musicWaveform.getWaveformReady()) {
            EditAudioBinding current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.musicWaveform.rebuildLayout();
            current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.musicWaveform.invalidateView();
        }

    }
}
