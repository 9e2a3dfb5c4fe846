package app.blur;

import com.pellania.calrodor.VideoRendererWorker;

public final class WorkerLoadContinuation extends L3.b_2 {
    public VideoRendererWorker L$0;
    public Object L$1;
    public Object result;
    public int label;
    public final VideoRendererWorker this$0;

    public WorkerLoadContinuation(VideoRendererWorker videoRendererWorker, L3.b_2 continuation) {
        super(continuation);
        this.this$0 = videoRendererWorker;
    }

    @Override // L3.b_2
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return VideoRendererWorker.runPipeline(this.this$0, this);
    }
}
