/*
 * Marks a span for removal. It inherits the base no-op apply and the plain text form, and copy
 * keeps trims, curve, strength and note.
 */
package audio.segment;

public final class CutFilter extends Filter {
    public CutFilter(int from, int to) {
        this.start = from;
        this.end = to;
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        Filter cutFilter = new CutFilter(this.start, this.end);
        cutFilter.trimStart = this.trimStart;
        cutFilter.trimEnd = this.trimEnd;
        cutFilter.curve = this.curve;
        cutFilter.strength = this.strength;
        cutFilter.note = this.note;
        return cutFilter;
    }

    @Override // audio.segment.Filter
    public final int length() {
        // Ignores trims, so start 100 and end 400 give 300 whatever trimStart is.
        return this.end - this.start;
    }
}
