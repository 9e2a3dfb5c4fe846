/*
 * Runs on the decoder's worker thread before the export renders its first frame. Kind 0 returns
 * the player to the start of the source (Player.reset) and then resumes the waiting coroutine, so
 * every frame the export asks for is decoded from the beginning.
 */
package app.decode;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class DecoderSyncTask implements Runnable {
    public final DecodeWorker owner;
    public final int kind;
    public final Continuation continuation;

    public DecoderSyncTask(DecodeWorker owner, int kind, Continuation continuation) {
        this.owner = owner;
        this.kind = kind;
        this.continuation = continuation;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            default:
                Player player = this.owner.player;
                if (player != null) {
                    try {
                        player.reset();
                        this.owner.hasSamples = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.continuation.resumeWith(Unit.INSTANCE);
                return;
        }
    }
}
