/*
 * End of the collapse animation of a sound-track lane (EditAudioFragment.animateTrackCollapse):
 * once the lanes have moved, ResetWaveformJob clears the waveform's margins and redraws both lanes
 * on the main thread.
 */
package anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import app.blur.ResetWaveformJob;
import com.pellania.calrodor.EditAudioFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class TrackAnimatorListener extends AnimatorListenerAdapter {
    public final EditAudioFragment fragment;
    public final int kind;
    public final FrameLayout.LayoutParams params;

    public TrackAnimatorListener(EditAudioFragment fragment, int kind, FrameLayout.LayoutParams params) {
        this.fragment = fragment;
        this.kind = kind;
        this.params = params;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ResetWaveformJob(this.params, this.fragment, null));
    }
}
