/*
 * Handles a chosen menu item, which arrives as an ActionItem. Type 0 hides the contextual menu and
 * dispatches on the item's action id. Track and selection deletions ask for confirmation and pass
 * an EditAudioAction to run. Effect ids process the voice or music track layout, and other ids go
 * to the fragment's pick-audio, tool or save handling. Any other type hides the menu and forwards
 * the id straight to handleToolClick.
 */
package app.blur;

import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class EditMenuActionHandler implements Function1 {
    /**
     * 0 selects the id dispatch below; any other value goes to handleToolClick directly.
     */
    public final int type;
    public final EditAudioFragment fragment;

    public EditMenuActionHandler(EditAudioFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        EditAudioFragment fragment = this.fragment;
        switch (this.type) {
            case 0:
                ActionItem actionItem = (ActionItem) object;
                Intrinsics.checkNotNullParameter(actionItem, "it");
                // The menu is hidden before any action runs, including for ids that match no
                // branch.
                fragment.getMainActivity().hideContextualMenu();
                int actionId = actionItem.actionId;
                if (actionId == R.id.action_delete_track1) {
                    int numAVoiceTrackPhrases = fragment.getMainActivity().getViewModel().voiceTrack.sourceFilters.size();
                    // Removing the vocal track is only offered when it holds at least one source
                    // filter; with none, the click does nothing more.
                    if (numAVoiceTrackPhrases > 0) {
                        MainActivity activity = fragment.getMainActivity();
                        // The prompt is sure_to_remove formatted with the track's name string.
                        String menuItem = fragment.getString(R.string.sure_to_remove, fragment.getString(R.string.remove_vocal_track));
                        Intrinsics.checkNotNullExpressionValue(menuItem, "getString(...)");
                        // Each deletion passes its own EditAudioAction type: 3 and 4 for the vocal
                        // and music tracks, 5 and 6 for their selections.
                        com.bumptech.glide.e_2.showConfirmationMessage(activity, menuItem, new EditAudioAction(fragment, 3));
                    }
                }
                else if (actionId == R.id.action_delete_track2) {
                    int numAMusicTrackPhrases = fragment.getMainActivity().getViewModel().musicTrack.sourceFilters.size();
                    if (numAMusicTrackPhrases > 0) {
                        MainActivity activity2 = fragment.getMainActivity();
                        String string = fragment.getString(R.string.sure_to_remove, fragment.getString(R.string.remove_music_track));
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        com.bumptech.glide.e_2.showConfirmationMessage(activity2, string, new EditAudioAction(fragment, 4));
                    }
                }
                else if (actionId == R.id.delete_sl_vt) {
                    FragmentEditAudioBinding viewBinding = fragment.binding;
                    Intrinsics.checkNotNull(viewBinding);
                    // Selection removal depends on a loaded waveform rather than on filters;
                    // without one, the item is ignored.
                    if (viewBinding.voiceTrackLayout.getWaveformReady()) {
                        MainActivity activity3 = fragment.getMainActivity();
                        String string2 = fragment.getString(R.string.sure_to_remove_selection, fragment.getString(R.string.remove_vocal_track));
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                        com.bumptech.glide.e_2.showConfirmationMessage(activity3, string2, new EditAudioAction(fragment, 5));
                    }
                }
                else if (actionId == R.id.delete_sl_mt) {
                    FragmentEditAudioBinding viewBinding2 = fragment.binding;
                    Intrinsics.checkNotNull(viewBinding2);
                    if (viewBinding2.musicTrackLayout.getWaveformReady()) {
                        MainActivity activity4 = fragment.getMainActivity();
                        String string3 = fragment.getString(R.string.sure_to_remove_selection, fragment.getString(R.string.remove_music_track));
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                        com.bumptech.glide.e_2.showConfirmationMessage(activity4, string3, new EditAudioAction(fragment, 6));
                    }
                }
                else if (actionId == R.id.audiotrack_effects) {
                    FragmentEditAudioBinding viewBinding3 = fragment.binding;
                    Intrinsics.checkNotNull(viewBinding3);
                    // The effects id is applied to the voice track layout.
                    fragment.processAudioTrack(viewBinding3.voiceTrackLayout);
                }
                else if (actionId == R.id.action_fade_in_out) {
                    FragmentEditAudioBinding viewBinding4 = fragment.binding;
                    Intrinsics.checkNotNull(viewBinding4);
                    // The fade id is applied to the music track layout.
                    fragment.processAudioTrack(viewBinding4.musicTrackLayout);
                }
                else if (actionId == R.id.add_audio) {
                    // Adding audio is routed through the fragment's own action handler with the
                    // pick-audio id.
                    fragment.onActionClicked(R.id.action_pick_audio);
                }
                else if (actionId == R.id.qm_edit_voice || actionId == R.id.qm_edit_music) {
                    // Both edit ids go to the same tool handler, which receives the id unchanged.
                    fragment.handleToolClick(actionId);
                }
                else if (actionId == R.id.action_download_sound) {
                    fragment.saveMusicTrack();
                }
                return unit;
        }
        ActionItem actionItem = (ActionItem) object;
        Intrinsics.checkNotNullParameter(actionItem, "it");
        fragment.getMainActivity().hideContextualMenu();
        fragment.handleToolClick(actionItem.actionId);
        return unit;
    }
}
