/*
 * Function0 that sets the global playback speed and, when refreshUi is true, toggles playback on
 * the fragment's player.
 */
package app.export;

import com.pellania.fragments.MainFragment;

import app.audio.AudioPlayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetSpeedAction implements Function0 {
    public final float speed;
    public final boolean refreshUi;
    public final MainFragment fragment;

    public SetSpeedAction(float f, boolean z, MainFragment mainFragment) {
        this.speed = f;
        this.refreshUi = z;
        this.fragment = mainFragment;
    }

    @Override
    public final Object invoke() {
        // speed is a static field, so the value is shared by every user of AudioPlayer, not just
        // this fragment.
        AudioPlayer.speed = this.speed;
        if (this.refreshUi) {
            this.fragment.getPlayer().togglePlayback();
        }
        return Unit.INSTANCE;
    }
}
