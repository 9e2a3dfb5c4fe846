/*
 * Runs one of several edit-audio callbacks chosen by type, each working on the fragment and one
 * sound track layout. Type 0 splits the selected filter's range into new filters, pushes that
 * change onto the view model's undo stack, restores the track's scroll offset and refreshes the
 * fragment. Type 1 deletes the selection. Types 2 and 3 start a waveform refresh coroutine with a
 * callback, and type 3's callback is this class again, with a default branch that deletes the
 * selection or commits the edit.
 */
package app.blur;

import app.action.ActionGroup;
import app.action.OffsetAction;
import app.audio.FilterTimeline;
import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import audio.segment.Filter;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class EditAudioAction2 implements Function0 {
    /**
     * Selects the branch in invoke: 0 to 3 as described, and any other value the delete-or-commit
     * branch.
     */
    public final int type;
    public final EditAudioFragment fragment;
    public final SoundTrackLayout soundTrackLayout;

    public EditAudioAction2(EditAudioFragment fragment, SoundTrackLayout soundTrackLayout, int type) {
        this.type = type;
        this.fragment = fragment;
        this.soundTrackLayout = soundTrackLayout;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                SoundTrackLayout cty = this.soundTrackLayout;
                FilterTimeline soundTrack = cty.getSoundTrack();
                Intrinsics.checkNotNull(soundTrack);
                // Both offsets are captured before splitFilterRange runs, so the extra offset can
                // be compared with its later value and the left offset can be restored afterwards.
                int offsetPrev = soundTrack.leftOffset;
                int extraOffsetIPrev = cty.getExtraOffsetInSamples();
                FilterTimeline soundTrack2 = cty.getSoundTrack();
                Intrinsics.checkNotNull(soundTrack2);
                Filter selectedFilter = soundTrack2.selectedFilter;
                // Without a selected filter nothing is split or pushed; only the waveform states
                // and the view model are refreshed.
                if (selectedFilter != null) {
                    int filterStart = selectedFilter.start;
                    int filterEnd = selectedFilter.end;
                    FilterTimeline soundTrack3 = cty.getSoundTrack();
                    Intrinsics.checkNotNull(soundTrack3);
                    // The filter start is converted to pixels before the split so it can be
                    // subtracted from the saved offsets further down.
                    int startPixels = soundTrack3.sampleToPx(filterStart);
                    ArrayList splitFilters = cty.splitFilterRange(filterStart, filterEnd);
                    MainActivity activity = this.fragment.getMainActivity();
                    FilterTimeline soundTrack4 = cty.getSoundTrack();
                    Intrinsics.checkNotNull(soundTrack4);
                    // Wraps the filters returned by the split, together with the track's mode,
                    // into a single undoable action.
                    ActionGroup actionGroup = new ActionGroup(activity, soundTrack4.mode, splitFilters);
                    if (cty.getNReel() == 1) {
                        FragmentEditAudioBinding binding = this.fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        if (binding.musicTrackLayout.getWaveformReady()) {
                            // Reads the extra offset again after the split; for example, 5000
                            // after, 2000 before and a filter start of 1000 give an offset of 2000
                            // samples.
                            int offset = cty.getExtraOffsetInSamples() - extraOffsetIPrev - filterStart;
                            OffsetAction offsetAction = new OffsetAction(fragment.getMainActivity(), cty.getNReel(), offset);
                            ArrayList actions = new ArrayList<>();
                            actions.add(actionGroup);
                            actions.add(offsetAction);
                            // The split and the offset change are pushed as one group for this
                            // reel.
                            fragment.getMainActivity().getViewModel().pushUndo(new ActionGroup(actions, cty.getNReel()));
                        }
                        else {
                            // When the music waveform is not ready, no offset action is recorded
                            // and the track's offset is reset to 0.
                            this.fragment.getMainActivity().getViewModel().pushUndo(actionGroup);
                            cty.setOffset(0);
                        }
                    }
                    else {
                        this.fragment.getMainActivity().getViewModel().pushUndo(actionGroup);
                        cty.setOffset(0);
                    }
                    this.fragment.refreshToolbar();
                    this.fragment.saveSettings();
                    cty.getWaveform().setShowBorders(false);
                    FilterTimeline soundTrack5 = cty.getSoundTrack();
                    Intrinsics.checkNotNull(soundTrack5);
                    soundTrack5.suspended = false;
                    this.fragment.getAudioPlayer().setPositionClamped(0.0F);
                    FragmentEditAudioBinding ctyBind = this.fragment.binding;
                    Intrinsics.checkNotNull(ctyBind);
                    // Only one of the two tracks has a waveform loaded
                    if (ctyBind.musicTrackLayout.getWaveformReady() != ctyBind.voiceTrackLayout.getWaveformReady()) {
                        int offsetWhole;
                        if (cty.getNReel() == 0) {
                            // Restores the pre-split scroll shifted by the filter start and
                            // clamped at 0: a saved offset of 300 with a start of 120 pixels gives
                            // 180, and with 400 pixels gives 0.
                            offsetWhole = Math.max(0, offsetPrev - startPixels);
                            cty.setOffset(offsetWhole);
                        }
                        else {
                            // Reels other than 0 restore through the extra offset instead, with
                            // the same subtraction and clamp.
                            offsetWhole = Math.max(0, extraOffsetIPrev - startPixels);
                            cty.setExtraOffset(offsetWhole);
                        }
                        cty.startFlingFromPlayhead();
                    }
                    else if (cty.getNReel() == 1) {
                        cty.setExtraOffset(0);
                    }
                    FilterTimeline soundTrack6 = cty.getSoundTrack();
                    Intrinsics.checkNotNull(soundTrack6);
                    EditAudioFragment.syncSoundTrack(this.fragment, soundTrack6);
                    this.fragment.animateTrackCollapse(cty);
                    this.fragment.updateButtonVisibility();
                    // Marks that there are changes to save; the field is static, so it is not tied
                    // to one view model instance.
                    EditorViewModel.saveChanges = true;
                }
                this.fragment.updateWaveformStates();
                this.fragment.getMainActivity().getViewModel().recomputeAll();
                return Unit.INSTANCE;
            case 1:
                this.fragment.deleteSelection(this.soundTrackLayout);
                this.fragment.updateWaveformStates();
                this.fragment.getMainActivity().getViewModel().recomputeAll();
                return Unit.INSTANCE;
            case 2:
                EditAudioAction actionCallback = new EditAudioAction(fragment, 14);
                // The refresh runs in the fragment's lifecycle scope, so it is cancelled when that
                // lifecycle is destroyed; EditAudioAction type 14 is the callback handed along.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> WaveformRefreshCoroutineKt.waveformRefreshCoroutine(this.fragment, this.soundTrackLayout, actionCallback, cont));
                return Unit.INSTANCE;
            case 3:
                EditAudioAction2 listener = new EditAudioAction2(fragment, soundTrackLayout, 4);
                // Same refresh, but the callback is this class with type 4, which lands in the
                // default branch.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> WaveformRefreshCoroutineKt.waveformRefreshCoroutine(this.fragment, this.soundTrackLayout, listener, cont));
                return Unit.INSTANCE;
            default:
                // A pending sound selection is deleted; otherwise the current edit is committed.
                if (fragment.getMainActivity().getViewModel().soundSelection != null) {
                    fragment.deleteSelection(soundTrackLayout);
                }
                else {
                    fragment.commitEdit();
                }
                return Unit.INSTANCE;
        }
    }
}
