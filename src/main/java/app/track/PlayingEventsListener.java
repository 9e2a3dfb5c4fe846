/*
 * Told by the playing SoundTrackLayout, once per refresh, where playback is (track, seconds): the
 * editor's player bar follows it (position, time label and seek bar).
 */
package app.track;

import app.blur.AudioPlaybackController;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayingEventsListener implements Function2<Object, Object, Object> {
    public final AudioPlaybackController controller;
    public final int kind;

    public PlayingEventsListener(AudioPlaybackController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object track, Object seconds) {
        AudioPlaybackController controller = this.controller;
        controller.setPositionClamped(((Float) seconds).floatValue());
        controller.updateTimeLabel();
        controller.updateSeekBar();
        return Unit.INSTANCE;
    }
}
