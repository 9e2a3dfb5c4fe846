/*
 * Ends playback when an AudioPlayer's track reaches its notification marker. It stops the player,
 * then runs the callback only if compareAndSet flips finished from true to false. Repeated markers
 * therefore run the callback once, until seek re-arms it.
 */
package app.audio;

import android.media.AudioTrack;

import kotlin.jvm.functions.Function0;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MarkerListener implements AudioTrack.OnPlaybackPositionUpdateListener {
    public final AudioPlayer owner;

    public MarkerListener(AudioPlayer player) {
        super();
        this.owner = player;
    }

    @Override
    public final void onMarkerReached(AudioTrack track) {
        final AudioPlayer p1 = this.owner;
        p1.stop();
        final AtomicBoolean finished = p1.finished;
        if (finished.compareAndSet(true, false)) {
            final Function0 callback = p1.callback;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override
    public final void onPeriodicNotification(AudioTrack track) {
    }
}
