/*
 * Holds a holder, result and label for SoundTrackLayout.exportSelection; m saves the incoming
 * value, sets label's sign bit and calls that method again with itself.
 */
package app.editor;

import com.pellania.myviews.SoundTrackLayout;

public final class LayoutCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public kotlin.jvm.internal.Ref.ObjectRef holder;
    public Object result;
    public int label;
    public final SoundTrackLayout layout;

    public LayoutCallContinuation(SoundTrackLayout soundTrackLayout, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.layout.exportSelection(this);
    }
}
