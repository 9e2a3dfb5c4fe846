package audio.segment;

import kotlin.text.StringsKt;

import java.util.List;

public final class SmoothAttenuatorFilter extends Filter {
    public float startVolume;
    public float endVolume;
    public int fadeInLength;
    public int fadeOutLength;
    public int sourceStart2;
    public int sourceEnd2;

    public SmoothAttenuatorFilter(float startVolume, float endVolume, int from, int to) {
        this.startVolume = startVolume;
        this.endVolume = endVolume;
        this.fadeInLength = 22050;
        this.fadeOutLength = 22050;
        this.sourceStart2 = 22050;
        this.sourceEnd2 = 22050;
        this.from = from;
        this.to = to;
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        int from = this.from;
        int to = this.to;
        SmoothAttenuatorFilter smoothAttenuatorFilter = new SmoothAttenuatorFilter(this.startVolume, this.endVolume, from, to);
        smoothAttenuatorFilter.trimStart = this.trimStart;
        smoothAttenuatorFilter.trimEnd = this.trimEnd;
        smoothAttenuatorFilter.sourceStart = this.sourceStart;
        smoothAttenuatorFilter.sourceEnd = this.sourceEnd;
        smoothAttenuatorFilter.sourceOffset = this.sourceOffset;
        smoothAttenuatorFilter.fadeInLength = this.fadeInLength;
        smoothAttenuatorFilter.fadeOutLength = this.fadeOutLength;
        smoothAttenuatorFilter.sourceStart2 = this.sourceStart2;
        smoothAttenuatorFilter.sourceEnd2 = this.sourceEnd2;
        return smoothAttenuatorFilter;
    }

    @Override // audio.segment.Filter
    public final String encodeParams() {
        return this.sourceStart2 + ";" + this.sourceEnd2 + ";" + this.endVolume + ";" + this.startVolume;
    }

    @Override // audio.segment.Filter
    public final boolean isSameAs(Filter filter) {
        return (filter instanceof SmoothAttenuatorFilter) && super.isSameAs(filter) && this.startVolume == ((SmoothAttenuatorFilter) filter).startVolume && this.endVolume == ((SmoothAttenuatorFilter) filter).endVolume && this.fadeInLength == ((SmoothAttenuatorFilter) filter).fadeInLength && this.fadeOutLength == ((SmoothAttenuatorFilter) filter).fadeOutLength;
    }

    @Override // audio.segment.Filter
    public final void parseParams(String filterStr) {
        List<String> parts = StringsKt.split(filterStr, new String[]{";"}, false, 0);
        this.sourceStart2 = Integer.parseInt(parts.get(0));
        this.sourceEnd2 = Integer.parseInt(parts.get(1));
        this.endVolume = Float.parseFloat(parts.get(2));
        this.startVolume = Float.parseFloat(parts.get(3));
    }

    @Override // audio.segment.Filter
    public final void parseBase(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        Object[] array2 = StringsKt.split(strArr[1], new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr2 = (String[]) array2;
        this.fadeInLength = Integer.valueOf(Integer.parseInt(strArr2[0]));
        this.fadeOutLength = Integer.valueOf(Integer.parseInt(strArr2[1]));
        this.endVolume = Float.valueOf(Float.parseFloat(strArr2[2]));
        this.startVolume = Float.valueOf(Float.parseFloat(strArr2[3]));
        super.parseBase(str);
    }

    @Override // audio.segment.Filter
    public final String serialize() {
        return super.serialize() + ";;" + this.fadeInLength + ";" + this.fadeOutLength + ";" + this.endVolume + ";" + this.startVolume;
    }

    // Scales both fades down proportionally when together they exceed the filter's length.
    public final void clampFades() {
        int total = this.fadeInLength + this.fadeOutLength;
        if (total > length()) {
            float f = total;
            this.fadeInLength = (int) (length() * (this.fadeInLength / f));
            this.fadeOutLength = (int) (length() * (this.fadeOutLength / f));
        }
    }
}
