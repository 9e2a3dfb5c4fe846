package audio.segment;

import kotlin.text.StringsKt;

import java.util.List;

public final class FadeFilter extends Filter {
    public float startGain;
    public float endGain;

    public FadeFilter(float startGain, float endGain, int from, int to) {
        this.startGain = startGain;
        this.endGain = endGain;
        this.from = from;
        this.to = to;
    }

    @Override // audio.segment.Filter
    public final void apply(float[] data, int start, int end) {
        int count = end - start;
        for (int index = start; index < end; index++) {
            float progress = (index - start) / ((count - 1) * 1.0f);
            float f = 1.0f;
            if (progress < 0.0f) {
                f = 0.0f;
            } else if (!(progress > 1.0f)) {
                f = progress;
            }
            // Smoothstep of the clamped position, used to blend between the two gains.
            data[index] = data[index] * com.mbridge.msdk.playercommon.a_2.b(this.endGain, this.startGain, (3 - 2 * f) * (f * f), this.startGain);
        }
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        Filter fadeFilter = new FadeFilter(this.startGain, this.endGain, this.from, this.to);
        fadeFilter.trimStart = this.trimStart;
        fadeFilter.trimEnd = this.trimEnd;
        fadeFilter.sourceStart = this.sourceStart;
        fadeFilter.sourceEnd = this.sourceEnd;
        fadeFilter.sourceOffset = this.sourceOffset;
        return fadeFilter;
    }

    @Override // audio.segment.Filter
    public final String encodeParams() {
        return this.startGain + ";" + this.endGain;
    }

    @Override // audio.segment.Filter
    public final boolean isSameAs(Filter filter) {
        return (filter instanceof FadeFilter) && super.isSameAs(filter) && this.startGain == ((FadeFilter) filter).startGain && this.endGain == ((FadeFilter) filter).endGain;
    }

    @Override // audio.segment.Filter
    public final void parseParams(String filterStr) {
        List<String> parts = StringsKt.split(filterStr, new String[]{";"}, false, 0);
        this.startGain = Float.parseFloat(parts.get(0));
        this.endGain = Float.parseFloat(parts.get(1));
    }

    @Override // audio.segment.Filter
    public final void parseBase(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        Object[] array2 = StringsKt.split(strArr[1], new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr2 = (String[]) array2;
        this.startGain = Float.parseFloat(strArr2[0]);
        this.endGain = Float.parseFloat(strArr2[1]);
        super.parseBase(str);
    }

    @Override // audio.segment.Filter
    public final String serialize() {
        return super.serialize() + ";;" + this.startGain + ";" + this.endGain;
    }
}
