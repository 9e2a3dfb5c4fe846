package app.blur;

import android.graphics.Point;

import com.pellania.calrodor.EditorViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ThumbnailSegment {
    public float alpha;
    public boolean isLoading;
    public boolean isReady;
    public String label;
    public String path;
    public float progress;
    public float scale;
    /** Width of the cell on the timeline in pixels (the kept part of its slot; a whole slot is EditorViewModel.slotPxs). */
    public int widthPx;
    /** Start of the segment on the timeline, in seconds. */
    public float time;
    /** Length of the segment, in seconds. */
    public float duration;
    /** Set when a thumbnail drag changed time or duration. */
    public boolean modified;
    /** Set once ImageSizeJob has read the image's size into size. */
    public boolean isMeasured;
    /** Background colour of the cell. */
    public int bgColor;
    public final Point size;
    public CropState thumbnailLoader;

    public ThumbnailSegment(String path, float scale) {
        this.scale = scale;
        this.thumbnailLoader = new CropState(this);
        // slotPxs is cut to an int; for example, 120.7 becomes 120.
        this.widthPx = (int) EditorViewModel.slotPxs;
        if (StringsKt.startsWith(path, "file://", false)) {
            String substring = path.substring(7);
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            path = substring;
        }
        this.path = path;
        this.size = new Point(-1, -1);
        this.position = -1;
    }

    public final boolean hasPosition() {
        return this.position != -1;
    }

    public int position;
}
