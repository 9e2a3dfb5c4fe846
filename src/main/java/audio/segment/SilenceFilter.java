package audio.segment;

import java.util.ArrayList;

public final class SilenceFilter extends Filter {
    public CutFilter cutRegion;

    public SilenceFilter(int from, int to) {
        this.from = from;
        this.to = to;
    }

    // Raw length of this silence plus that of every nested silence.
    public static int totalRawLength(SilenceFilter silenceFilter) {
        int childTotal;
        ArrayList<Filter> children = silenceFilter.children;
        if (children != null) {
            childTotal = 0;
            for (Filter filter : children) {
                if (filter instanceof SilenceFilter) {
                    childTotal += totalRawLength((SilenceFilter) filter);
                }
            }
        } else {
            childTotal = 0;
        }
        return silenceFilter.rawLength() + childTotal;
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        return new SilenceFilter(this.from, this.to);
    }

    @Override // audio.segment.Filter
    public final int length() {
        int visibleEnd = visibleEnd();
        return visibleStart() + visibleEnd;
    }

    @Override // audio.segment.Filter
    public final String serialize() {
        int rawLength = rawLength() + this.from;
        int totalRawLength = totalRawLength(this) - rawLength() + rawLength;
        return getTypeId() + ";" + this.from + ";" + totalRawLength + ";" + this.sourceStart + ";" + this.sourceEnd + ";" + this.sourceOffset + ";" + this.leftFade + ";" + this.rightFade + ";" + this.padding + ";" + this.channel + ";" + this.layer;
    }
}
