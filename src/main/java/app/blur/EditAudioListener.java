/*
 * Passes events from the voice and music sound track layouts into EditAudioFragment. It keeps the
 * two layouts' offsets and playheads in line and drives the fragment's shared audio player. Each
 * callback switches on trackType. Many music branches first ask whether the voice waveform is
 * ready: when it is, music is aligned to voice, and in some branches, when it is not, music takes
 * over the player or sets its duration. fragment.flag and pendingIndex are written by
 * onTrackTouchEnd and read back by onTrackDragged and onLayoutChanged. That gives those three
 * callbacks shared state across one touch gesture.
 */
package app.blur;

import app.action.OffsetAction;
import app.audio.AudioClip;
import app.audio.FilterTimeline;
import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import app.editor.SoundTrackListener;
import audio.segment.CutFilter;
import audio.segment.Filter;
import audio.segment.SilenceFilter;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;
import kotlin.jvm.internal.Intrinsics;

// Listener for one of the two sound track layouts: trackType 0 is the voice track, any other value the music track.
public final class EditAudioListener implements SoundTrackListener {
    /**
     * Every binding read in this class is wrapped in checkNotNull, so a callback that reaches a
     * binding read while the fragment's binding is null throws instead of acting on a stale view.
     */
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

    /**
     * Only the music layout reacts here. A finished change to its extra offset is turned into one
     * undoable OffsetAction.
     */
    @Override // app.editor.SoundTrackListener
    public final void onLayoutChanged() {
        switch (this.trackType) {
            case 0:
                return;
            default:
                EditAudioFragment editAudioFragment = this.fragment;
                FragmentEditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                // Nothing is recorded while the music layout's playback ball is still being
                // touched, or while the voice waveform isn't ready.
                if (!binding.musicTrackLayout.getTouchingPlaybackBall()) {
                    FragmentEditAudioBinding binding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    if (binding2.voiceTrackLayout.getWaveformReady()) {
                        FragmentEditAudioBinding binding3 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        // pendingIndex is the baseline that onTrackTouchEnd stores from
                        // EditorViewModel.reelOffsets[1]. For example, a baseline of 4410 and a
                        // current extra offset of 8820 samples give a delta of 4410, while 2205
                        // would give -2205.
                        int offsetChanged = binding3.musicTrackLayout.getExtraOffsetInSamples() - editAudioFragment.pendingIndex;
                        // A zero delta pushes nothing, so a layout pass that leaves the offset
                        // where it was adds no undo entry.
                        if (Math.abs(offsetChanged) > 0) {
                            // The action carries the music track's mode and the signed delta. The
                            // toolbar is refreshed only on this path, after the push.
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

    /**
     * Only the second argument is read. It is a pixel position that the other layout is made to
     * follow.
     */
    @Override // app.editor.SoundTrackListener
    public final void onOffsetChanged(int i, int i2) {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                FragmentEditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                // With the music waveform loaded, the music playhead is set to the voice position.
                if (binding.musicTrackLayout.getWaveformReady()) {
                    FragmentEditAudioBinding binding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.musicTrackLayout.setPlaybackPx(i2);
                    if (editAudioFragment.getMainActivity().getViewModel().musicTrack.enabled) {
                        FilterTimeline filterTimeline = editAudioFragment.getMainActivity().getViewModel().musicTrack;
                        // The music track is stopped once the position reaches its right bound.
                        // With viewWidth 1000 and rightOffset 120 the bound is 880, so 879 does
                        // nothing while 880 or more clears enabled and pauses the player.
                        if (i2 >= filterTimeline.viewWidth - filterTimeline.rightOffset) {
                            editAudioFragment.getMainActivity().getViewModel().musicTrack.enabled = false;
                            editAudioFragment.getAudioPlayer().pause();
                            return;
                        }
                        return;
                    }
                    return;
                } else if (editAudioFragment.getHasBackgroundMusic()) {
                    // With no music waveform but with background music, forcePlaybackPosition is
                    // used in place of setPlaybackPx.
                    FragmentEditAudioBinding binding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.musicTrackLayout.forcePlaybackPosition(i2);
                    return;
                } else {
                    return;
                }
            default:
                // Music moves the voice layout only when there is background music and the voice
                // waveform is not ready. The voice layout then takes the music track's rightOffset
                // as its offset and extraLength as its playhead.
                EditAudioFragment editAudioFragment2 = this.fragment;
                if (editAudioFragment2.getHasBackgroundMusic()) {
                    FragmentEditAudioBinding binding4 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding4);
                    if (binding4.voiceTrackLayout.getWaveformReady()) {
                        return;
                    }
                    FragmentEditAudioBinding binding5 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding5);
                    binding5.voiceTrackLayout.setOffset(editAudioFragment2.getMainActivity().getViewModel().musicTrack.rightOffset);
                    FragmentEditAudioBinding binding6 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding6);
                    binding6.voiceTrackLayout.forcePlaybackPosition(editAudioFragment2.getMainActivity().getViewModel().musicTrack.extraLength);
                    return;
                }
                return;
        }
    }

    /**
     * Both branches take the same steps on their own track, in this order: they pass the track to
     * pushFiltersToNative, call resumeIfPlaying, and refresh split points only while that layout
     * is in splitting mode.
     */
    @Override // app.editor.SoundTrackListener
    public final void onPlaybackStarted() {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                EditAudioFragment.pushFiltersToNative(editAudioFragment.getMainActivity().getViewModel().voiceTrack);
                editAudioFragment.resumeIfPlaying();
                FragmentEditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.voiceTrackLayout.getSplitting()) {
                    editAudioFragment.getMainActivity().getViewModel().voiceTrack.updateSplits();
                    return;
                }
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                EditAudioFragment.pushFiltersToNative(editAudioFragment2.getMainActivity().getViewModel().musicTrack);
                editAudioFragment2.resumeIfPlaying();
                FragmentEditAudioBinding binding2 = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding2);
                if (binding2.musicTrackLayout.getSplitting()) {
                    editAudioFragment2.getMainActivity().getViewModel().musicTrack.updateSplits();
                    return;
                }
                return;
        }
    }

    /**
     * Either track type commits the fragment's edit; trackType makes no difference here.
     */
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

    /**
     * f is a time in seconds, because it goes straight to the player's seek and has seconds
     * subtracted from it. filter is the filter under the drag, or null for a plain scrub of the
     * playhead.
     */
    @Override // app.editor.SoundTrackListener
    public final void onTrackDragged(FilterTimeline filterTimeline, float f, Filter filter) {
        switch (this.trackType) {
            case 0:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                EditAudioFragment editAudioFragment = this.fragment;
                // The voice track is disabled on every voice drag, with or without a filter.
                editAudioFragment.getMainActivity().getViewModel().voiceTrack.enabled = false;
                if (filter == null) {
                    // flag is set by onTrackTouchEnd from isPlaying, so a scrub that ends while
                    // the player was running goes through seekAudio, and otherwise through a plain
                    // seekTo.
                    if (editAudioFragment.flag) {
                        EditAudioFragment.seekAudio(editAudioFragment, f);
                    } else {
                        editAudioFragment.getAudioPlayer().seekTo(f);
                    }
                }
                // Filter handling is skipped entirely while the voice track is suspended.
                if (filter != null && !editAudioFragment.getMainActivity().getViewModel().voiceTrack.suspended) {
                    // A SilenceFilter is not selected. The activity's prepareForFilterTime runs
                    // first, then the filter-time display opens for it.
                    if (filter instanceof SilenceFilter) {
                        editAudioFragment.getMainActivity().prepareForFilterTime();
                        FragmentEditAudioBinding binding = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding);
                        EditAudioFragment.showFilterTime(editAudioFragment, binding.voiceTrackLayout, filter);
                        return;
                    }
                    FragmentEditAudioBinding binding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    // Any other filter is selected. Only a CutFilter also starts splitting on the
                    // voice layout and updates button visibility.
                    EditAudioFragment.selectFilter(editAudioFragment, binding2.voiceTrackLayout, filter);
                    if (filter instanceof CutFilter) {
                        FragmentEditAudioBinding binding3 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        editAudioFragment.startSplitting(binding3.voiceTrackLayout);
                        editAudioFragment.updateButtonVisibility();
                        return;
                    }
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                EditAudioFragment editAudioFragment2 = this.fragment;
                // A music scrub with the voice loaded is mapped onto the voice timeline. Without
                // the voice loaded, music is scrubbed on its own.
                if (filter == null) {
                    FragmentEditAudioBinding binding4 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding4);
                    if (binding4.voiceTrackLayout.getWaveformReady()) {
                        // The music track's rightOffset, turned into seconds on its own timeline,
                        // is taken off the target. For example, f = 10.0 s with rightOffset worth
                        // 2.5 s seeks to 7.5 s.
                        float screenFloat = filterTimeline.pxToSeconds(filterTimeline.rightOffset);
                        if (editAudioFragment2.flag) {
                            EditAudioFragment.seekAudio(editAudioFragment2, f - screenFloat);
                        } else {
                            editAudioFragment2.getAudioPlayer().seekTo(f - screenFloat);
                        }
                    } else {
                        // Here music plays alone. It is disabled like the voice track in its own
                        // branch, and seekAudio or seekTo is chosen by whether the player is
                        // playing now, not by flag.
                        editAudioFragment2.getMainActivity().getViewModel().musicTrack.enabled = false;
                        if (editAudioFragment2.getAudioPlayer().isPlaying()) {
                            EditAudioFragment.seekAudio(editAudioFragment2, f);
                        } else {
                            editAudioFragment2.getAudioPlayer().seekTo(f);
                        }
                    }
                }
                // Filter handling mirrors the voice branch on the music layout, gated by
                // musicTrack.suspended.
                if (filter != null && !editAudioFragment2.getMainActivity().getViewModel().musicTrack.suspended) {
                    if (filter instanceof SilenceFilter) {
                        editAudioFragment2.getMainActivity().prepareForFilterTime();
                        FragmentEditAudioBinding binding5 = editAudioFragment2.binding;
                        Intrinsics.checkNotNull(binding5);
                        EditAudioFragment.showFilterTime(editAudioFragment2, binding5.musicTrackLayout, filter);
                        return;
                    }
                    FragmentEditAudioBinding binding6 = editAudioFragment2.binding;
                    Intrinsics.checkNotNull(binding6);
                    EditAudioFragment.selectFilter(editAudioFragment2, binding6.musicTrackLayout, filter);
                    if (filter instanceof CutFilter) {
                        FragmentEditAudioBinding binding7 = editAudioFragment2.binding;
                        Intrinsics.checkNotNull(binding7);
                        editAudioFragment2.startSplitting(binding7.musicTrackLayout);
                        editAudioFragment2.updateButtonVisibility();
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Both track types pause the shared player only when it is playing, so a stop on an idle
     * player has no effect.
     */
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

    /**
     * Each branch acts only while the fragment is added. Once it is detached the event is dropped.
     */
    @Override // app.editor.SoundTrackListener
    public final void onScrollChanged(int i) {
        EditAudioFragment editAudioFragment = this.fragment;
        switch (this.trackType) {
            case 0:
                if (editAudioFragment.isAdded()) {
                    FragmentEditAudioBinding binding = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    SoundTrackLayout voiceLayout = binding.voiceTrackLayout;
                    // A playback listener is created only when the layout has none, so repeated
                    // scroll events keep the first one.
                    if (voiceLayout.getPlaybackListener() == null) {
                        voiceLayout.setPlaybackListener(new PlaybackBallListener(editAudioFragment, 13, voiceLayout));
                    }
                    FragmentEditAudioBinding binding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    FilterTimeline soundTrack = binding3.voiceTrackLayout.getSoundTrack();
                    Intrinsics.checkNotNull(soundTrack);
                    // extraLength is in pixels, and the voice layout's own timeline turns it into
                    // seconds. The player is stopped and switched to the voice track, and the seek
                    // comes after setTrack so it targets the voice track.
                    float screenFloat = soundTrack.pxToSeconds(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                    editAudioFragment.getAudioPlayer().stop();
                    editAudioFragment.getAudioPlayer().setTrack(editAudioFragment.getMainActivity().getViewModel().voiceTrack);
                    editAudioFragment.getAudioPlayer().seekTo(screenFloat);
                    FragmentEditAudioBinding binding4 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    // A loaded music track is realigned to voice. Its offset becomes
                    // voiceTrack.leftOffset and its playhead voiceTrack.extraLength, then zoom
                    // bounds, envelope path and waveform are refreshed.
                    if (binding4.musicTrackLayout.getWaveformReady()) {
                        FragmentEditAudioBinding binding5 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding5);
                        binding5.musicTrackLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                        FragmentEditAudioBinding binding6 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding6);
                        binding6.musicTrackLayout.setPlaybackPx(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                        FragmentEditAudioBinding binding7 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding7);
                        binding7.musicTrackLayout.updateZoomBounds();
                        FragmentEditAudioBinding binding8 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding8);
                        binding8.musicTrackLayout.updateEnvelopePath();
                        FragmentEditAudioBinding binding9 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding9);
                        binding9.musicTrackLayout.getWaveform().invalidate();
                    } else if (editAudioFragment.getHasBackgroundMusic()) {
                        // With only background music, just the offset and a forced playhead are
                        // updated.
                        FragmentEditAudioBinding binding10 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding10);
                        binding10.musicTrackLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                        FragmentEditAudioBinding binding11 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding11);
                        binding11.musicTrackLayout.forcePlaybackPosition(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                    }
                    // Tool buttons and toolbar are refreshed on every path through the added
                    // branch.
                    editAudioFragment.updateToolButtons();
                    editAudioFragment.refreshToolbar();
                    return;
                }
                return;
            default:
                if (editAudioFragment.isAdded()) {
                    FragmentEditAudioBinding binding12 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding12);
                    SoundTrackLayout musicLayout = binding12.musicTrackLayout;
                    if (musicLayout.getPlaybackListener() == null) {
                        musicLayout.setPlaybackListener(new PlaybackBallListener(editAudioFragment, 13, musicLayout));
                    }
                    // hasSources is read once. It both picks the branch below and sets the master
                    // flag at the end.
                    boolean hasSources = editAudioFragment.getMainActivity().getViewModel().voiceTrack.hasSources();
                    FragmentEditAudioBinding binding14 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding14);
                    // With the voice loaded, music follows voice as in the voice branch, but
                    // without rebuilding the envelope path.
                    if (binding14.voiceTrackLayout.getWaveformReady()) {
                        FragmentEditAudioBinding binding15 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding15);
                        binding15.musicTrackLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                        FragmentEditAudioBinding binding16 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding16);
                        binding16.musicTrackLayout.setPlaybackPx(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                        FragmentEditAudioBinding binding17 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding17);
                        binding17.musicTrackLayout.updateZoomBounds();
                        FragmentEditAudioBinding binding18 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding18);
                        binding18.musicTrackLayout.getWaveform().invalidate();
                    } else if (!hasSources) {
                        // Without a ready voice waveform and without voice sources, music takes
                        // over the player. Its extra offset becomes its rightOffset and the size
                        // override goes to 0, then the player is stopped, switched to musicTrack
                        // and seeked to its extraLength in seconds. A voice track with sources but
                        // no ready waveform skips both realignments.
                        FragmentEditAudioBinding binding19 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding19);
                        binding19.musicTrackLayout.setExtraOffset(editAudioFragment.getMainActivity().getViewModel().musicTrack.rightOffset);
                        int i2 = MainActivity.iconSizePx;
                        MediaFileUtils.setSizeOverride(0);
                        FragmentEditAudioBinding binding20 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding20);
                        FilterTimeline soundTrack2 = binding20.musicTrackLayout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack2);
                        float screenFloat2 = soundTrack2.pxToSeconds(editAudioFragment.getMainActivity().getViewModel().musicTrack.extraLength);
                        editAudioFragment.getAudioPlayer().stop();
                        editAudioFragment.getAudioPlayer().setTrack(editAudioFragment.getMainActivity().getViewModel().musicTrack);
                        editAudioFragment.getAudioPlayer().seekTo(screenFloat2);
                    }
                    FragmentEditAudioBinding binding21 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding21);
                    // The music layout is master exactly when the voice track has no sources.
                    binding21.musicTrackLayout.setMaster(!hasSources);
                    editAudioFragment.updateToolButtons();
                    editAudioFragment.refreshToolbar();
                    return;
                }
                return;
        }
    }

    /**
     * Only the music track reacts, and only while the fragment is added. The size override becomes
     * i only when the voice waveform is ready; every other added path sets it to 0.
     */
    @Override // app.editor.SoundTrackListener
    public final void onPositionChanged(int i) {
        switch (this.trackType) {
            case 0:
                return;
            default:
                EditAudioFragment editAudioFragment = this.fragment;
                if (editAudioFragment.isAdded()) {
                    FragmentEditAudioBinding binding = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding);
                    if (binding.voiceTrackLayout.getWaveformReady()) {
                        FragmentEditAudioBinding binding2 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding2);
                        binding2.musicTrackLayout.setPlaybackPx(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                        int i2 = MainActivity.iconSizePx;
                        MediaFileUtils.setSizeOverride(i);
                        return;
                    } else if (editAudioFragment.getHasBackgroundMusic()) {
                        // Without a ready voice waveform but with background music, the voice
                        // layout is placed from the music track's rightOffset and extraLength
                        // before the override is cleared.
                        FragmentEditAudioBinding binding3 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding3);
                        binding3.voiceTrackLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().musicTrack.rightOffset);
                        FragmentEditAudioBinding binding4 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding4);
                        binding4.voiceTrackLayout.forcePlaybackPosition(editAudioFragment.getMainActivity().getViewModel().musicTrack.extraLength);
                    }
                    int i3 = MainActivity.iconSizePx;
                    MediaFileUtils.setSizeOverride(0);
                    return;
                }
                return;
        }
    }

    /**
     * The voice branch acts only while the activity's current fragment is a MainFragment.
     * Otherwise it returns before itemsEnabled is touched.
     */
    @Override // app.editor.SoundTrackListener
    public final void onSoundTrackSet(FilterTimeline filterTimeline) {
        EditAudioFragment editAudioFragment = this.fragment;
        switch (this.trackType) {
            case 0:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                if (!(editAudioFragment.getMainActivity().currentFragment instanceof MainFragment)) {
                    return;
                }
                FragmentEditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.musicTrackLayout.hasComposedFile()) {
                    if (editAudioFragment.getMainActivity().itemsEnabled) {
                        FragmentEditAudioBinding binding2 = editAudioFragment.binding;
                        Intrinsics.checkNotNull(binding2);
                        // When itemsEnabled is already true, the music extra offset is reset to 0
                        // before it is read for the size override below, so the override then
                        // becomes 0. Otherwise the existing offset is passed on.
                        binding2.musicTrackLayout.setExtraOffset(0);
                    }
                    FragmentEditAudioBinding binding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.musicTrackLayout.setPlaybackPx(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                    int i = MainActivity.iconSizePx;
                    FragmentEditAudioBinding binding4 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding4);
                    MediaFileUtils.setSizeOverride(binding4.musicTrackLayout.getExtraOffsetInSamples());
                    FragmentEditAudioBinding binding5 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding5);
                    binding5.musicTrackLayout.setMaster(false);
                } else if (editAudioFragment.getHasBackgroundMusic()) {
                    // With no composed music file, background music only has its playhead forced
                    // to the voice track's extraLength.
                    FragmentEditAudioBinding binding6 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding6);
                    binding6.musicTrackLayout.forcePlaybackPosition(editAudioFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                }
                // itemsEnabled is left true after any voice call that passed the MainFragment
                // check, so a later call that finds it still true takes the reset above.
                editAudioFragment.getMainActivity().itemsEnabled = true;
                return;
            default:
                Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
                // The music branch always sets the size override to the music layout's current
                // extra offset in samples. The voice layout is re-offset to voiceTrack.leftOffset
                // only when it has a composed file.
                int i2 = MainActivity.iconSizePx;
                FragmentEditAudioBinding binding7 = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding7);
                MediaFileUtils.setSizeOverride(binding7.musicTrackLayout.getExtraOffsetInSamples());
                FragmentEditAudioBinding binding8 = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding8);
                if (binding8.voiceTrackLayout.hasComposedFile()) {
                    FragmentEditAudioBinding binding9 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding9);
                    binding9.voiceTrackLayout.setOffset(editAudioFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                    return;
                }
                return;
        }
    }

    /**
     * Only a voice layout size change has an effect. Its second argument becomes the music
     * layout's offset when the music waveform is ready or background music exists, and otherwise
     * nothing happens.
     */
    @Override // app.editor.SoundTrackListener
    public final void onSizeChanged(int i, int i2) {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                FragmentEditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.musicTrackLayout.getWaveformReady()) {
                    FragmentEditAudioBinding binding2 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding2);
                    binding2.musicTrackLayout.setOffset(i2);
                    return;
                } else if (editAudioFragment.getHasBackgroundMusic()) {
                    FragmentEditAudioBinding binding3 = editAudioFragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    binding3.musicTrackLayout.setOffset(i2);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Neither track type does anything for this event.
     */
    @Override // app.editor.SoundTrackListener
    public final void onTrackLoaded() {
        switch (this.trackType) {
            case 0:
                return;
            default:
                return;
        }
    }

    /**
     * Each branch shows its own track's panel first, then lays out that layout's markers again.
     */
    @Override // app.editor.SoundTrackListener
    public final void onTrackRefresh() {
        switch (this.trackType) {
            case 0:
                EditAudioFragment editAudioFragment = this.fragment;
                editAudioFragment.showVoiceTrackPanel();
                FragmentEditAudioBinding binding = editAudioFragment.binding;
                Intrinsics.checkNotNull(binding);
                binding.voiceTrackLayout.layoutMarkers();
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                editAudioFragment2.showMusicTrack();
                FragmentEditAudioBinding binding2 = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding2);
                binding2.musicTrackLayout.layoutMarkers();
                return;
        }
    }

    /**
     * The player's duration is sampleCount divided by sampleRate, in seconds. For example, 441000
     * samples at 44100 Hz gives 10.0 s. sourceInfo must be set, or checkNotNull throws.
     */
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
                FragmentEditAudioBinding binding = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding);
                // Music sets the duration only when the voice waveform isn't ready, so the voice
                // track's duration stands whenever voice is loaded.
                if (!binding.voiceTrackLayout.getWaveformReady()) {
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

    /**
     * Both branches only check soundTrack for null, throwing if it is, and do nothing else.
     */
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
                // flag records whether the player was running when the voice touch ended.
                // onTrackDragged reads it to choose between seekAudio and seekTo.
                editAudioFragment.flag = editAudioFragment.getAudioPlayer().isPlaying();
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.fragment;
                FragmentEditAudioBinding binding = editAudioFragment2.binding;
                Intrinsics.checkNotNull(binding);
                // With the voice loaded, a dirty voice track sets flag to true and pauses the
                // player, and a clean one clears flag. Without the voice loaded, flag keeps its
                // earlier value.
                if (binding.voiceTrackLayout.getWaveformReady()) {
                    if (editAudioFragment2.getMainActivity().getViewModel().voiceTrack.dirty) {
                        editAudioFragment2.flag = true;
                        editAudioFragment2.getAudioPlayer().pause();
                    } else {
                        editAudioFragment2.flag = false;
                    }
                }
                // The music touch stores reelOffsets[1] as the baseline that onLayoutChanged
                // subtracts from the music extra offset to size the undoable shift.
                editAudioFragment2.pendingIndex = EditorViewModel.reelOffsets[1];
                return;
        }
    }
}
