/*
 * One comparator for three element types, chosen by sortKey. Key 0 orders TrimRange by startUs,
 * key 1 orders Shape by minValue, and any other key orders File by name.
 */
package app.blur;

import overlay.Shape;

import java.io.File;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int sortKey;
    public SortComparator(int sortKey) {
        this.sortKey = sortKey;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (sortKey) {
            case 0:
                return kotlin.comparisons.ComparisonsKt.compareValues(((TrimRange) a).startUs, ((TrimRange) b).startUs);
            case 1:
                return kotlin.comparisons.ComparisonsKt.compareValues(((Shape) a).minValue, ((Shape) b).minValue);
            default:
                // Names compare as plain Strings, so case matters: 'B.wav' sorts before 'a.wav'.
                return kotlin.comparisons.ComparisonsKt.compareValues(((File) a).getName(), ((File) b).getName());
        }
    }
}
