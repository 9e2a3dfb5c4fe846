package audio.segment;

import kotlin.text.StringsKt;

import java.util.ArrayList;

public abstract class Filter implements Comparable<Filter> {
    public int trimStart;
    public int trimEnd;
    public Filter parent;
    public ArrayList<Filter> children;
    public Filter next;
    public Filter previous;
    public Filter sibling;
    public int from;
    public int to;
    public int sourceEnd;
    public int sourceOffset;
    public int index;
    public int channel = -1;
    public int leftFade = -1;
    public int rightFade = -1;
    public int padding = -1;
    public int sourceStart = -1;
    public int layer = -1;

    // The base filter leaves the samples unchanged.
    public void apply(float[] data, int start, int end) {
    }

    public final void clearChildren() {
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
        int from = this.from;
        int otherFrom = other.from;
        if (from != otherFrom) {
            return from - otherFrom;
        }
        if (this instanceof CutFilter) {
            return -1;
        }
        return other instanceof CutFilter ? 1 : 0;
    }

    public abstract Filter copy();

    public String encodeParams() {
        return "";
    }

    public final int visibleEnd() {
        return this.to - this.trimEnd;
    }

    public final int visibleStart() {
        return this.from + this.trimStart;
    }

    public int length() {
        return visibleEnd() - visibleStart();
    }

    public final int rawLength() {
        return this.to - this.from;
    }

    public boolean isSameAs(Filter to) {
        return this.from == to.from && this.to == to.to && this.trimStart == to.trimStart && this.trimEnd == to.trimEnd;
    }

    public final int getTypeId() {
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

    public void parseBase(String filterStr) {
        Object[] array = StringsKt.split(filterStr, new String[]{";"}, false, 0).toArray(new String[0]);
        String[] strArr = (String[]) array;
        this.from = Integer.parseInt(strArr[1]);
        this.to = Integer.parseInt(strArr[2]);
        this.sourceStart = Integer.parseInt(strArr[3]);
        this.sourceEnd = Integer.parseInt(strArr[4]);
        this.sourceOffset = Integer.parseInt(strArr[5]);
        this.leftFade = Integer.parseInt(strArr[6]);
        this.rightFade = Integer.parseInt(strArr[7]);
        this.padding = Integer.parseInt(strArr[8]);
        this.channel = Integer.parseInt(strArr[9]);
        this.layer = Integer.parseInt(strArr[10]);
    }

    public String serialize() {
        return getTypeId() + ";" + this.from + ";" + this.to + ";" + this.sourceStart + ";" + this.sourceEnd + ";" + this.sourceOffset + ";" + this.leftFade + ";" + this.rightFade + ";" + this.padding + ";" + this.channel + ";" + this.layer;
    }

    public final void setTrim(int trimStart, int trimEnd) {
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
        int rawLength = this.to - this.from;
        if (trimStart > rawLength) {
            this.trimStart = rawLength;
        } else if (trimEnd > rawLength) {
            this.trimEnd = rawLength;
        }
        if (this instanceof SmoothAttenuatorFilter) {
            // Re-apply the requested fade lengths against the new trimmed length.
            SmoothAttenuatorFilter smoothAttenuatorFilter = (SmoothAttenuatorFilter) this;
            smoothAttenuatorFilter.fadeInLength = smoothAttenuatorFilter.sourceStart2;
            smoothAttenuatorFilter.clampFades();
            smoothAttenuatorFilter.fadeOutLength = smoothAttenuatorFilter.sourceEnd2;
            smoothAttenuatorFilter.clampFades();
        }
    }
}
