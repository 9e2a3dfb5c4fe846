package app.blur;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.audio.FilterTimeline;
import v3.EditAudioBinding;
import kotlin.jvm.functions.Function0;

public final class SoundTrackRemover implements Function0 {
    public final boolean animate;
    public final EditAudioFragment fragment;
    public final SoundTrackLayout soundTrack;

    public SoundTrackRemover(SoundTrackLayout soundTrackLayout, EditAudioFragment editAudioFragment, boolean z) {
        this.soundTrack = soundTrackLayout;
        this.fragment = editAudioFragment;
        this.animate = z;
    }

    @Override
    public final Object invoke() {
        SoundTrackLayout soundTrackLayout = this.soundTrack;
        FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack);
        if (soundTrack.suspended) {
            EditAudioFragment editAudioFragment = this.fragment;
            editAudioFragment.deselectTrack(soundTrackLayout, true);
        }
        EditAudioBinding binding = this.fragment.binding;
        Intrinsics.checkNotNull(binding);
        if (soundTrackLayout == binding.voiceLayout) {
            EditAudioFragment editAudioFragment2 = this.fragment;
            EditAudioBinding binding2 = editAudioFragment2.binding;
            Intrinsics.checkNotNull(binding2);
            float f = 0.0f;
            if (binding2.musicLayout.getWaveformReady()) {
                EditAudioBinding binding3 = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding3);
                FilterTimeline soundTrack2 = binding3.musicLayout.getSoundTrack();
                Intrinsics.checkNotNull(soundTrack2);
                f = soundTrack2.toScreenFloat(editAudioFragment2.getMainActivity().getViewModel().musicTrack.playheadOffset);
                editAudioFragment2.getMainActivity().getViewModel().musicTrack.getClass();
            }
            EditAudioBinding binding4 = this.fragment.binding;
            Intrinsics.checkNotNull(binding4);
            this.fragment.resetTrack(binding4.voiceLayout, false, this.animate);
            EditAudioBinding binding5 = this.fragment.binding;
            Intrinsics.checkNotNull(binding5);
            binding5.voiceLayout.clearListeners();
            EditAudioBinding binding6 = this.fragment.binding;
            Intrinsics.checkNotNull(binding6);
            binding6.voiceLayout.setSoundTrack(null);
            this.fragment.getMainActivity().getViewModel().voiceTrack.release();
            EditAudioBinding binding7 = this.fragment.binding;
            Intrinsics.checkNotNull(binding7);
            binding7.voiceLayout.resetWaveform();
            EditAudioBinding binding8 = this.fragment.binding;
            Intrinsics.checkNotNull(binding8);
            if (binding8.musicLayout.getWaveformReady()) {
                int i = this.fragment.getMainActivity().getViewModel().musicTrack.leftOffset + this.fragment.getMainActivity().getViewModel().musicTrack.rightOffset;
                int i2 = MainActivity.iconSizePx;
                MediaFileUtils.setSizeOverride(0);
                EditAudioBinding binding9 = this.fragment.binding;
                Intrinsics.checkNotNull(binding9);
                binding9.musicLayout.setOffset(0);
                EditAudioBinding binding10 = this.fragment.binding;
                Intrinsics.checkNotNull(binding10);
                binding10.musicLayout.setExtraOffset(i);
                EditAudioBinding binding11 = this.fragment.binding;
                Intrinsics.checkNotNull(binding11);
                binding11.musicLayout.autoScroll = true;
                EditAudioBinding binding12 = this.fragment.binding;
                Intrinsics.checkNotNull(binding12);
                SoundTrackLayout.scrollToPosition(binding12.musicLayout, f);
                EditAudioBinding binding13 = this.fragment.binding;
                Intrinsics.checkNotNull(binding13);
                binding13.musicLayout.updateZoomBounds();
                this.fragment.getAudioPlayer().setTrack(this.fragment.getMainActivity().getViewModel().musicTrack);
                this.fragment.getAudioPlayer().seekSeconds(f);
            } else {
                this.fragment.getAudioPlayer().setTrack(null);
            }
            EditAudioBinding binding14 = this.fragment.binding;
            Intrinsics.checkNotNull(binding14);
            binding14.musicLayout.forceRedraw();
        } else {
            EditAudioBinding binding15 = this.fragment.binding;
            Intrinsics.checkNotNull(binding15);
            this.fragment.resetTrack(binding15.musicLayout, false, this.animate);
            EditAudioBinding binding16 = this.fragment.binding;
            Intrinsics.checkNotNull(binding16);
            binding16.musicLayout.clearListeners();
            EditAudioBinding binding17 = this.fragment.binding;
            Intrinsics.checkNotNull(binding17);
            binding17.musicLayout.setSoundTrack(null);
            this.fragment.getMainActivity().getViewModel().musicTrack.release();
            EditAudioBinding binding18 = this.fragment.binding;
            Intrinsics.checkNotNull(binding18);
            binding18.musicLayout.resetWaveform();
            EditAudioBinding binding19 = this.fragment.binding;
            Intrinsics.checkNotNull(binding19);
            if (!binding19.voiceLayout.getWaveformReady()) {
                this.fragment.getAudioPlayer().setTrack(null);
            }
        }
        this.fragment.getMainActivity().getViewModel().deleteUnusedSounds();
        int i3 = EditorViewModel.bgColor;
        ProjectUtils.setSoundFileSources(this.fragment.getMainActivity().getViewModel().soundFiles);
        ProjectUtils.setReelSources(this.fragment.getMainActivity().getViewModel().voiceTrack.sourceFilters, this.fragment.getMainActivity().getViewModel().musicTrack.sourceFilters);
        this.fragment.getMainActivity().getViewModel().recomputeAll();
        EditorViewModel.saveChanges = true;
        return Unit.INSTANCE;
    }
}
