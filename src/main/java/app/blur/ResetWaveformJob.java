package app.blur;

import android.widget.FrameLayout;

import com.pellania.calrodor.EditAudioFragment;

import v3.EditAudioBinding;

public final class ResetWaveformJob extends L3.f_2 implements T3.p_2 {
    public final FrameLayout.LayoutParams layoutParams;
    public final EditAudioFragment fragment;

    public ResetWaveformJob(FrameLayout.LayoutParams params, EditAudioFragment fragment, J3.d_2 $completion) {
        super(2, $completion);
        this.layoutParams = params;
        this.fragment = fragment;
    }

    @Override
    public final Object h(Object first, Object second) {
        F3.n_2 unit = F3.n_2.a;
        ((ResetWaveformJob) this.i((J3.d_2) second, (e4.w_2) first)).m(unit);
        return unit;
    }

    @Override
    public final J3.d_2 i(J3.d_2 $completion, Object value) {
        return new ResetWaveformJob(layoutParams, fragment, $completion);
    }

    @Override
    public final Object m(Object $result) {
        a.a_2.T($result);
        this.layoutParams.topMargin = 0;
        this.layoutParams.bottomMargin = 0;

        EditAudioFragment frag = this.fragment;
        EditAudioBinding binding = frag.binding;
        U3.i.b(binding);
        if (binding.musicWaveform.getWaveformReady()) {
            EditAudioBinding current = frag.binding;
            U3.i.b(current);
            current.musicWaveform.clearCache();
            current = frag.binding;
            U3.i.b(current);
            current.musicWaveform.rebuildLayout();
            current = frag.binding;
            U3.i.b(current);
            current.musicWaveform.invalidateView();
        }

        binding = frag.binding;
        U3.i.b(binding);
        if (binding.voiceWaveform.getWaveformReady()) {
            EditAudioBinding current = frag.binding;
            U3.i.b(current);
            current.voiceWaveform.clearCache();
            current = frag.binding;
            U3.i.b(current);
            current.voiceWaveform.rebuildLayout();
            current = frag.binding;
            U3.i.b(current);
            current.voiceWaveform.invalidateView();
        }

        return F3.n_2.a;
    }
}
