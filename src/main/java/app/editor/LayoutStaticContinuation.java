/*
 * Holds a TrackSet range, result and label for SoundTrackLayout.setTracksFromChunk;
 * m saves the incoming value, sets label's sign bit and calls it with the layout, null, false and
 * itself.
 */
package app.editor;

import app.audio.TrackSet;
import com.pellania.myviews.SoundTrackLayout;

public final class LayoutStaticContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public TrackSet range;
    public Object result;
    public int label;
    public final SoundTrackLayout layout;

    public LayoutStaticContinuation(SoundTrackLayout soundTrackLayout, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.layout = soundTrackLayout;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.layout.setTracksFromChunk(null, false, this);
    }
}
