/*
 * Runs one action of the audio editor on a sound-track lane once playback is paused
 * (AudioPlaybackController.playWithCallback): kind 0 drops every edit of the lane, kind 1 removes
 * the lane's sound, kind 2 cancels the filter being edited, kind 3 applies it (a silence cut goes to
 * EditAudioAction2 kind 3, which cuts the marked span and records the undo step).
 */
package blur;

import app.blur.EditAudioAction2;
import app.blur.SoundTrackRemover;
import com.pellania.calrodor.EditAudioFragment;
import com.pellania.myviews.SoundTrackLayout;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrackLayoutAction implements Function0<Object> {
    public final EditAudioFragment fragment;
    public final SoundTrackLayout layout;
    public final int kind;

    public TrackLayoutAction(EditAudioFragment fragment, SoundTrackLayout layout, int kind) {
        this.fragment = fragment;
        this.layout = layout;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.fragment.resetTrack(this.layout, true, true);
                break;
            case 1:
                new SoundTrackRemover(this.layout, this.fragment, true).invoke();
                break;
            case 2:
                this.layout.cancelSelectedFilter();
                this.fragment.dismissEditPanel(false);
                break;
            default:
                if (this.layout.getSplitting()) new EditAudioAction2(this.fragment, this.layout, 3).invoke();
                else this.fragment.commitEdit();
                break;
        }
        return Unit.INSTANCE;
    }
}
