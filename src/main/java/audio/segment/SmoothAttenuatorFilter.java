/*
 * Holds a gain level, an edge level, and fade-in and fade-out ramp lengths in samples, 22050 each
 * by default; apply is the inherited no-op. savedRampIn and savedRampOut keep the requested
 * lengths, while rampIn and rampOut hold the lengths in use once updateRamps has shrunk them to
 * fit. Filter.setTrim restores the requested values and calls updateRamps again.
 */
package audio.segment;

import kotlin.text.StringsKt;

import java.util.List;

public final class SmoothAttenuatorFilter extends Filter {
    public float level;
    public float edgeLevel;
    public int rampIn;
    public int rampOut;
    public int savedRampIn;
    public int savedRampOut;

    public SmoothAttenuatorFilter(float level, float edgeLevel, int from, int to) {
        this.level = level;
        this.edgeLevel = edgeLevel;
        this.rampIn = 22050;
        this.rampOut = 22050;
        this.savedRampIn = 22050;
        this.savedRampOut = 22050;
        this.start = from;
        this.end = to;
    }

    @Override // audio.segment.Filter
    public final Filter copy() {
        int from = this.start;
        int to = this.end;
        SmoothAttenuatorFilter smoothAttenuatorFilter = new SmoothAttenuatorFilter(this.level, this.edgeLevel, from, to);
        smoothAttenuatorFilter.trimStart = this.trimStart;
        smoothAttenuatorFilter.trimEnd = this.trimEnd;
        smoothAttenuatorFilter.curve = this.curve;
        smoothAttenuatorFilter.strength = this.strength;
        smoothAttenuatorFilter.note = this.note;
        smoothAttenuatorFilter.rampIn = this.rampIn;
        smoothAttenuatorFilter.rampOut = this.rampOut;
        smoothAttenuatorFilter.savedRampIn = this.savedRampIn;
        smoothAttenuatorFilter.savedRampOut = this.savedRampOut;
        return smoothAttenuatorFilter;
    }

    @Override // audio.segment.Filter
    public final String encodeParams() {
        // Writes the requested ramp lengths, whereas serialize writes the effective ones.
        return this.savedRampIn + ";" + this.savedRampOut + ";" + this.edgeLevel + ";" + this.level;
    }

    @Override // audio.segment.Filter
    public final boolean isSameAs(Filter filter) {
        // Compares the effective ramps, not the saved ones.
        return (filter instanceof SmoothAttenuatorFilter) && super.isSameAs(filter) && this.level == ((SmoothAttenuatorFilter) filter).level && this.edgeLevel == ((SmoothAttenuatorFilter) filter).edgeLevel && this.rampIn == ((SmoothAttenuatorFilter) filter).rampIn && this.rampOut == ((SmoothAttenuatorFilter) filter).rampOut;
    }

    @Override // audio.segment.Filter
    public final void parseParams(String filterStr) {
        // Reads in encodeParams order: ramp in, ramp out, edge level, level. Only the saved ramps
        // are set here; rampIn and rampOut change when setTrim copies them over.
        List<String> parts = StringsKt.split(filterStr, new String[]{";"}, false, 0);
        this.savedRampIn = Integer.parseInt(parts.get(0));
        this.savedRampOut = Integer.parseInt(parts.get(1));
        this.edgeLevel = Float.parseFloat(parts.get(2));
        this.level = Float.parseFloat(parts.get(3));
    }

    @Override // audio.segment.Filter
    public final void parse(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";;"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        String str = strArr[0];
        Object[] array2 = StringsKt.split(strArr[1], new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr2 = (String[]) array2;
        // Sets the requested and effective ramp to the same parsed value, without shrinking it to
        // fit.
        this.rampIn = this.savedRampIn = Integer.valueOf(Integer.parseInt(strArr2[0]));
        this.rampOut = this.savedRampOut = Integer.valueOf(Integer.parseInt(strArr2[1]));
        this.edgeLevel = Float.valueOf(Float.parseFloat(strArr2[2]));
        this.level = Float.valueOf(Float.parseFloat(strArr2[3]));
        super.parse(str);
    }

    @Override // audio.segment.Filter
    public final String serialize() {
        // The text form is the base fields, then ";;", then ramp in, ramp out, edge level and
        // level, which is the order parse reads.
        return super.serialize() + ";;" + this.rampIn + ";" + this.rampOut + ";" + this.edgeLevel + ";" + this.level;
    }

    // Scales both fades down proportionally when together they exceed the filter's length.
    public final void updateRamps() {
        // Acts only when the two ramps together exceed the trimmed length. For example, length
        // 20000 with ramps 10000 and 30000 gives a total of 40000, so rampIn becomes 5000 and
        // rampOut 15000. Truncating to int can leave the sum just below the length.
        int total = this.rampIn + this.rampOut;
        if (total > length()) {
            float f = total;
            this.rampIn = (int) (length() * (this.rampIn / f));
            this.rampOut = (int) (length() * (this.rampOut / f));
        }
    }
}
