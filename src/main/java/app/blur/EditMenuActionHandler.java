package app.blur;

import app.databinding.EditAudioBinding;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;

public final class EditMenuActionHandler implements T3.l_2 {
    public final int type;
    public final EditAudioFragment fragment;

    public EditMenuActionHandler(EditAudioFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object c(Object object) {
        F3.n_2 unit = F3.n_2.a;
        EditAudioFragment fragment = this.fragment;
        switch (this.type) {
            case 0:
                ActionItem actionItem = (ActionItem) object;
                U3.i.e(actionItem, "it");
                fragment.getMainActivity().hideContextualMenu();
                int actionId = actionItem.actionId;
                if (actionId == R.id.delete_vt) {
                    int numAVoiceTrackPhrases = fragment.getMainActivity().getViewModel().voiceTrack.clips.size();
                    if (numAVoiceTrackPhrases > 0) {
                        MainActivity activity = fragment.getMainActivity();
                        String menuItem = fragment.getString(R.string.sure_to_remove, fragment.getString(R.string.remove_vocal_track));
                        U3.i.d(menuItem, "getString(...)");
                        com.bumptech.glide.e_2.Y(activity, menuItem, new EditAudioAction(fragment, 3));
                    }
                }
                else if (actionId == R.id.delete_mt) {
                    int numAMusicTrackPhrases = fragment.getMainActivity().getViewModel().musicTrack.clips.size();
                    if (numAMusicTrackPhrases > 0) {
                        MainActivity activity2 = fragment.getMainActivity();
                        String string = fragment.getString(R.string.sure_to_remove, fragment.getString(R.string.remove_music_track));
                        U3.i.d(string, "getString(...)");
                        com.bumptech.glide.e_2.Y(activity2, string, new EditAudioAction(fragment, 4));
                    }
                }
                else if (actionId == R.id.delete_sl_vt) {
                    EditAudioBinding viewBinding = fragment.binding;
                    U3.i.b(viewBinding);
                    if (viewBinding.vocalTrackLayout.getWaveformReady()) {
                        MainActivity activity3 = fragment.getMainActivity();
                        String string2 = fragment.getString(R.string.sure_to_remove_selection, fragment.getString(R.string.remove_vocal_track));
                        U3.i.d(string2, "getString(...)");
                        com.bumptech.glide.e_2.Y(activity3, string2, new EditAudioAction(fragment, 5));
                    }
                }
                else if (actionId == R.id.delete_sl_mt) {
                    EditAudioBinding viewBinding2 = fragment.binding;
                    U3.i.b(viewBinding2);
                    if (viewBinding2.musicTrackLayout.getWaveformReady()) {
                        MainActivity activity4 = fragment.getMainActivity();
                        String string3 = fragment.getString(R.string.sure_to_remove_selection, fragment.getString(R.string.remove_music_track));
                        U3.i.d(string3, "getString(...)");
                        com.bumptech.glide.e_2.Y(activity4, string3, new EditAudioAction(fragment, 6));
                    }
                }
                else if (actionId == R.id.audiotrack_effects) {
                    EditAudioBinding viewBinding3 = fragment.binding;
                    U3.i.b(viewBinding3);
                    fragment.processAudioTrack(viewBinding3.vocalTrackLayout);
                }
                else if (actionId == R.id.audiotrack_effects_ml) {
                    EditAudioBinding viewBinding4 = fragment.binding;
                    U3.i.b(viewBinding4);
                    fragment.processAudioTrack(viewBinding4.musicTrackLayout);
                }
                else if (actionId == R.id.add_audio) {
                    fragment.addAudio();
                }
                else if (actionId == R.id.show_music_file) {
                    fragment.showMusicTrack();
                }
                return unit;
        }
        ActionItem actionItem = (ActionItem) object;
        U3.i.e(actionItem, "it");
        fragment.getMainActivity().hideContextualMenu();
        fragment.handleToolClick(actionItem.actionId);
        return unit;
    }
}
