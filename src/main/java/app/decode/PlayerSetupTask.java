/*
 * When run, opens a video with Player, creates an EglFrameReader sized from it and configures the
 * codec onto the reader's surface. Each outcome is reported by posting a DecodeTask to the
 * worker's main handler. The task posts 2 when the Player is invalid and 0 when codec
 * configuration fails. On success it sets the worker's player and then posts 1.
 */
package app.decode;

import android.content.Context;
import android.view.Surface;

import android.util.Size;

import app.editor.PostLayoutAction;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerSetupTask implements Runnable {
    public final DecodeWorker owner;
    public final Context context;
    public final String path;
    public final int maxSize;
    public final Integer maxWidth;
    public final Integer maxHeight;
    public final boolean preferHardware;
    public final boolean loadAsync;

    public PlayerSetupTask(DecodeWorker decodeWorker, Context context, String path, int maxSize, Integer maxWidth, Integer maxHeight, boolean preferHardware, boolean loadAsync) {
        this.owner = decodeWorker;
        this.context = context;
        this.path = path;
        this.maxSize = maxSize;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.preferHardware = preferHardware;
        this.loadAsync = loadAsync;
    }

    @Override
    public final void run() {
        DecodeWorker thisWorker = this.owner;
        Player player = new Player(this.context, this.path, this.maxSize, this.preferHardware);
        if (!player.valid) {
            thisWorker.mainHandler.post(new DecodeTask(thisWorker, 2));
            return;
        }
        Size pairWidthHeight;
        // Without both limits the full video size is used; otherwise the limits are never read,
        // only whether both are present.
        if (this.maxWidth == null || this.maxHeight == null) {
            pairWidthHeight = new Size(player.videoWidth, player.videoHeight);
        } else {
            int videoWidth = player.videoWidth;
            int videoHeight = player.videoHeight;
            int scale = 1;
            // Halve the size until the longer side is below 1080
            while (Math.max(videoWidth, videoHeight) / scale >= 1080) scale *= 2;
            // Example: 1920x1080 needs scale 2, since 1920 is at least 1080 and 960 is not, giving
            // a 960x540 reader. 3840x2160 needs scale 4, also giving 960x540.
            int targetWidth = videoWidth / scale;
            int targetHeight = videoHeight / scale;
            pairWidthHeight = new Size(targetWidth, targetHeight);
        }
        int maxWidth = pairWidthHeight.getWidth();
        EglFrameReader frameReader = new EglFrameReader(maxWidth, pairWidthHeight.getHeight());

        // Set up callback
        player.errorCallback = new PostLayoutAction(thisWorker, 2);
        boolean codecConfigured;
        if (!player.valid) {
            codecConfigured = false;
        } else {
            player.codecOutputSurface = frameReader;
            Surface surface = frameReader.getSurface();
            // A null reader surface leads to Intrinsics.throwUninitializedPropertyAccessException being called with the field name and a thrown
            // null.
            if (surface == null) {
                Intrinsics.throwUninitializedPropertyAccessException("surface");
                throw null;
            }
            codecConfigured = player.configureCodec(surface);
        }
        if (!codecConfigured) {
            // The reader created above is released before failure is reported, so it isn't left
            // allocated.
            frameReader.release();
            thisWorker.mainHandler.post(new DecodeTask(thisWorker, 0));
            return;
        }
        // The player is stored on the worker before the success message is posted, so the
        // main-thread task can read it.
        thisWorker.player = player;
        if (this.loadAsync) {
            // With loadAsync set, a ResultCallback for the worker is installed on the codec output
            // surface.
            player.getCodecOutputSurface().setCallback(new ResultCallback(thisWorker, 0));
        }
        thisWorker.mainHandler.post(new DecodeTask(thisWorker, 1));
    }
}
