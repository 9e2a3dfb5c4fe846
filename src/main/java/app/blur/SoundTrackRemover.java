/*
 * Removes one of the edit screen's two audio lanes, voice or music, depending on which layout the
 * stored SoundTrackLayout is. That lane is reset, its listeners cleared, its track detached and
 * released, and its waveform reset. Removing the voice lane re-lays out the music lane and points
 * the AudioPlayer at the music track, or clears the player if no music waveform is ready.
 * Afterwards, for both lanes, unused sounds are deleted, the project's sound and reel sources are
 * rebuilt, everything is recomputed and saveChanges is set.
 */
package app.blur;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.audio.FilterTimeline;
import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import kotlin.jvm.functions.Function0;

public final class SoundTrackRemover implements Function0 {
    public final boolean animate;
    public final EditAudioFragment fragment;
    public final SoundTrackLayout soundTrack;

    /**
     * animate is passed to resetTrack for the lane being removed.
     */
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
        FragmentEditAudioBinding binding = this.fragment.binding;
        Intrinsics.checkNotNull(binding);
        // Identity comparison: only the exact voice layout instance takes the voice branch, and
        // every other layout takes the else branch.
        if (soundTrackLayout == binding.voiceTrackLayout) {
            EditAudioFragment editAudioFragment2 = this.fragment;
            FragmentEditAudioBinding binding2 = editAudioFragment2.binding;
            Intrinsics.checkNotNull(binding2);
            // f is the music lane's position in seconds, converted from its extraLength in pixels
            // before anything is reset. It stays 0 when the music waveform is not ready.
            float f = 0.0f;
            if (binding2.musicTrackLayout.getWaveformReady()) {
                FragmentEditAudioBinding binding3 = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding3);
                FilterTimeline soundTrack2 = binding3.musicTrackLayout.getSoundTrack();
                Intrinsics.checkNotNull(soundTrack2);
                f = soundTrack2.pxToSeconds(editAudioFragment2.getMainActivity().getViewModel().musicTrack.extraLength);
                editAudioFragment2.getMainActivity().getViewModel().musicTrack.getClass();
            }
            FragmentEditAudioBinding binding4 = this.fragment.binding;
            Intrinsics.checkNotNull(binding4);
            this.fragment.resetTrack(binding4.voiceTrackLayout, false, this.animate);
            FragmentEditAudioBinding binding5 = this.fragment.binding;
            Intrinsics.checkNotNull(binding5);
            binding5.voiceTrackLayout.clearListeners();
            FragmentEditAudioBinding binding6 = this.fragment.binding;
            Intrinsics.checkNotNull(binding6);
            binding6.voiceTrackLayout.setSoundTrack(null);
            this.fragment.getMainActivity().getViewModel().voiceTrack.release();
            FragmentEditAudioBinding binding7 = this.fragment.binding;
            Intrinsics.checkNotNull(binding7);
            binding7.voiceTrackLayout.resetWaveform();
            FragmentEditAudioBinding binding8 = this.fragment.binding;
            Intrinsics.checkNotNull(binding8);
            if (binding8.musicTrackLayout.getWaveformReady()) {
                // The music lane's left and right offsets are summed into its extra offset while
                // its own offset is zeroed; for example, 40 and 60 give an extra offset of 100.
                int i = this.fragment.getMainActivity().getViewModel().musicTrack.leftOffset + this.fragment.getMainActivity().getViewModel().musicTrack.rightOffset;
                int i2 = MainActivity.iconSizePx;
                MediaFileUtils.setSizeOverride(0);
                FragmentEditAudioBinding binding9 = this.fragment.binding;
                Intrinsics.checkNotNull(binding9);
                binding9.musicTrackLayout.setOffset(0);
                FragmentEditAudioBinding binding10 = this.fragment.binding;
                Intrinsics.checkNotNull(binding10);
                binding10.musicTrackLayout.setExtraOffset(i);
                FragmentEditAudioBinding binding11 = this.fragment.binding;
                Intrinsics.checkNotNull(binding11);
                binding11.musicTrackLayout.setAutoScrollEnabled(true);
                FragmentEditAudioBinding binding12 = this.fragment.binding;
                Intrinsics.checkNotNull(binding12);
                // The lane scrolls to f and the AudioPlayer seeks to the same f, so both start
                // from one point after switching to the music track.
                binding12.musicTrackLayout.scrollToPosition(f);
                FragmentEditAudioBinding binding13 = this.fragment.binding;
                Intrinsics.checkNotNull(binding13);
                binding13.musicTrackLayout.updateZoomBounds();
                this.fragment.getAudioPlayer().setTrack(this.fragment.getMainActivity().getViewModel().musicTrack);
                this.fragment.getAudioPlayer().seekTo(f);
            } else {
                // With no ready music waveform, the player gets a null track.
                this.fragment.getAudioPlayer().setTrack(null);
            }
            FragmentEditAudioBinding binding14 = this.fragment.binding;
            Intrinsics.checkNotNull(binding14);
            // The music lane is redrawn in both voice-branch outcomes.
            binding14.musicTrackLayout.forceRedraw();
        } else {
            FragmentEditAudioBinding binding15 = this.fragment.binding;
            Intrinsics.checkNotNull(binding15);
            this.fragment.resetTrack(binding15.musicTrackLayout, false, this.animate);
            FragmentEditAudioBinding binding16 = this.fragment.binding;
            Intrinsics.checkNotNull(binding16);
            binding16.musicTrackLayout.clearListeners();
            FragmentEditAudioBinding binding17 = this.fragment.binding;
            Intrinsics.checkNotNull(binding17);
            binding17.musicTrackLayout.setSoundTrack(null);
            this.fragment.getMainActivity().getViewModel().musicTrack.release();
            FragmentEditAudioBinding binding18 = this.fragment.binding;
            Intrinsics.checkNotNull(binding18);
            binding18.musicTrackLayout.resetWaveform();
            FragmentEditAudioBinding binding19 = this.fragment.binding;
            Intrinsics.checkNotNull(binding19);
            // Removing the music lane clears the player only when no voice waveform is ready;
            // otherwise the player's track is left as it was.
            if (!binding19.voiceTrackLayout.getWaveformReady()) {
                this.fragment.getAudioPlayer().setTrack(null);
            }
        }
        // deleteUnusedSounds runs before the sources are rebuilt, so setSoundFileSources receives
        // the soundFiles list as it stands after that call.
        this.fragment.getMainActivity().getViewModel().deleteUnusedSounds();
        int i3 = EditorViewModel.bgColor;
        ProjectUtils.setSoundFileSources(this.fragment.getMainActivity().getViewModel().soundFiles);
        ProjectUtils.setReelSources(this.fragment.getMainActivity().getViewModel().voiceTrack.sourceFilters, this.fragment.getMainActivity().getViewModel().musicTrack.sourceFilters);
        this.fragment.getMainActivity().getViewModel().recomputeAll();
        // The static flag is set last, after recomputeAll.
        EditorViewModel.saveChanges = true;
        return Unit.INSTANCE;
    }
}
