/*
 * Maps a numeric action id to one operation on the edit-audio fragment, run when invoke is called
 * with no arguments and always returning Unit. Ids 0 and 1 set which track the modify-tracks
 * screen handles before navigating there, and 2 opens a zoom ruler panel. Ids 3 to 6 reset or
 * filter the voice or music layout, 9 and 10 undo or redo through the view model and resync the
 * affected track, and 15 and 16 rebuild the audio engine. Pausing (7, 8, 12, 13), resuming (14)
 * and processing the music track (11) go straight to the fragment. Every id that touches a layout
 * needs a non-null fragment binding.
 */
package app.blur;

import android.view.LayoutInflater;
import android.view.View;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.R;
import com.pellania.myviews.RulerDecimal;
import com.pellania.myviews.SoundTrackLayout;

import app.action.ActionGroup;
import app.action.EditAction;
import app.action.OffsetAction;
import app.audio.FilterTimeline;
import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import audio.segment.Filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EditAudioAction implements Function0 {

    /**
     * Selects the branch in invoke; ids outside 0 to 16 fall to the default branch.
     */
    public final int actionId;
    public final EditAudioFragment fragment;

    public EditAudioAction(EditAudioFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int actionId = this.actionId;
        EditAudioFragment fragment = this.fragment;

        Unit unit = Unit.INSTANCE;
        switch (actionId) {
            case 0:
                // The static trackToUpdate is set to 0 here and to 1 in the next case, before the
                // same navigation.
                EditorViewModel.trackToUpdate = 0;
                fragment.onActionClicked(R.id.modifyTracksFragment);
                return unit;
            case 1:
                EditorViewModel.trackToUpdate = 1;
                fragment.onActionClicked(R.id.modifyTracksFragment);
                return unit;
            // Stops each track whose waveform is ready before the zoom panel opens, disables the
            // activity's items and sets the fragment's dialog state to 1.
            case 2: {
                FragmentEditAudioBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                if (binding.voiceTrackLayout.getWaveformReady()) {
                    FragmentEditAudioBinding voiceBinding = fragment.binding;
                    Intrinsics.checkNotNull(voiceBinding);
                    voiceBinding.voiceTrackLayout.getSoundTrack().stopPlayback(null);
                }
                FragmentEditAudioBinding binding1 = fragment.binding;
                Intrinsics.checkNotNull(binding1);
                if (binding1.musicTrackLayout.getWaveformReady()) {
                    FragmentEditAudioBinding musicBinding = fragment.binding;
                    Intrinsics.checkNotNull(musicBinding);
                    musicBinding.musicTrackLayout.getSoundTrack().stopPlayback(null);
                }
                fragment.getMainActivity().itemsEnabled = false;
                fragment.setDialogState(1);
                FragmentEditAudioBinding binding2 = fragment.binding;
                Intrinsics.checkNotNull(binding2);
                int zoomLevel;
                int rulerValue;
                // The ruler shows the inverse of the zoom level of the first track with a waveform
                if (binding2.voiceTrackLayout.getWaveformReady()) {
                    FragmentEditAudioBinding binding3 = fragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    zoomLevel = binding3.voiceTrackLayout.getZoomLevel();
                    // Example: zoom level 1 gives a ruler value of 3; when neither waveform is
                    // ready, the ruler starts at 2.
                    rulerValue = 4 - zoomLevel;
                } else {
                    FragmentEditAudioBinding binding3 = fragment.binding;
                    Intrinsics.checkNotNull(binding3);
                    if (!binding3.musicTrackLayout.getWaveformReady()) {
                        rulerValue = 2;
                    } else {
                        FragmentEditAudioBinding binding4 = fragment.binding;
                        Intrinsics.checkNotNull(binding4);
                        zoomLevel = binding4.musicTrackLayout.getZoomLevel();
                        rulerValue = 4 - zoomLevel;
                    }
                }
                LayoutInflater layoutInflater = fragment.getMainActivity().getLayoutInflater();
                FragmentEditAudioBinding rootBinding = fragment.binding;
                Intrinsics.checkNotNull(rootBinding);
                View panel = layoutInflater.inflate(2131558506, rootBinding.root).findViewById(2131362799);
                View rulerView = panel.findViewById(2131362798);
                Intrinsics.checkNotNullExpressionValue(rulerView, "findViewById(...)");
                RulerDecimal ruler = (RulerDecimal) rulerView;
                ruler.setBgColor(-15987700);
                ruler.setRange(4.0f, 1.0f);
                ruler.setCurrentValue(rulerValue);
                // Ruler value changes and panel clicks are routed back to the fragment through
                // listener objects tagged 1.
                ruler.setOnVisibleValueChanged(new RulerValueListener(fragment, 1));
                panel.setOnClickListener(new EditAudioClickListener(fragment, 1));
                // Fades the panel in and raises it above the fragment's other views before the
                // toolbar is refreshed.
                com.bumptech.glide.e_2.fadeIn(panel);
                panel.bringToFront();
                fragment.refreshToolbar();
                return unit;
            }
            case 3: {
                FragmentEditAudioBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                com.pellania.myviews.SoundTrackLayout layout = binding.voiceTrackLayout;
                // The voice layout here and the music layout in case 4 are reset with the same two
                // true flags.
                fragment.resetTrack(layout, true, true);
                return unit;
            }
            case 4: {
                FragmentEditAudioBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                com.pellania.myviews.SoundTrackLayout layout = binding.musicTrackLayout;
                fragment.resetTrack(layout, true, true);
                return unit;
            }
            case 5: {
                FragmentEditAudioBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                com.pellania.myviews.SoundTrackLayout layout = binding.voiceTrackLayout;
                Intrinsics.checkNotNullExpressionValue(layout, "voiceTrackLayout");
                // The filter is applied to the voice layout here and to the music layout in case
                // 6.
                fragment.applyFilterToTrack(layout, true);
                return unit;
            }
            case 6: {
                FragmentEditAudioBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                com.pellania.myviews.SoundTrackLayout layout = binding.musicTrackLayout;
                Intrinsics.checkNotNullExpressionValue(layout, "musicTrackLayout");
                fragment.applyFilterToTrack(layout, true);
                return unit;
            }
            case 7:
                fragment.pausePlayback();
                return unit;
            case 8:
                fragment.pausePlayback();
                return unit;
            case 9: {
                // A null step skips all track work; the toolbar is refreshed either way.
                EditAction step = fragment.getMainActivity().getViewModel().undo();
                if (step != null) {
                    SoundTrackLayout layout;
                    // trackIndex 0 selects the voice layout, and any other index the music layout.
                    if (step.trackIndex == 0) {
                        FragmentEditAudioBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        layout = binding.voiceTrackLayout;
                    } else {
                        FragmentEditAudioBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        layout = binding.musicTrackLayout;
                    }
                    // Filter changes and grouped actions resync the layout's FilterTimeline with
                    // the fragment and redraw its waveform filters.
                    if (step.filter instanceof Filter || step instanceof ActionGroup) {
                        FilterTimeline soundTrack = layout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack);
                        EditAudioFragment.syncSoundTrack(fragment, soundTrack);
                        layout.redrawWaveformFilters();
                    }
                    // Every step except an OffsetAction pushes the matching view-model track's
                    // filters to the native side; offset-only steps skip it.
                    if (!(step instanceof OffsetAction)) {
                        EditAudioFragment.pushFiltersToNative(step.trackIndex == 0
                                ? fragment.getMainActivity().getViewModel().voiceTrack
                                : fragment.getMainActivity().getViewModel().musicTrack);
                    }
                }
                fragment.refreshToolbar();
                return unit;
            }
            case 10: {
                // Mirrors the undo branch, using the step returned by redo.
                EditAction step = fragment.getMainActivity().getViewModel().redo();
                if (step != null) {
                    SoundTrackLayout layout;
                    if (step.trackIndex == 0) {
                        FragmentEditAudioBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        layout = binding.voiceTrackLayout;
                    } else {
                        FragmentEditAudioBinding binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        layout = binding.musicTrackLayout;
                    }
                    if (step.filter instanceof Filter || step instanceof ActionGroup) {
                        FilterTimeline soundTrack = layout.getSoundTrack();
                        Intrinsics.checkNotNull(soundTrack);
                        EditAudioFragment.syncSoundTrack(fragment, soundTrack);
                        layout.redrawWaveformFilters();
                    }
                    if (!(step instanceof OffsetAction)) {
                        EditAudioFragment.pushFiltersToNative(step.trackIndex == 0
                                ? fragment.getMainActivity().getViewModel().voiceTrack
                                : fragment.getMainActivity().getViewModel().musicTrack);
                    }
                }
                fragment.refreshToolbar();
                return unit;
            }
            case 11: {
                FragmentEditAudioBinding binding = fragment.binding;
                Intrinsics.checkNotNull(binding);
                com.pellania.myviews.SoundTrackLayout layout = binding.musicTrackLayout;
                Intrinsics.checkNotNullExpressionValue(layout, "musicTrackLayout");
                fragment.processAudioTrack(layout);
                return unit;
            }
            case 12:
                fragment.pausePlayback();
                return unit;
            case 13:
                fragment.pausePlayback();
                return unit;
            case 14:
                fragment.resumeIfPlaying();
                return unit;
            case 15: {
                int i = EditorViewModel.bgColor;
                // Rebuilds the engine from the view model's soundFiles and both tracks, then
                // resumes playback through the fragment.
                ProjectUtils.prepareAudioEngine(fragment.getMainActivity().getViewModel().soundFiles, fragment.getMainActivity().getViewModel().voiceTrack, fragment.getMainActivity().getViewModel().musicTrack);
                fragment.resumeIfPlaying();
                return unit;
            }
            case 16: {
                int i = EditorViewModel.bgColor;
                ProjectUtils.prepareAudioEngine(fragment.getMainActivity().getViewModel().soundFiles, fragment.getMainActivity().getViewModel().voiceTrack, fragment.getMainActivity().getViewModel().musicTrack);
                fragment.resumeIfPlaying();
                return unit;
            }
            default:
                // Any id not listed hides the please-wait indicator and then asks the activity to
                // show an interstitial if one is ready.
                fragment.getMainActivity().hidePleaseWait();
                fragment.getMainActivity().showInterstitialIfReady();
                return unit;
        }
    }
}
