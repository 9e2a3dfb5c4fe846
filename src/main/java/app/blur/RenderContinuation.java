/*
 * Holds the saved state of a suspended VideoRendererWorker.renderFrames call. Its fields keep that
 * call's values across suspension. On resume, the result is stored, the sign bit of flags is set,
 * and renderFrames is entered again with this object.
 */
package app.blur;

import com.pellania.calrodor.VideoRendererWorker;

import app.decode.Player;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenderContinuation extends ContinuationImpl {
    public final VideoRendererWorker worker;
    public Object result;
    public int flags;
    public float scale;
    public float startTime;
    public float endTime;
    public VideoRendererWorker renderer;
    public Player pending;

    public RenderContinuation(VideoRendererWorker worker, ContinuationImpl completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks the call as a resumption
        this.flags |= Integer.MIN_VALUE;
        return this.worker.renderFrames(null, this);
    }
}
