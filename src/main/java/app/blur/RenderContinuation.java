package app.blur;

import com.pellania.calrodor.VideoRendererWorker;

import app.decode.FrameSource;

public final class RenderContinuation extends L3.b_2 {
    public final VideoRendererWorker worker;
    public Object result;
    public int flags;
    public float scale;
    public float startTime;
    public float endTime;
    public VideoRendererWorker renderer;
    public FrameSource pending;

    public RenderContinuation(VideoRendererWorker worker, L3.b_2 completion) {
        super(completion);
        this.worker = worker;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        // Sign bit marks the call as a resumption
        this.flags |= Integer.MIN_VALUE;
        return this.worker.renderFrames(null, this);
    }
}
