/*
 * Holds the suspended state of SoundTrackLayout.recomputeTrims: the resume result, a label and a
 * saved track. Setting the sign bit of label on resume tells recomputeTrims that it is continuing
 * with this object.
 */
package app.editor;

import com.pellania.myviews.SoundTrackLayout;

public final class SoundTrackContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public SoundTrackLayout track;
    public final SoundTrackLayout trackLayout;

    public SoundTrackContinuation(SoundTrackLayout layout, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.trackLayout = layout;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.trackLayout.recomputeTrims(this);
    }
}
