/*
 * When an animation ends, sets both vertical margins of the given layout params to margin. It then
 * asks the fragment's voice and music track views to lay out and redraw again, each only if its
 * waveform is ready.
 */
package app.blur;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import com.pellania.calrodor.EditAudioFragment;

import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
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
        // Changing the params object alone changes nothing on screen until a layout pass reads it.
        this.params.topMargin = this.params.bottomMargin = this.margin;
        EditAudioFragment frag = this.fragment;
        FragmentEditAudioBinding binding = frag.binding;
        // checkNotNull throws NullPointerException if the fragment's binding has been cleared
        // before the animation ends.
        Intrinsics.checkNotNull(binding);
        if (binding.voiceTrackLayout.getWaveformReady()) {
            FragmentEditAudioBinding current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.voiceTrackLayout.requestLayout();
            current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.voiceTrackLayout.invalidate();
        }

        // binding is read again from the fragment instead of being reused, so each step sees its
        // current value.
        binding = frag.binding;
        Intrinsics.checkNotNull(binding);
        if (binding.musicTrackLayout.getWaveformReady()) {
            FragmentEditAudioBinding current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.musicTrackLayout.requestLayout();
            current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.musicTrackLayout.invalidate();
        }

    }
}
