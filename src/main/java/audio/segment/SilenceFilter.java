/*
 * A span of silence that can hold nested silences as children. Its text form stretches the end so
 * the stored span covers its own length plus every nested one.
 */
package audio.segment;

import java.util.ArrayList;

public final class SilenceFilter extends Filter {
    public CutFilter adjacentSplit;
    // Length of the silences nested in this one (drawn past its end while trims overlap).
    public int overlap;

    public SilenceFilter(int from, int to) {
        this.start = from;
        this.end = to;
    }

    // Raw length of this silence plus that of every nested silence.
    public static int lengthOf(SilenceFilter silenceFilter) {
        int childTotal;
        ArrayList<Filter> children = silenceFilter.children;
        if (children != null) {
            childTotal = 0;
            for (Filter filter : children) {
                if (filter instanceof SilenceFilter) {
                    childTotal += lengthOf((SilenceFilter) filter);
                }
            }
        } else {
            childTotal = 0;
        }
        return silenceFilter.rawLength() + childTotal;
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        // Carries only start and end, not trims, links or other fields.
        return new SilenceFilter(this.start, this.end);
    }

    @Override // audio.segment.Filter
    public final int length() {
        return effectiveEnd() - effectiveStart();
    }

    @Override // audio.segment.Filter
    public final String serialize() {
        // rawLength() + start is simply end, so the written end is end plus the nested lengths.
        // Start 100, end 200 and one nested 50-sample silence give lengthOf 150 and a written end
        // of 250.
        int rawLength = rawLength() + this.start;
        int lengthOf = lengthOf(this) - rawLength() + rawLength;
        return getTypeId() + ";" + this.start + ";" + lengthOf + ";" + this.curve + ";" + this.strength + ";" + this.note + ";" + this.parentIndex + ";" + this.replacementIndex + ";" + this.sourceIndex + ";" + this.otherSourceIndex + ";" + this.mode;
    }
}
