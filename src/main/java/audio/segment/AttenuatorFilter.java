/*
 * Multiplies every sample in a range by one constant gain. The gain is carried through copying,
 * comparison and the text form, which is the base fields, then ";;", then the gain.
 */
package audio.segment;

import kotlin.text.StringsKt;

public final class AttenuatorFilter extends Filter {
    public boolean loadDefaults;
    public float level;

    public AttenuatorFilter(int from, int to, float level) {
        this.level = level;
        this.start = from;
        this.end = to;
    }

    @Override // audio.segment.Filter
    public final void apply(float[] data, int start, int end) {
        // Works on the half-open range passed in, not on the filter's own start and end. For
        // example, level 0.5 turns a sample of 0.8 into 0.4.
        while (start < end) {
            data[start] = data[start] * this.level;
            start++;
        }
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        // Trims, curve, strength and note are carried over, while the link indices on the new
        // filter keep their default of -1.
        Filter attenuatorFilter = new AttenuatorFilter(this.start, this.end, this.level);
        attenuatorFilter.trimStart = this.trimStart;
        attenuatorFilter.trimEnd = this.trimEnd;
        attenuatorFilter.curve = this.curve;
        attenuatorFilter.strength = this.strength;
        attenuatorFilter.note = this.note;
        return attenuatorFilter;
    }

    @Override // audio.segment.Filter
    public final String encodeParams() {
        return String.valueOf(this.level);
    }

    @Override // audio.segment.Filter
    public final boolean isSameAs(Filter filter) {
        return (filter instanceof AttenuatorFilter) && super.isSameAs(filter) && this.level == ((AttenuatorFilter) filter).level;
    }

    @Override // audio.segment.Filter
    public final void parseParams(String filterStr) {
        this.level = Float.parseFloat(filterStr);
    }

    @Override // audio.segment.Filter
    public final void parse(String filterStr) {
        // Splits "base;;level" into two parts. A string without ";;" leaves only one part, so
        // strArr[1] throws.
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        this.level = Float.valueOf(Float.parseFloat(strArr[1]));
        super.parse(str);
    }

    @Override // audio.segment.Filter
    public final String serialize() {
        return super.serialize() + ";;" + this.level;
    }
}
