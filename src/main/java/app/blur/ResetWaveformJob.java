/*
 * Coroutine body that zeroes the top and bottom margins of the given layout params. Then, for the
 * music track and after it the voice track, each with a ready waveform, it restores waveform
 * heights, updates zoom bounds and refreshes the playback view, in that order. It runs on a fresh
 * copy that create makes for the given continuation. MarginResetListener sets margins to a passed
 * value and only lays views out again; this job resets them to 0 and refreshes the waveform state.
 */
package app.blur;

import android.widget.FrameLayout;

import com.pellania.calrodor.EditAudioFragment;

import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class ResetWaveformJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FrameLayout.LayoutParams layoutParams;
    public final EditAudioFragment fragment;

    public ResetWaveformJob(FrameLayout.LayoutParams params, EditAudioFragment fragment, Continuation $completion) {
        super(2, $completion);
        this.layoutParams = params;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        ((ResetWaveformJob) this.create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ResetWaveformJob(layoutParams, fragment, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if the coroutine was resumed with a failure.
        ResultKt.throwOnFailure($result);
        this.layoutParams.topMargin = 0;
        this.layoutParams.bottomMargin = 0;

        EditAudioFragment frag = this.fragment;
        FragmentEditAudioBinding binding = frag.binding;
        // Throws NullPointerException if the fragment's binding has been cleared.
        Intrinsics.checkNotNull(binding);
        if (binding.musicTrackLayout.getWaveformReady()) {
            // The binding is read again before each call, so every call uses the fragment's
            // current binding.
            FragmentEditAudioBinding current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.musicTrackLayout.restoreWaveformHeights();
            current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.musicTrackLayout.updateZoomBounds();
            current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.musicTrackLayout.refreshPlaybackView();
        }

        binding = frag.binding;
        Intrinsics.checkNotNull(binding);
        if (binding.voiceTrackLayout.getWaveformReady()) {
            FragmentEditAudioBinding current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.voiceTrackLayout.restoreWaveformHeights();
            current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.voiceTrackLayout.updateZoomBounds();
            current = frag.binding;
            Intrinsics.checkNotNull(current);
            current.voiceTrackLayout.refreshPlaybackView();
        }

        return Unit.INSTANCE;
    }
}
