package app.audio;

import kotlin.jvm.functions.Function0;

/**
 * Posted to the main thread by PlaybackTask once the player's clip is neither waiting nor busy:
 * moves the player to the requested sample and runs the callback (for PlaybackCallback kind 1,
 * starting playback there).
 */
public final class PlayerRunnable implements Runnable {
    public final AudioPlayer player;
    public final int position;
    public final Function0 callback;
    public final int kind;

    public PlayerRunnable(AudioPlayer player, int position, Function0 callback, int kind) {
        this.player = player;
        this.position = position;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.player.seek(this.position);
        if (this.callback != null) {
            this.callback.invoke();
        }
    }
}
