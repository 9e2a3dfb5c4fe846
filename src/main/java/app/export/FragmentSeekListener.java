/*
 * Reacts to sound-track view events for a MainFragment. Scale and drag events seek through
 * MainFragment.seekTrack, a stop pauses the player, and other events sync offsets and size
 * overrides between the music and voice tracks. onTrackTouchEnd and onLayoutChanged work as a
 * pair: touch end records EditorViewModel.reelOffsets[1] in the fragment's lastIndex. A later
 * layout change turns the difference between the music track's current extra offset and that
 * baseline into an undoable OffsetAction. Several callbacks are empty and ignore their events.
 */
package app.export;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;

import app.action.OffsetAction;
import app.audio.FilterTimeline;
import app.blur.MediaFileUtils;
import app.editor.SoundTrackListener;
import audio.segment.Filter;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentSeekListener implements SoundTrackListener {
    public final MainFragment fragment;

    public FragmentSeekListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackScaled(FilterTimeline filterTimeline, float f) {
        Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
        // Scaling and dragging (onTrackDragged below) share the same seek, so both gestures move
        // playback the same way.
        MainFragment.seekTrack(f, fragment, filterTimeline);
    }

    @Override // app.editor.SoundTrackListener
    public void onTrackReleased() {
    }

    @Override // app.editor.SoundTrackListener
    public void onPlaybackStarted() {
    }

    @Override // app.editor.SoundTrackListener
    public final void onPlaybackStopped() {
        MainFragment mainFragment = fragment;
        // Pauses only when the player reports it is playing, so a stop event on a paused player
        // does nothing.
        if (mainFragment.getPlayer().playing) {
            mainFragment.getPlayer().pause();
        }
    }

    @Override // app.editor.SoundTrackListener
    public void onTrackLoaded() {
    }

    @Override // app.editor.SoundTrackListener
    public final void onScrollChanged(int i) {
        MainFragment mainFragment = fragment;
        // Skips the call while the fragment is not attached, because restorePlayback works on the
        // fragment's own views and player.
        if (mainFragment.isAdded()) {
            MainFragment.restorePlayback(mainFragment);
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackCleared() {
        MainFragment.resumeIfPlaying(fragment);
    }

    @Override // app.editor.SoundTrackListener
    public final void onSoundTrackSet(FilterTimeline filterTimeline) {
        Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
        int i = MainActivity.iconSizePx;
        MainFragment mainFragment = fragment;
        // Sets the size override to the music track's extra offset, measured in samples.
        MediaFileUtils.setSizeOverride(mainFragment.getMusicTrack().getExtraOffsetInSamples());
        int bgColor = EditorViewModel.bgColor;
        EditorViewModel.normFactors = JNI.companion.getNormFactors();
        // Only a voice track with a composed file takes the view model's voice leftOffset;
        // otherwise the voice offset is left unchanged.
        if (mainFragment.getVoiceTrack().hasComposedFile()) {
            mainFragment.getVoiceTrack().setOffset(mainFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onLayoutChanged() {
        MainFragment mainFragment = fragment;
        // No undo entry is made while the playback ball is being touched or before the voice
        // waveform is ready, since the offset may still be moving.
        if (mainFragment.getMusicTrack().getTouchingPlaybackBall() || !mainFragment.getVoiceTrack().getWaveformReady()) {
            return;
        }
        // Offset change since the last touch end, e.g. extra offset 1200 with lastIndex 1000 gives
        // 200, and an OffsetAction of 200 is pushed with the music track's mode. A change of 0
        // pushes nothing.
        int extraOffsetInSamples = mainFragment.getMusicTrack().getExtraOffsetInSamples() - mainFragment.lastIndex;
        if (Math.abs(extraOffsetInSamples) > 0) {
            mainFragment.getMainActivity().getViewModel().pushUndo(new OffsetAction(mainFragment.getMainActivity(), mainFragment.getMainActivity().getViewModel().musicTrack.mode, extraOffsetInSamples));
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackTouchEnd() {
        MainFragment mainFragment = fragment;
        if (mainFragment.getVoiceTrack().getWaveformReady()) {
            // A dirty voice track pauses playback and sets pausedForSeek. A clean one clears that
            // flag so a later resume does not treat playback as paused for a seek.
            if (mainFragment.getMainActivity().getViewModel().voiceTrack.dirty) {
                mainFragment.pausedForSeek = true;
                mainFragment.getPlayer().pause();
            } else {
                mainFragment.pausedForSeek = false;
            }
        }
        // Updates the baseline on every touch end, even when the waveform is not ready, so the
        // next onLayoutChanged measures only the change made after this touch.
        mainFragment.lastIndex = EditorViewModel.reelOffsets[1];
    }

    @Override // app.editor.SoundTrackListener
    public void onSizeChanged(int i, int i2) {
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackDragged(FilterTimeline filterTimeline, float f, Filter filter) {
        Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
        MainFragment.seekTrack(f, fragment, filterTimeline);
    }

    @Override // app.editor.SoundTrackListener
    public void onTrackRefresh() {
    }

    @Override // app.editor.SoundTrackListener
    public final void onOffsetChanged(int i, int i2) {
    }

    @Override // app.editor.SoundTrackListener
    public final void onPositionChanged(int i) {
        MainFragment mainFragment = fragment;
        if (mainFragment.isAdded()) {
            // With a ready voice waveform, the music track's playback pixel follows the voice
            // track's extraLength and the override takes the new position. Without one, the
            // override is reset to 0.
            if (mainFragment.getVoiceTrack().getWaveformReady()) {
                mainFragment.getMusicTrack().setPlaybackPx(mainFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                int i2 = MainActivity.iconSizePx;
                MediaFileUtils.setSizeOverride(i);
            } else {
                int i3 = MainActivity.iconSizePx;
                MediaFileUtils.setSizeOverride(0);
            }
        }
    }
}
