/*
 * Keeps view, holder, handler, result and label for SoundTrackLayout.setChunkSuspend; m saves the
 * incoming value, sets label's sign bit and calls setChunkSuspend with a null first argument and
 * itself.
 */
package app.editor;

import com.pellania.myviews.SoundTrackLayout;

public final class LayoutStepContinuation extends L3.b_2 {
    public SoundTrackLayout view;
    public U3.p_2 holder;
    public U3.l_2 handler;
    public Object result;
    public int label;
    public final SoundTrackLayout layout;

    public LayoutStepContinuation(SoundTrackLayout soundTrackLayout, L3.b_2 continuation) {
        super(continuation);
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.layout.setChunkSuspend(null, this);
    }
}
