/*
 * Base for edits on a sample span [start, end), which trims narrow from each side, plus links to
 * other filters. Subclasses override apply, copy and the parameter text. serialize writes a type
 * code and ten integer fields joined by ";", storing the parent, replacement and source links as
 * integer indices instead of objects, and parse reads the same order back.
 */
package audio.segment;

import kotlin.text.StringsKt;

import java.util.ArrayList;

public abstract class Filter implements Comparable<Filter> {
    public int trimStart;
    public int trimEnd;
    public Filter parent;
    public ArrayList<Filter> children;
    public Filter replacement;
    public Filter source;
    public Filter otherSource;
    public int start;
    public int end;
    public int strength;
    public int note;
    public int anchor;
    /**
     * The index fields, curve and mode start at -1, meaning unset; parse overwrites all of them
     * from text.
     */
    public int otherSourceIndex = -1;
    public int parentIndex = -1;
    public int replacementIndex = -1;
    public int sourceIndex = -1;
    public int curve = -1;
    public int mode = -1;

    // The base filter leaves the samples unchanged.
    public void apply(float[] data, int start, int end) {
    }

    public final void clearChildren() {
        // Empties and then drops the list, so the next addChild starts a fresh one. Any exception
        // is printed and swallowed.
        try {
            ArrayList<Filter> arrayList = this.children;
            if (arrayList != null) {
                arrayList.clear();
                this.children = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // java.lang.Comparable
    public final int compareTo(Filter other) {
        int from = this.start;
        int otherFrom = other.start;
        if (from != otherFrom) {
            return from - otherFrom;
        }
        // When starts are equal, a CutFilter sorts before any other kind, and two cuts or two
        // non-cuts compare equal. For example, a cut and a fade both at 100 put the cut first.
        if (this instanceof CutFilter) {
            return other instanceof CutFilter ? 0 : -1;
        }
        return other instanceof CutFilter ? 1 : 0;
    }

    public abstract Filter copy();

    public String encodeParams() {
        return "";
    }

    public final int effectiveEnd() {
        return this.end - this.trimEnd;
    }

    /**
     * For example, start 100, end 500, trimStart 20 and trimEnd 30 give the span 120 to 470, with
     * length 350.
     */
    public final int effectiveStart() {
        return this.start + this.trimStart;
    }

    public int length() {
        return effectiveEnd() - effectiveStart();
    }

    public final int rawLength() {
        return this.end - this.start;
    }

    /**
     * Compares span and trims only; subclasses add the type and parameter checks.
     */
    public boolean isSameAs(Filter to) {
        return this.start == to.start && this.end == to.end && this.trimStart == to.trimStart && this.trimEnd == to.trimEnd;
    }

    public final int getTypeId() {
        // The codes are fade 0, attenuator 1, fade-out 2, silence 4, cut 5, and 3 for anything
        // else, which here is SmoothAttenuatorFilter.
        if (this instanceof FadeFilter) {
            return 0;
        }
        if (this instanceof FadeOutFilter) {
            return 2;
        }
        if (this instanceof AttenuatorFilter) {
            return 1;
        }
        if (this instanceof SilenceFilter) {
            return 4;
        }
        return this instanceof CutFilter ? 5 : 3;
    }

    public final void addChild(Filter filter) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        ArrayList<Filter> arrayList = this.children;
        arrayList.add(filter);
    }

    public void parseParams(String filterStr) {
    }

    /**
     * Field 0 is the type code and is skipped, and fewer than eleven fields throws. Trims are not
     * part of this text.
     */
    public void parse(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        this.start = Integer.parseInt(strArr[1]);
        this.end = Integer.parseInt(strArr[2]);
        this.curve = Integer.parseInt(strArr[3]);
        this.strength = Integer.parseInt(strArr[4]);
        this.note = Integer.parseInt(strArr[5]);
        this.parentIndex = Integer.parseInt(strArr[6]);
        this.replacementIndex = Integer.parseInt(strArr[7]);
        this.sourceIndex = Integer.parseInt(strArr[8]);
        this.otherSourceIndex = Integer.parseInt(strArr[9]);
        this.mode = Integer.parseInt(strArr[10]);
    }

    public String serialize() {
        return getTypeId() + ";" + this.start + ";" + this.end + ";" + this.curve + ";" + this.strength + ";" + this.note + ";" + this.parentIndex + ";" + this.replacementIndex + ";" + this.sourceIndex + ";" + this.otherSourceIndex + ";" + this.mode;
    }

    public final void setTrim(int trimStart, int trimEnd) {
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        int rawLength = this.end - this.start;
        // Each trim is capped at the raw length, so raw length 300 with setTrim(400, 50) leaves
        // trimStart at 300. trimEnd is checked only when trimStart was within range.
        if (trimStart > rawLength) {
            this.trimStart = rawLength;
        } else if (trimEnd > rawLength) {
            this.trimEnd = rawLength;
        }
        if (this instanceof SmoothAttenuatorFilter) {
            // Re-apply the requested fade lengths against the new trimmed length.
            SmoothAttenuatorFilter smoothAttenuatorFilter = (SmoothAttenuatorFilter) this;
            // Starting again from the saved lengths lets ramps that an earlier, tighter trim
            // shrank grow back.
            smoothAttenuatorFilter.rampIn = smoothAttenuatorFilter.savedRampIn;
            smoothAttenuatorFilter.rampOut = smoothAttenuatorFilter.savedRampOut;
            smoothAttenuatorFilter.updateRamps();
        }
    }
}
