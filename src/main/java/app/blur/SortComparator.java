package app.blur;

import app.calrodor.overlay.Shape;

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
                return com.bumptech.glide.d_2.g(((TrimRange) a).start, ((TrimRange) b).start);
            case 1:
                return com.bumptech.glide.d_2.g(((Shape) a).minValue, ((Shape) b).minValue);
            default:
                return com.bumptech.glide.d_2.g(((File) a).getName(), ((File) b).getName());
        }
    }
}
