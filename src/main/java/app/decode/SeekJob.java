/*
 * Moves a DecodeWorker's player toward a requested time by calling decodeFrame repeatedly, sharing
 * pendingSeekUs and busy with any run already in progress. The newest target is always stored
 * first. A run that finds busy set returns, and the active loop, which re-reads pendingSeekUs each
 * pass, picks up the new target. When notifyProgress is set, kind 8 and then kind 9 DecodeTasks
 * are posted to the main handler around the loop.
 */
package app.decode;

import android.os.Handler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public final class SeekJob implements Runnable {
    public final boolean exact;
    public final boolean notifyProgress;
    public final DecodeWorker owner;
    public final long targetTime;

    public SeekJob(DecodeWorker decodeWorker, long targetTime, boolean exact, boolean notifyProgress) {
        this.owner = decodeWorker;
        this.targetTime = targetTime;
        this.exact = exact;
        this.notifyProgress = notifyProgress;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DecodeWorker decodeWorker = this.owner;
        Player player = decodeWorker.player;
        if (player != null) {
            AtomicLong atomicLong = player.pendingSeekUs;
            atomicLong.set(this.targetTime);
            // Already at the target: only a frame capture is requested.
            if (player.lastPtsUs != atomicLong.get()) {
                AtomicBoolean atomicBoolean = player.busy;
                if (!atomicBoolean.get()) {
                    Handler handler = decodeWorker.mainHandler;
                    boolean notify = this.notifyProgress;
                    if (notify) {
                        handler.post(new DecodeTask(decodeWorker, 8));
                    }
                    // Cleared here so an earlier stop request does not end this loop; a kind-5
                    // DecodeTask sets it again.
                    Player.stopRequested = false;
                    long startTime = player.lastPtsUs;
                    // Keep decoding until the latest requested time is reached or no progress is made
                    while (player.lastPtsUs != atomicLong.get() && !Player.stopRequested) {
                        atomicBoolean.set(true);
                        player.decodeFrame(atomicLong.get(), this.exact);
                        atomicBoolean.set(false);
                        // startTime is fixed before the loop, so this stops when a decode leaves
                        // lastPtsUs at the starting value, e.g. start 1000, target 5000 and
                        // decodeFrame still reporting 1000.
                        if (startTime == player.lastPtsUs) {
                            break;
                        }
                    }
                    if (notify) {
                        handler.post(new DecodeTask(decodeWorker, 9));
                        return;
                    }
                    return;
                }
                return;
            }
            decodeWorker.postStateUpdate();
        }
    }
}
