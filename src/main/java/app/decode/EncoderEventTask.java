/*
 * A Runnable whose behavior depends on kind; each constructor fixes kind and the types expected in
 * payload and extra. Kind 0 draws a frame at timestampUs through the EncoderThread's VideoEncoder
 * and reports success as a Boolean to a k_2 callback.
 */
package app.decode;

import android.util.Log;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.Optional;

import app.blur.VideoEncoder;

public final class EncoderEventTask implements Runnable {
    public final int kind;
    public final long timestampUs;
    public final Object payload;
    public final Object extra;

    @Override
    public final void run() {
        // Fields are copied to locals once; each case casts them to the types its constructor
        // supplies.
        long timestampUs = this.timestampUs;
        Object payload = this.payload;
        Object extra = this.extra;
        switch (this.kind) {
            case 0:
                // For kind 0, built through the four-argument constructor, payload must be an
                // EncoderThread and extra a k_2.
                Continuation callback = (Continuation) extra;
                try {
                    VideoEncoder videoEncoder = ((EncoderThread) payload).mp4Creator;
                    if (videoEncoder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mp4Creator");
                        throw null;
                    }
                    // Any exception is caught, logged and reported as FALSE instead of
                    // propagating, including the null thrown for a missing encoder.
                    videoEncoder.drawFrame(timestampUs);
                    callback.resumeWith(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    Log.e("VideoCreatorLooper", "Error encoding frame: " + e.getMessage());
                    callback.resumeWith(Boolean.FALSE);
                    return;
                }
        }
    }

    /**
     * General constructor; kind 0 is built here.
     */
    public EncoderEventTask(int kind, long timestampUs, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.timestampUs = timestampUs;
        this.extra = extra;
    }
}
