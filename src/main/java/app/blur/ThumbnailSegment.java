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
    public int sourceIndex;
    public final Point size;
    public CropState thumbnailLoader;

    public ThumbnailSegment(String path, float scale) {
        this.scale = scale;
        this.thumbnailLoader = new CropState(this);
        // slotPxs is cut to an int; for example, 120.7 becomes 120.
        this.sourceIndex = (int) EditorViewModel.slotPxs;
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
