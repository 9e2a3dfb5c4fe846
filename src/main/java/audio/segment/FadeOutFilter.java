/*
 * Applies the same smoothstep gain ramp from startLevel to endLevel over a range as FadeFilter,
 * with the same ";;startLevel;endLevel" text form. parse takes the full string and parseParams
 * takes only the level pair. It differs from FadeFilter in how a one-sample range comes out.
 */
package audio.segment;

import kotlin.text.StringsKt;

import java.util.List;

public final class FadeOutFilter extends Filter {
    public float startLevel;
    public float endLevel;

    public FadeOutFilter(float startLevel, float endLevel, int from, int to) {
        this.startLevel = startLevel;
        this.endLevel = endLevel;
        this.start = from;
        this.end = to;
    }

    @Override // audio.segment.Filter
    public final void apply(float[] data, int start, int end) {
        int count = end - start;
        // Gain is startLevel + (endLevel - startLevel)·f²(3 − 2f). For example, levels 0.2 and 1
        // at f = 0.5 give 0.6.
        for (int index = start; index < end; index++) {
            // Divides by count - 1 directly. For one sample this is 0 / 0.0f, which is NaN, so
            // both comparisons below fail, f stays 1 and the sample gets endLevel. With four
            // samples, progress steps through 0, 1/3, 2/3 and 1.
            float progress = (index - start) / ((count - 1) * 1.0f);
            float f = 1.0f;
            if (progress < 0.0f) {
                f = 0.0f;
            } else if (progress <= 1.0f) {
                f = progress;
            }
            // Smoothstep of the clamped position, used to blend between the two gains.
            data[index] = data[index] * ((this.endLevel - this.startLevel) * (3 - 2 * f) * (f * f) + this.startLevel);
        }
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        Filter fadeOutFilter = new FadeOutFilter(this.startLevel, this.endLevel, this.start, this.end);
        fadeOutFilter.trimStart = this.trimStart;
        fadeOutFilter.trimEnd = this.trimEnd;
        fadeOutFilter.curve = this.curve;
        fadeOutFilter.strength = this.strength;
        fadeOutFilter.note = this.note;
        return fadeOutFilter;
    }

    @Override // audio.segment.Filter
    public final String encodeParams() {
        return this.startLevel + ";" + this.endLevel;
    }

    @Override // audio.segment.Filter
    public final boolean isSameAs(Filter filter) {
        return (filter instanceof FadeOutFilter) && super.isSameAs(filter) && this.startLevel == ((FadeOutFilter) filter).startLevel && this.endLevel == ((FadeOutFilter) filter).endLevel;
    }

    @Override // audio.segment.Filter
    public final void parseParams(String filterStr) {
        List<String> parts = StringsKt.split(filterStr, new String[]{";"}, false, 0);
        this.startLevel = Float.parseFloat(parts.get(0));
        this.endLevel = Float.parseFloat(parts.get(1));
    }

    @Override // audio.segment.Filter
    public final void parse(String filterStr) {
        // Expects "base;;startLevel;endLevel"; without ";;" the index 1 lookup throws. The base
        // part is parsed last.
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        Object[] array2 = StringsKt.split(strArr[1], new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr2 = (String[]) array2;
        this.startLevel = Float.parseFloat(strArr2[0]);
        this.endLevel = Float.parseFloat(strArr2[1]);
        super.parse(str);
    }

    @Override // audio.segment.Filter
    public final String serialize() {
        return super.serialize() + ";;" + this.startLevel + ";" + this.endLevel;
    }
}
