package app.blur;

import app.action.ActionGroup;
import app.action.OffsetAction;
import app.audio.FilterTimeline;
import app.databinding.EditAudioBinding;
import app.filter.Filter;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.myviews.SoundTrackLayout;

import java.util.ArrayList;

public final class EditAudioAction2 implements T3.a_2 {
    public final int type;
    public final EditAudioFragment fragment;
    public final SoundTrackLayout soundTrackLayout;

    public EditAudioAction2(EditAudioFragment fragment, SoundTrackLayout soundTrackLayout, int type) {
        this.type = type;
        this.fragment = fragment;
        this.soundTrackLayout = soundTrackLayout;
    }

    @Override
    public final Object a() {
        switch (this.type) {
            case 0:
                SoundTrackLayout cty = this.soundTrackLayout;
                FilterTimeline soundTrack = cty.getSoundTrack();
                U3.i.b(soundTrack);
                int offsetPrev = soundTrack.leftOffset;
                int extraOffsetIPrev = cty.getExtraOffsetInSamples();
                FilterTimeline soundTrack2 = cty.getSoundTrack();
                U3.i.b(soundTrack2);
                Filter selectedFilter = soundTrack2.selectedFilter;
                if (selectedFilter != null) {
                    int filterStart = selectedFilter.start;
                    int filterEnd = selectedFilter.end;
                    FilterTimeline soundTrack3 = cty.getSoundTrack();
                    U3.i.b(soundTrack3);
                    int startPixels = soundTrack3.toPixels(filterStart);
                    ArrayList splitFilters = cty.splitFilterRange(filterStart, filterEnd);
                    MainActivity activity = this.fragment.getMainActivity();
                    FilterTimeline soundTrack4 = cty.getSoundTrack();
                    U3.i.b(soundTrack4);
                    ActionGroup actionGroup = new ActionGroup(activity, soundTrack4.mode, splitFilters);
                    if (cty.getNReel() == 1) {
                        EditAudioBinding binding = this.fragment.binding;
                        U3.i.b(binding);
                        if (binding.musicTrackLayout.getWaveformReady()) {
                            int offset = cty.getExtraOffsetInSamples() - extraOffsetIPrev - filterStart;
                            OffsetAction offsetAction = new OffsetAction(fragment.getMainActivity(), cty.getNReel(), offset);
                            ArrayList actions = new ArrayList<>();
                            actions.add(actionGroup);
                            actions.add(offsetAction);
                            fragment.getMainActivity().getViewModel().pushUndo(new ActionGroup(actions, cty.getNReel()));
                        }
                        else {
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
                    U3.i.b(soundTrack5);
                    soundTrack5.suspended = false;
                    this.fragment.getAudioPlayer().setPosition(0.0F);
                    EditAudioBinding ctyBind = this.fragment.binding;
                    U3.i.b(ctyBind);
                    // Only one of the two tracks has a waveform loaded
                    if (ctyBind.musicTrackLayout.getWaveformReady() != ctyBind.vocalTrackLayout.getWaveformReady()) {
                        int offsetWhole;
                        if (cty.getNReel() == 0) {
                            offsetWhole = Math.max(0, offsetPrev - startPixels);
                            cty.setOffset(offsetWhole);
                        }
                        else {
                            offsetWhole = Math.max(0, extraOffsetIPrev - startPixels);
                            cty.setExtraOffset(offsetWhole);
                        }
                        cty.startFlingFromPlayhead();
                    }
                    else if (cty.getNReel() == 1) {
                        cty.setExtraOffset(0);
                    }
                    FilterTimeline soundTrack6 = cty.getSoundTrack();
                    U3.i.b(soundTrack6);
                    EditAudioFragment.syncSoundTrack(this.fragment, soundTrack6);
                    this.fragment.animateTrackCollapse(cty);
                    this.fragment.updateButtonVisibility();
                    EditorViewModel.saveChanges = true;
                }
                this.fragment.updateWaveformStates();
                this.fragment.getMainActivity().getViewModel().recomputeAll();
                return F3.n_2.a;
            case 1:
                this.fragment.deleteSelection(this.soundTrackLayout);
                this.fragment.updateWaveformStates();
                this.fragment.getMainActivity().getViewModel().recomputeAll();
                return F3.n_2.a;
            case 2:
                EditAudioAction actionCallback = new EditAudioAction(fragment, 14);
                e4.x_2.m(androidx.lifecycle.Z_2.e(this.fragment), null, 0, new WaveformRefreshCoroutine(this.fragment, this.soundTrackLayout, actionCallback, null), 3);
                return F3.n_2.a;
            case 3:
                EditAudioAction2 listener = new EditAudioAction2(fragment, soundTrackLayout, 4);
                e4.x_2.m(androidx.lifecycle.Z_2.e(this.fragment), null, 0, new WaveformRefreshCoroutine(this.fragment, this.soundTrackLayout, listener, null), 3);
                return F3.n_2.a;
            default:
                if (fragment.getMainActivity().getViewModel().soundSelection != null) {
                    fragment.deleteSelection(soundTrackLayout);
                }
                else {
                    fragment.commitEdit();
                }
                return F3.n_2.a;
        }
    }
}
