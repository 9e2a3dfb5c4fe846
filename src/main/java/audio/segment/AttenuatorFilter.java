package audio.segment;

import kotlin.text.StringsKt;

public final class AttenuatorFilter extends Filter {
    public boolean enabled;
    public float gain;

    public AttenuatorFilter(int from, int to, float gain) {
        this.gain = gain;
        this.from = from;
        this.to = to;
    }

    @Override // audio.segment.Filter
    public final void apply(float[] data, int start, int end) {
        while (start < end) {
            data[start] = data[start] * this.gain;
            start++;
        }
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        Filter attenuatorFilter = new AttenuatorFilter(this.from, this.to, this.gain);
        attenuatorFilter.trimStart = this.trimStart;
        attenuatorFilter.trimEnd = this.trimEnd;
        attenuatorFilter.sourceStart = this.sourceStart;
        attenuatorFilter.sourceEnd = this.sourceEnd;
        attenuatorFilter.sourceOffset = this.sourceOffset;
        return attenuatorFilter;
    }

    @Override // audio.segment.Filter
    public final String encodeParams() {
        return String.valueOf(this.gain);
    }

    @Override // audio.segment.Filter
    public final boolean isSameAs(Filter filter) {
        return (filter instanceof AttenuatorFilter) && super.isSameAs(filter) && this.gain == ((AttenuatorFilter) filter).gain;
    }

    @Override // audio.segment.Filter
    public final void parseParams(String filterStr) {
        this.gain = Float.parseFloat(filterStr);
    }

    @Override // audio.segment.Filter
    public final void parseBase(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        this.gain = Float.valueOf(Float.parseFloat(strArr[1]));
        super.parseBase(str);
    }

    @Override // audio.segment.Filter
    public final String serialize() {
        return super.serialize() + ";;" + this.gain;
    }
}
