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

public final class SoundTrackReloader extends L3.f_2 implements T3.p_2 {
    public final SoundTrackLayout $layout;
    public final TrackSet $range;

    public SoundTrackReloader(SoundTrackLayout soundTrackLayout, TrackSet trackSet, J3.d_2 continuation) {
        super(2, continuation);
        this.$layout = soundTrackLayout;
        this.$range = trackSet;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((SoundTrackReloader) i((J3.d_2) obj2, (e4.w_2) obj)).m(F3.n_2.a);
    }

    @Override
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        return new SoundTrackReloader(this.$layout, this.$range, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        FilterTimeline soundTrack = this.$layout.getSoundTrack();
        U3.i.b(soundTrack);
        soundTrack.sourceFilters.clear();
        FilterTimeline soundTrack2 = this.$layout.getSoundTrack();
        U3.i.b(soundTrack2);
        soundTrack2.filters.clear();
        FilterTimeline soundTrack3 = this.$layout.getSoundTrack();
        U3.i.b(soundTrack3);
        soundTrack3.sourceFilters.addAll((Collection) this.$range.sources);
        FilterTimeline soundTrack4 = this.$layout.getSoundTrack();
        U3.i.b(soundTrack4);
        // The value returned is the boolean from addAll, true when the filters list changed, so an
        // empty effects collection yields false.
        return soundTrack4.filters.addAll(this.$range.effects);
    }
}
