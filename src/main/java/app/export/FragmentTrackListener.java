/*
 * Reacts to sound-track view events for a MainFragment, mainly keeping the music track in step
 * with the voice track and the thumbnail strip. Scale and drag start a fade through
 * startFadeTrack. onTrackTouchEnd sets trackUpdating, and onTrackLoaded clears it;
 * PlaybackListener.onOffsetUpdated ignores offsets while that flag is set. A scroll event with
 * value 0 runs the editor setup: it syncs the music track, shows the voice options button,
 * prepares the audio engine if needed, applies zoom and locks the drawer. Size and offset events
 * act only for index 0.
 */
package app.export;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.databinding.ActivityMainBinding;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.JNI;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.R;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.FilterTimeline;
import app.blur.MediaFileUtils;
import app.editor.SoundTrackListener;
import audio.segment.Filter;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentTrackListener implements SoundTrackListener {
    public final MainFragment fragment;

    public FragmentTrackListener(MainFragment mainFragment) {
        this.fragment = mainFragment;
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackScaled(FilterTimeline filterTimeline, float f) {
        Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
        fragment.startFadeTrack(filterTimeline, f);
    }

    @Override // app.editor.SoundTrackListener
    public void onTrackReleased() {
    }

    @Override // app.editor.SoundTrackListener
    public void onPlaybackStarted() {
    }

    @Override // app.editor.SoundTrackListener
    public void onPlaybackStopped() {
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackLoaded() {
        MainFragment mainFragment = fragment;
        // Ends the update window that onTrackTouchEnd opened, then resumes playback by toggling
        // only if resumeAfterSeek is set.
        mainFragment.trackUpdating = false;
        if (mainFragment.resumeAfterSeek) {
            mainFragment.getPlayer().togglePlayback();
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onScrollChanged(int i) {
        MainFragment mainFragment = fragment;
        if (mainFragment.isAdded()) {
            // Any nonzero value just restores playback and stops here; only 0 runs the setup
            // below.
            if (i != 0) {
                MainFragment.restorePlayback(mainFragment);
                return;
            }
            // The music track copies the voice track's leftOffset and extraLength and then
            // redraws. This happens only once its waveform is ready, because there is nothing to
            // draw before that.
            if (mainFragment.getMusicTrack().getWaveformReady()) {
                mainFragment.getMusicTrack().setOffset(mainFragment.getMainActivity().getViewModel().voiceTrack.leftOffset);
                mainFragment.getMusicTrack().setPlaybackPx(mainFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                mainFragment.getMusicTrack().updateZoomBounds();
                mainFragment.getMusicTrack().updateEnvelopePath();
                mainFragment.getMusicTrack().getWaveform().invalidate();
            }
            mainFragment.setButtonState(R.id.voiceOptions, false, true);
            mainFragment.updateToolbar();
            e_2.showView(mainFragment.getMainPanel().getQmVoiceOptions());
            mainFragment.getMainPanel().getQmVoiceOptions().setOnClickListener(new MainFragmentClickListener(mainFragment, 8));
            // The engine is prepared from the view model's sound files and both tracks only when
            // the native side reports no loaded sources, so repeated scroll-0 events do not load
            // it again.
            if (!JNI.companion.sourcesAreLoaded()) {
                int bgColor = EditorViewModel.bgColor;
                ProjectUtils.prepareAudioEngine(mainFragment.getMainActivity().getViewModel().soundFiles, mainFragment.getMainActivity().getViewModel().voiceTrack, mainFragment.getMainActivity().getViewModel().musicTrack);
            }
            if (!mainFragment.getMainActivity().getViewModel().vidThumbnails.isEmpty()) {
                // Zoom is mirrored around 4: zoomLevel 1 gives 3, and zoomLevel 4 gives 0. It runs
                // only when the view model holds thumbnails.
                mainFragment.applyZoomValue(4 - EditorViewModel.zoomLevel);
            }
            ActivityMainBinding pi = mainFragment.getMainActivity().binding;
            // An unset binding throws through throwUninitializedPropertyAccessException; the throw
            // null after it is never reached. Mode 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED.
            if (pi != null) {
                pi.drawerLayout.setDrawerLockMode(1);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override // app.editor.SoundTrackListener
    public void onTrackCleared() {
    }

    @Override // app.editor.SoundTrackListener
    public final void onSoundTrackSet(FilterTimeline filterTimeline) {
        Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
        MainFragment mainFragment = fragment;
        // Works only while MainFragment is the activity's current fragment, so events arriving
        // during other screens change nothing.
        if (mainFragment.getMainActivity().currentFragment instanceof MainFragment) {
            int bgColor = EditorViewModel.bgColor;
            EditorViewModel.normFactors = JNI.companion.getNormFactors();
            mainFragment.getMainActivity().getViewModel().updateSlotTime();
            mainFragment.getMainActivity().getViewModel().roundThumbnailOffsets();
            RecyclerView.Adapter adapter = mainFragment.thumbnailsAdapter;
            // An unset thumbnails adapter throws instead of silently skipping the refresh.
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fgThumbnailsAdapter");
                throw null;
            }
            adapter.notifyDataSetChanged();
            // Only a mode-0 track changes the music offset and the itemsEnabled flag.
            if (filterTimeline.mode == 0) {
                if (mainFragment.getMusicTrack().hasComposedFile()) {
                    if (mainFragment.getMainActivity().itemsEnabled) {
                        mainFragment.getMusicTrack().setExtraOffset(0);
                    }
                    mainFragment.getMusicTrack().setPlaybackPx(mainFragment.getMainActivity().getViewModel().voiceTrack.extraLength);
                    int i = MainActivity.iconSizePx;
                    MediaFileUtils.setSizeOverride(mainFragment.getMusicTrack().getExtraOffsetInSamples());
                    // Cleared after the offset, playback pixel and size override have been synced.
                    mainFragment.getMusicTrack().offsetDirty = false;
                }
                mainFragment.getMainActivity().itemsEnabled = true;
            }
        }
    }

    @Override // app.editor.SoundTrackListener
    public void onLayoutChanged() {
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackTouchEnd() {
        MainFragment mainFragment = fragment;
        mainFragment.trackUpdating = true;
        // Records whether the player was playing at touch end, before resumeIfPlaying can change
        // that state.
        mainFragment.pausedForSeek = mainFragment.getPlayer().playing;
        MainFragment.resumeIfPlaying(mainFragment);
    }

    @Override // app.editor.SoundTrackListener
    public final void onSizeChanged(int i, int i2) {
        // Only index 0 moves the thumbnails and the music offset to i2; other indexes are ignored.
        if (i == 0) {
            MainFragment mainFragment = fragment;
            mainFragment.scrollThumbnailsTo(i2, false);
            // Any size change at index 0 turns auto-scroll off.
            if (mainFragment.autoScrollEnabled) {
                mainFragment.autoScrollEnabled = false;
            }
            if (mainFragment.getMusicTrack().getWaveformReady()) {
                mainFragment.getMusicTrack().setOffset(i2);
            }
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onTrackDragged(FilterTimeline filterTimeline, float f, Filter filter) {
        Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
        fragment.startFadeTrack(filterTimeline, f);
    }

    @Override // app.editor.SoundTrackListener
    public void onTrackRefresh() {
    }

    @Override // app.editor.SoundTrackListener
    public final void onOffsetChanged(int i, int i2) {
        // Only index 0 updates the music playback pixel, and only once its waveform is ready.
        if (i == 0) {
            MainFragment mainFragment = fragment;
            if (mainFragment.getMusicTrack().getWaveformReady()) {
                mainFragment.getMusicTrack().setPlaybackPx(i2);
            }
        }
    }

    @Override // app.editor.SoundTrackListener
    public final void onPositionChanged(int i) {
        MainFragment mainFragment = fragment;
        // checkNotNull throws if the music track has no sound track. scrollOffset is reset to
        // rightOffset before the zoom bounds are recomputed.
        if (mainFragment.getMainActivity().isMainFragmentShown()) {
            FilterTimeline soundTrack = mainFragment.getMusicTrack().getSoundTrack();
            Intrinsics.checkNotNull(soundTrack);
            FilterTimeline soundTrack2 = mainFragment.getMusicTrack().getSoundTrack();
            Intrinsics.checkNotNull(soundTrack2);
            soundTrack.scrollOffset = soundTrack2.rightOffset;
            mainFragment.getMusicTrack().updateZoomBounds();
            SoundTrackLayout musicTrack = mainFragment.getMusicTrack();
            float f = EditorViewModel.markerPos;
            FilterTimeline filterTimeline = musicTrack.getSoundTrack();
            if (filterTimeline != null) {
                // Position is scrollOffset plus the marker position, truncated by the int cast,
                // e.g. 500 + 120.7 gives 620. It is not applied if the sound track is null.
                musicTrack.setPlaybackPosition((int) (filterTimeline.scrollOffset + f), false);
            }
        }
    }
}
