/*
 * Replaces the sound track's source clips and filters with those of a TrackSet. m empties both
 * lists before appending the TrackSet's sources and effects, so nothing earlier survives and order
 * follows the TrackSet. h copies through i with the same layout and range before running m.
 */
package app.editor;

import app.audio.FilterTimeline;
import app.audio.TrackSet;
import com.pellania.myviews.SoundTrackLayout;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;

public final class SoundTrackReloader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SoundTrackLayout $layout;
    public final TrackSet $range;

    public SoundTrackReloader(SoundTrackLayout soundTrackLayout, TrackSet trackSet, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$layout = soundTrackLayout;
        this.$range = trackSet;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SoundTrackReloader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SoundTrackReloader(this.$layout, this.$range, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        FilterTimeline soundTrack = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack);
        soundTrack.sourceFilters.clear();
        FilterTimeline soundTrack2 = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack2);
        soundTrack2.filters.clear();
        FilterTimeline soundTrack3 = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack3);
        soundTrack3.sourceFilters.addAll((Collection) this.$range.sources);
        FilterTimeline soundTrack4 = this.$layout.getSoundTrack();
        Intrinsics.checkNotNull(soundTrack4);
        // The value returned is the boolean from addAll, true when the filters list changed, so an
        // empty effects collection yields false.
        return soundTrack4.filters.addAll(this.$range.effects);
    }
}
