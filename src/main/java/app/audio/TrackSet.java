/*
 * Groups audio clips with their filters and counts the samples left after SilenceFilter cuts; copy
 * shares the clips but copies each filter.
 */
package app.audio;

import audio.segment.Filter;
import audio.segment.SilenceFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class TrackSet {
    public final List<AudioClip> sources;
    public final ArrayList<Filter> effects;

    public TrackSet(List<AudioClip> list, ArrayList<Filter> arrayList) {
        super();
        this.sources = list;
        this.effects = arrayList;
    }

    public final TrackSet copy() {
        ArrayList list = new ArrayList<>((Collection)this.sources);
        ArrayList objects = new ArrayList();
        for (Object o : this.effects) {
            objects.add(((Filter) o).copy());
        }
        return new TrackSet(list, objects);
    }

    public final int remainingSamples() {
        int total = 0;
        int cuts = 0;

        for (AudioClip source : (Iterable<AudioClip>) this.sources) {
            total += source.totalSamples;
        }

        // Only SilenceFilter entries reduce the total; other filters are ignored.
        for (Object e : this.effects) {
            Filter filter = (Filter) e;

            if (filter instanceof SilenceFilter) {
                // Each cut is clamped to the samples still left after the previous cuts
                int limit = total - cuts;
                // Take a total of 1000 with cuts at 200–500 and 600–900. The first cut removes
                // 300, leaving a limit of 700. The second cut then counts only 600–700, so 600
                // samples remain.
                int start = (filter.start > limit) ? limit : filter.start;
                int end = (filter.end > limit) ? limit : filter.end;
                cuts += end - start;
            }
        }

        return total - cuts;
    }

}
