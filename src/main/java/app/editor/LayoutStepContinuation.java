/*
 * Keeps view, holder, handler, result and label for SoundTrackLayout.processChunk; m saves the
 * incoming value, sets label's sign bit and calls processChunk with a null first argument and
 * itself.
 */
package app.editor;

import com.pellania.myviews.SoundTrackLayout;

public final class LayoutStepContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public SoundTrackLayout view;
    public kotlin.jvm.internal.Ref.ObjectRef holder;
    public kotlin.jvm.internal.Ref.BooleanRef handler;
    public Object result;
    public int label;
    public final SoundTrackLayout layout;

    public LayoutStepContinuation(SoundTrackLayout soundTrackLayout, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.layout.processChunk(null, this);
    }
}
