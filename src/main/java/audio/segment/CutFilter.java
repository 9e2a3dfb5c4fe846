package audio.segment;

public final class CutFilter extends Filter {
    public CutFilter(int from, int to) {
        this.from = from;
        this.to = to;
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        Filter cutFilter = new CutFilter(this.from, this.to);
        cutFilter.trimStart = this.trimStart;
        cutFilter.trimEnd = this.trimEnd;
        cutFilter.sourceStart = this.sourceStart;
        cutFilter.sourceEnd = this.sourceEnd;
        cutFilter.sourceOffset = this.sourceOffset;
        return cutFilter;
    }

    @Override // audio.segment.Filter
    public final int length() {
        return this.to - this.from;
    }
}
