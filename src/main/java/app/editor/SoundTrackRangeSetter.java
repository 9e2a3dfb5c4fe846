/*
 * Turns the sound track's scroll offset and view width into screen positions and stores the
 * cutRange result for that span in a shared holder. h makes a fresh copy through i, keeping the
 * same layout and holder, and runs m.
 */
package app.editor;

import app.audio.FilterTimeline;
import com.pellania.myviews.SoundTrackLayout;

public final class SoundTrackRangeSetter extends L3.f_2 implements T3.p_2 {
    public final SoundTrackLayout $layout;
    /**
     * Shared by every copy that i makes, so the range m writes into its b field reaches whoever
     * holds the same object.
     */
    public final U3.p_2 $holder;

    public SoundTrackRangeSetter(SoundTrackLayout soundTrackLayout, U3.p_2 objectRef, J3.d_2 continuation) {
        super(2, continuation);
        this.$layout = soundTrackLayout;
        this.$holder = objectRef;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((SoundTrackRangeSetter) i((J3.d_2) obj2, (e4.w_2) obj)).m(F3.n_2.a);
    }

    @Override
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        return new SoundTrackRangeSetter(this.$layout, this.$holder, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        SoundTrackLayout soundTrackLayout = this.$layout;
        FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
        U3.i.b(soundTrack);
        FilterTimeline soundTrack2 = this.$layout.getSoundTrack();
        U3.i.b(soundTrack2);
        int start = com.bumptech.glide.e_2.m0(soundTrack.toScreenX(soundTrack2.scrollOffset));
        FilterTimeline soundTrack3 = this.$layout.getSoundTrack();
        U3.i.b(soundTrack3);
        FilterTimeline soundTrack4 = this.$layout.getSoundTrack();
        U3.i.b(soundTrack4);
        // Both ends go through toScreenX, so start and end are in the same screen units before
        // cutRange.
        int end = com.bumptech.glide.e_2.m0(soundTrack3.toScreenX(soundTrack4.viewWidth));
        FilterTimeline soundTrack5 = this.$layout.getSoundTrack();
        U3.i.b(soundTrack5);
        this.$holder.b = soundTrack5.cutRange(start, end);
        return F3.n_2.a;
    }
}
