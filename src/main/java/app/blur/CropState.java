/*
 * Holds crop and range settings with value semantics. A value of -1 for the frame, second and
 * selection fields marks them as unset. equals and hashCode cover the scalar fields and leave out
 * both RectF fields.
 */
package app.blur;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class CropState {
    public static final float DEFAULT_SCALE;

    public int minFrame;
    public int maxFrame;
    public boolean enabled;
    public int startSec;
    public int endSec;
    public int selectedIndex;
    public float scaleX;
    public float scaleY;
    public float aspectRatio;
    public final RectF cropRect;
    public final RectF viewRect;

    /**
     * thumbnail is only null-checked and is not stored.
     */
    public CropState(ThumbnailSegment thumbnail) {
        Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
        this.cropRect = new RectF();
        this.viewRect = new RectF();
        this.selectedIndex = -1;
        this.minFrame      = -1;
        this.maxFrame      = -1;
        // The aspect ratio starts at 1.5, and both scales start at DEFAULT_SCALE's value of 0.5.
        this.aspectRatio   = 1.5f;
        this.scaleY        = 0.5f;
        this.scaleX        = 0.5f;
        this.enabled       = true;
        this.startSec      = -1;
        this.endSec        = -1;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares floats with ==, so a NaN scale or ratio never equals itself.
        if (!(obj instanceof CropState)) return false;
        CropState other = (CropState) obj;
        return this.minFrame    == other.minFrame
                && this.maxFrame    == other.maxFrame
                && this.enabled     == other.enabled
                && this.startSec    == other.startSec
                && this.endSec      == other.endSec
                && this.selectedIndex == other.selectedIndex
                && this.scaleX      == other.scaleX
                && this.scaleY      == other.scaleY
                && this.aspectRatio == other.aspectRatio;
    }

    @Override
    public final int hashCode() {
        // Folds the same nine fields that equals compares, using floatToIntBits for floats and
        // 1231 or 1237 for the boolean, like Boolean.hashCode.
        return (Float.floatToIntBits(this.aspectRatio)
                + (((((Float.floatToIntBits(this.scaleY)
                + ((Float.floatToIntBits(this.scaleX)
                + (((((this.startSec * 31) + this.endSec) * 31) + this.selectedIndex) * 31)) * 31))
                * 31) + this.minFrame) * 31) + this.maxFrame) * 31) * 31
                + (this.enabled ? 1231 : 1237);
    }

    static {
        Integer[] numArr = {15, 20, 40, 80, 120};
        DEFAULT_SCALE = 0.5f;
    }
}
