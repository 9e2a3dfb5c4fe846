package app.blur;

import app.action.OffsetAction;
import app.audio.AudioClip;
import app.audio.FilterTimeline;
import app.databinding.EditAudioBinding;
import app.editor.SoundTrackListener;
import app.filter.CutFilter;
import app.filter.Filter;
import app.filter.SilenceFilter;
import app.util.ResultStore;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;
import kotlin.jvm.internal.Intrinsics;

// Listener for one of the two sound track layouts: trackType 0 is the voice track, any other value the music track.
public final class EditAudioListener implements SoundTrackListener {
    public final EditAudioFragment fragment;
    public final int trackType;

    public EditAudioListener(EditAudioFragment editAudioFragment, int i) {
        this.trackType = i;
        this.fragment = editAudioFragment;
    }

    private final void ignoreNone() {
    }

    private final void ignoreIndex(int i) {
    }

    private final void ignoreReset() {
    }

    private final void ignoreRange(int i, int i2) {
    }

    private final void ignoreSignal() {
    }

    @Override // app.editor.SoundTrackListener
    public final void onLayoutChanged() {
        switch (this.trackType) {
            case 0:
                return;
            default:
                EditAudioFragment editAudioFragment = this.fragment;
                EditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (!binding.musicLayout.getTouchingPlaybackBall()) {
                    EditAudioBinding binding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    if (binding2.voiceLayout.getWaveformReady()) {
                        EditAudioBinding binding3 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        int offsetChanged = binding3.musicLayout.getExtraOffsetInSamples() - editAudioFragment.pendingIndex;
                        if (Math.abs(offsetChanged) > 0) {
                            editAudioFragment.getMainActivity().getViewModel().pushUndo(new OffsetAction(editAudioFragment.getMainActivity(), editAudioFragment.getMainActivity().getViewModel().musicTrack.mode, offsetChanged));
                            editAudioFragment.refreshToolbar();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onOffsetChanged(int i, int i2) {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                EditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.musicLayout.getWaveformReady()) {
                    EditAudioBinding binding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.musicLayout.setPlaybackFromUser(i2);
                    if (editAudioFragment.getMainActivity().getViewModel().musicTrack.enabled) {
                        FilterTimeline filterTimeline = editAudioFragment.getMainActivity().getViewModel().musicTrack;
                        if (i2 >= filterTimeline.viewWidth - filterTimeline.rightOffset) {
                            editAudioFragment.getMainActivity().getViewModel().musicTrack.enabled = false;
                            editAudioFragment.getAudioPlayer().pause();
                            return;
                        }
                        return;
                    }
                    return;
                } else if (editAudioFragment.hasBackgroundMusic()) {
                    EditAudioBinding binding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.musicLayout.forcePlaybackAt(i2);
                    return;
                } else {
                    return;
                }
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                if (editAudioFragment2.hasBackgroundMusic()) {
                    EditAudioBinding binding4 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding4);
                    if (binding4.voiceLayout.getWaveformReady()) {
                        return;
                    }
                    EditAudioBinding binding5 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding5);
                    binding5.voiceLayout.setOffset(editAudioFragment2.getMainActivity().getViewModel().musicTrack.rightOffset);
                    EditAudioBinding binding6 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding6);
                    binding6.voiceLayout.forcePlaybackAt(editAudioFragment2.getMainActivity().getViewModel().musicTrack.extraLength);
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onPlaybackStarted() {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                EditAudioFragment.pushFiltersToNative(editAudioFragment.getMainActivity().getViewModel().voiceTrack);
                editAudioFragment.resumeIfPlaying();
                EditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.voiceLayout.getSplitting()) {
                    editAudioFragment.getMainActivity().getViewModel().voiceTrack.updateNativeSplits();
                    return;
                }
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                EditAudioFragment.pushFiltersToNative(editAudioFragment2.getMainActivity().getViewModel().musicTrack);
                editAudioFragment2.resumeIfPlaying();
                EditAudioBinding binding2 = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding2);
                if (binding2.musicLayout.getSplitting()) {
                    editAudioFragment2.getMainActivity().getViewModel().musicTrack.updateNativeSplits();
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackCleared() {
        switch (this.trackType) {
            case 0:
                this.fragment.commitEdit();
                return;
            default:
                this.fragment.commitEdit();
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackDragged(FilterTimeline filterTimeline, float f, Filter filter) {
        switch (this.trackType) {
            case 0:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                EditAudioFragment editAudioFragment = this.fragment;
                editAudioFragment.getMainActivity().getViewModel().voiceTrack.enabled = false;
                if (filter == null) {
                    if (editAudioFragment.flag) {
                        EditAudioFragment.seekAudio(editAudioFragment, f);
                    } else {
                        editAudioFragment.getAudioPlayer().seekTo(f);
                    }
                }
                if (filter != null && !editAudioFragment.getMainActivity().getViewModel().voiceTrack.suspended) {
                    if (filter instanceof SilenceFilter) {
                        editAudioFragment.getMainActivity().prepareForFilterTime();
                        EditAudioBinding binding = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding);
                        EditAudioFragment.showFilterTime(editAudioFragment, binding.voiceLayout, filter);
                        return;
                    }
                    EditAudioBinding binding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    EditAudioFragment.selectFilter(editAudioFragment, binding2.voiceLayout, filter);
                    if (filter instanceof CutFilter) {
                        EditAudioBinding binding3 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        editAudioFragment.startSplitting(binding3.voiceLayout);
                        editAudioFragment.updateButtonVisibility();
                        return;
                    }
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                EditAudioFragment editAudioFragment2 = this.fragment;
                if (filter == null) {
                    EditAudioBinding binding4 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding4);
                    if (binding4.voiceLayout.getWaveformReady()) {
                        float screenFloat = filterTimeline.toScreenFloat(filterTimeline.rightOffset);
                        if (editAudioFragment2.flag) {
                            EditAudioFragment.seekAudio(editAudioFragment2, f - screenFloat);
                        } else {
                            editAudioFragment2.getAudioPlayer().seekTo(f - screenFloat);
                        }
                    } else {
                        editAudioFragment2.getMainActivity().getViewModel().musicTrack.enabled = false;
                        if (editAudioFragment2.getAudioPlayer().isPlaying()) {
                            EditAudioFragment.seekAudio(editAudioFragment2, f);
                        } else {
                            editAudioFragment2.getAudioPlayer().seekTo(f);
                        }
                    }
                }
                if (filter != null && !editAudioFragment2.getMainActivity().getViewModel().musicTrack.suspended) {
                    if (filter instanceof SilenceFilter) {
                        editAudioFragment2.getMainActivity().prepareForFilterTime();
                        EditAudioBinding binding5 = editAudioFragment2.binding;
                        Intrinsics.checkNotNull(binding5);
                        EditAudioFragment.showFilterTime(editAudioFragment2, binding5.musicLayout, filter);
                        return;
                    }
                    EditAudioBinding binding6 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding6);
                    EditAudioFragment.selectFilter(editAudioFragment2, binding6.musicLayout, filter);
                    if (filter instanceof CutFilter) {
                        EditAudioBinding binding7 = editAudioFragment2.binding;
                        Intrinsics.checkNotNull(binding7);
                        editAudioFragment2.startSplitting(binding7.musicLayout);
                        editAudioFragment2.updateButtonVisibility();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onPlaybackStopped() {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                if (editAudioFragment.getAudioPlayer().isPlaying()) {
                    editAudioFragment.getAudioPlayer().pause();
                    return;
                }
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                if (editAudioFragment2.getAudioPlayer().isPlaying()) {
                    editAudioFragment2.getAudioPlayer().pause();
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onScrollChanged(int i) {
        EditAudioFragment editAudioFragment = this.fragment;
        switch (this.trackType) {
            case 0:
                if (editAudioFragment.isAdded()) {
                    EditAudioBinding binding = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    SoundTrackLayout voiceLayout = binding.voiceLayout;
                    if (voiceLayout.playbackListener == null) {
                        voiceLayout.setPlaybackListener(new ResultStore(editAudioFragment, 13, voiceLayout));
                    }
                    EditAudioBinding binding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    FilterTimeline soundTrack = binding3.voiceLayout.getSoundTrack();
                    Intrinsics.checkNotNull(soundTrack);
                    float screenFloat = soundTrack.toScreenFloat(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                    editAudioFragment.getAudioPlayer().stop();
                    editAudioFragment.getAudioPlayer().setTrack(editAudioFragment.getMainActivity().getViewModel().voiceTrack);
                    editAudioFragment.getAudioPlayer().seekTo(screenFloat);
                    EditAudioBinding binding4 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    if (binding4.musicLayout.getWaveformReady()) {
                        EditAudioBinding binding5 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding5);
                        binding5.musicLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                        EditAudioBinding binding6 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding6);
                        binding6.musicLayout.setPlaybackFromUser(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                        EditAudioBinding binding7 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding7);
                        binding7.musicLayout.updateZoomBounds();
                        EditAudioBinding binding8 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding8);
                        binding8.musicLayout.updateEnvelopePath();
                        EditAudioBinding binding9 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding9);
                        binding9.musicLayout.getWaveform().invalidate();
                    } else if (editAudioFragment.hasBackgroundMusic()) {
                        EditAudioBinding binding10 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding10);
                        binding10.musicLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                        EditAudioBinding binding11 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding11);
                        binding11.musicLayout.forcePlaybackAt(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                    }
                    editAudioFragment.updateToolButtons();
                    editAudioFragment.refreshToolbar();
                    return;
                }
                return;
            default:
                if (editAudioFragment.isAdded()) {
                    EditAudioBinding binding12 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding12);
                    SoundTrackLayout musicLayout = binding12.musicLayout;
                    if (musicLayout.playbackListener == null) {
                        musicLayout.setPlaybackListener(new ResultStore(editAudioFragment, 13, musicLayout));
                    }
                    boolean hasSources = editAudioFragment.getMainActivity().getViewModel().voiceTrack.hasSources();
                    EditAudioBinding binding14 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding14);
                    if (binding14.voiceLayout.getWaveformReady()) {
                        EditAudioBinding binding15 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding15);
                        binding15.musicLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                        EditAudioBinding binding16 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding16);
                        binding16.musicLayout.setPlaybackFromUser(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                        EditAudioBinding binding17 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding17);
                        binding17.musicLayout.updateZoomBounds();
                        EditAudioBinding binding18 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding18);
                        binding18.musicLayout.getWaveform().invalidate();
                    } else if (!hasSources) {
                        EditAudioBinding binding19 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding19);
                        binding19.musicLayout.setExtraOffset(editAudioFragment.getMainActivity().getViewModel().musicTrack.rightOffset);
                        int i2 = MainActivity.iconSizePx;
                        MediaFileUtils.setSizeOverride(0);
                        EditAudioBinding binding20 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding20);
                        FilterTimeline soundTrack2 = binding20.musicLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack2);
                        float screenFloat2 = soundTrack2.toScreenFloat(editAudioFragment.getMainActivity().getViewModel().musicTrack.extraLength);
                        editAudioFragment.getAudioPlayer().stop();
                        editAudioFragment.getAudioPlayer().setTrack(editAudioFragment.getMainActivity().getViewModel().musicTrack);
                        editAudioFragment.getAudioPlayer().seekTo(screenFloat2);
                    }
                    EditAudioBinding binding21 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding21);
                    binding21.musicLayout.standalone = !hasSources;
                    editAudioFragment.updateToolButtons();
                    editAudioFragment.refreshToolbar();
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onPositionChanged(int i) {
        switch (this.trackType) {
            case 0:
                return;
            default:
                EditAudioFragment editAudioFragment = this.fragment;
                if (editAudioFragment.isAdded()) {
                    EditAudioBinding binding = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    if (binding.voiceLayout.getWaveformReady()) {
                        EditAudioBinding binding2 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding2);
                        binding2.musicLayout.setPlaybackFromUser(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                        int i2 = MainActivity.iconSizePx;
                        MediaFileUtils.setSizeOverride(i);
                        return;
                    } else if (editAudioFragment.hasBackgroundMusic()) {
                        EditAudioBinding binding3 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        binding3.voiceLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().musicTrack.rightOffset);
                        EditAudioBinding binding4 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding4);
                        binding4.voiceLayout.forcePlaybackAt(editAudioFragment.getMainActivity().getViewModel().musicTrack.extraLength);
                    }
                    int i3 = MainActivity.iconSizePx;
                    MediaFileUtils.setSizeOverride(0);
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onSoundTrackSet(FilterTimeline filterTimeline) {
        EditAudioFragment editAudioFragment = this.fragment;
        switch (this.trackType) {
            case 0:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                if (!(editAudioFragment.getMainActivity().currentFragment instanceof MainFragment)) {
                    return;
                }
                EditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.musicLayout.hasSoundFile()) {
                    if (editAudioFragment.getMainActivity().itemsEnabled) {
                        EditAudioBinding binding2 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding2);
                        binding2.musicLayout.setExtraOffset(0);
                    }
                    EditAudioBinding binding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.musicLayout.setPlaybackFromUser(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                    int i = MainActivity.iconSizePx;
                    EditAudioBinding binding4 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    MediaFileUtils.setSizeOverride(binding4.musicLayout.getExtraOffsetInSamples());
                    EditAudioBinding binding5 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding5);
                    binding5.musicLayout.standalone = false;
                } else if (editAudioFragment.hasBackgroundMusic()) {
                    EditAudioBinding binding6 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding6);
                    binding6.musicLayout.forcePlaybackAt(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                }
                editAudioFragment.getMainActivity().itemsEnabled = true;
                return;
            default:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                int i2 = MainActivity.iconSizePx;
                EditAudioBinding binding7 = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding7);
                MediaFileUtils.setSizeOverride(binding7.musicLayout.getExtraOffsetInSamples());
                EditAudioBinding binding8 = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding8);
                if (binding8.voiceLayout.hasSoundFile()) {
                    EditAudioBinding binding9 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding9);
                    binding9.voiceLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onSizeChanged(int i, int i2) {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                EditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.musicLayout.getWaveformReady()) {
                    EditAudioBinding binding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.musicLayout.setOffset(i2);
                    return;
                } else if (editAudioFragment.hasBackgroundMusic()) {
                    EditAudioBinding binding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.musicLayout.setOffset(i2);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackLoaded() {
        switch (this.trackType) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackRefresh() {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                editAudioFragment.showVoiceTrack();
                EditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voiceLayout.applyTrimMarkers();
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                editAudioFragment2.showMusicTrack();
                EditAudioBinding binding2 = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding2);
                binding2.musicLayout.applyTrimMarkers();
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackReleased() {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                AudioClip audioClip = editAudioFragment.getMainActivity().getViewModel().voiceTrack.sourceInfo;
                Intrinsics.checkNotNull(audioClip);
                float f = (float) audioClip.sampleCount;
                AudioClip audioClip2 = editAudioFragment.getMainActivity().getViewModel().voiceTrack.sourceInfo;
                Intrinsics.checkNotNull(audioClip2);
                editAudioFragment.getAudioPlayer().setDuration(f / (audioClip2.sampleRate * 1.0f));
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                EditAudioBinding binding = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding);
                if (!binding.voiceLayout.getWaveformReady()) {
                    AudioClip audioClip3 = editAudioFragment2.getMainActivity().getViewModel().musicTrack.sourceInfo;
                    Intrinsics.checkNotNull(audioClip3);
                    float f2 = (float) audioClip3.sampleCount;
                    AudioClip audioClip4 = editAudioFragment2.getMainActivity().getViewModel().musicTrack.sourceInfo;
                    Intrinsics.checkNotNull(audioClip4);
                    editAudioFragment2.getAudioPlayer().setDuration(f2 / (audioClip4.sampleRate * 1.0f));
                    return;
                }
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackScaled(FilterTimeline filterTimeline, float f) {
        switch (this.trackType) {
            case 0:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                return;
            default:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                return;
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackTouchEnd() {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                editAudioFragment.flag = editAudioFragment.getAudioPlayer().isPlaying();
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                EditAudioBinding binding = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.voiceLayout.getWaveformReady()) {
                    if (editAudioFragment2.getMainActivity().getViewModel().voiceTrack.dirty) {
                        editAudioFragment2.flag = true;
                        editAudioFragment2.getAudioPlayer().pause();
                    } else {
                        editAudioFragment2.flag = false;
                    }
                }
                editAudioFragment2.pendingIndex = EditorViewModel.reelOffsets[1];
                return;
        }
    }
}
