/*
 * Base for the editor's undo and redo steps: subclasses implement undo and redo and may override
 * detach, which does nothing here. It stores the activity, an owner filter, a target shape and a
 * track type. Its two helpers find the current screen through the activity and return null when
 * the activity is null or a different fragment is showing.
 */
package app.action;

import audio.segment.Filter;
import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;
import overlay.Shape;
import kotlin.jvm.internal.Intrinsics;
import app.export.BaseFragment;

public abstract class EditAction {
    /**
     * Not final, so a subclass can null it in detach, after which both helpers return null.
     */
    public MainActivity activity;
    public Filter filter;
    public final Shape targetPath;
    public int trackIndex;

    public abstract void redo();

    public abstract void undo();

    public EditAction(MainActivity mainActivity, Filter filter, Shape shape, int i) {
        this.activity = mainActivity;
        this.filter = filter;
        this.targetPath = shape;
        this.trackIndex = i;
    }

    public final MainFragment getFragment() {
        BaseFragment frag = null;
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            frag = mainActivity.currentFragment;
        }
        if (frag instanceof MainFragment) {
            return (MainFragment) frag;
        }
        return null;
    }

    public final SoundTrackLayout getTrackLayout() {
        MainActivity mainActivity = this.activity;
        if ((mainActivity != null ? mainActivity.currentFragment : null) instanceof EditAudioFragment) {
            // trackIndex 0 picks the voice track layout; any other value the music track layout.
            if (this.trackIndex == 0) {
                EditAudioFragment frag = (EditAudioFragment) (mainActivity != null ? mainActivity.currentFragment : null);
                if (frag != null) {
                    FragmentEditAudioBinding binding = frag.binding;
                    // The fragment's binding must be set while it is the current fragment, or
                    // checkNotNull throws.
                    Intrinsics.checkNotNull(binding);
                    return binding.voiceTrackLayout;
                }
            } else {
                EditAudioFragment frag = (EditAudioFragment) (mainActivity != null ? mainActivity.currentFragment : null);
                if (frag != null) {
                    FragmentEditAudioBinding binding = frag.binding;
                    Intrinsics.checkNotNull(binding);
                    return binding.musicTrackLayout;
                }
            }
        }
        return null;
    }

    public void detach() {
    }

    // Each bit set in the mask makes the matching argument take its default value.
    public EditAction(MainActivity mainActivity, Filter filter, Shape shape, int i, int i2) {
        // For example, mask 10 has bits 2 and 8 set, so filter becomes null and i becomes 0, while
        // the activity and shape pass through.
        this((i2 & 1) != 0 ? null : mainActivity, (i2 & 2) != 0 ? null : filter, (i2 & 4) != 0 ? null : shape, (i2 & 8) != 0 ? 0 : i);
    }
}
