/*
 * Continuation for VideoRendererWorker.renderFrameAt: invokeSuspend stores the result, sets the
 * sign bit of label while keeping its lower bits, and calls renderFrameAt with 0.0f and this
 * object.
 */
package app.blur;

import com.pellania.calrodor.VideoRendererWorker;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerSeekContinuation extends ContinuationImpl {
    public VideoRendererWorker L$0;
    public Object result;
    public int label;
    public final VideoRendererWorker this$0;

    public WorkerSeekContinuation(VideoRendererWorker videoRendererWorker, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoRendererWorker;
    }

    @Override // ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.renderFrameAt(0.0f, this);
    }
}
