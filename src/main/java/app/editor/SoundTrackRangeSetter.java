/*
 * Turns the sound track's scroll offset and view width into screen positions and stores the
 * cutRange result for that span in a shared holder. h makes a fresh copy through i, keeping the
 * same layout and holder, and runs m.
 */
package app.editor;

import app.audio.FilterTimeline;
import com.pellania.myviews.SoundTrackLayout;
import kotlin.jvm.internal.Intrinsics;

public final class SoundTrackRangeSetter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SoundTrackLayout $layout;
    /**
     * Shared by every copy that i makes, so the range m writes into its b field reaches whoever
     * holds the same object.
     */
    public final kotlin.jvm.internal.Ref.ObjectRef $holder;

    public SoundTrackRangeSetter(SoundTrackLayout soundTrackLayout, kotlin.jvm.internal.Ref.ObjectRef objectRef, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$layout = soundTrackLayout;
        this.$holder = objectRef;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SoundTrackRangeSetter) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SoundTrackRangeSetter(this.$layout, this.$holder, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        SoundTrackLayout soundTrackLayout = this.$layout;
        FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack);
        FilterTimeline soundTrack2 = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack2);
        int start = com.bumptech.glide.e_2.alignTo1024(soundTrack.pxToSample(soundTrack2.scrollOffset));
        FilterTimeline soundTrack3 = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack3);
        FilterTimeline soundTrack4 = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack4);
        // Both ends go through toScreenX, so start and end are in the same screen units before
        // cutRange.
        int end = com.bumptech.glide.e_2.alignTo1024(soundTrack3.pxToSample(soundTrack4.viewWidth));
        FilterTimeline soundTrack5 = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack5);
        this.$holder.element = soundTrack5.extractRange(start, end);
        return kotlin.Unit.INSTANCE;
    }
}
