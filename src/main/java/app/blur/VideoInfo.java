/*
 * An immutable description of one video source (its path, duration, size, chunk id and trim list),
 * with value equality over all six fields.
 */
package app.blur;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class VideoInfo {

    public final String path;
    public final float duration;
    public final int width;
    public final int height;
    public final int videoChunkId;
    public final List trims;

    /**
     * path must be non-null, since checkNotNullParameter throws otherwise; trims may be null.
     */
    public VideoInfo(List trims, int width, int height, int videoChunkId, float duration, String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        this.path = path;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.videoChunkId = videoChunkId;
        this.trims = trims;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VideoInfo)) {
            return false;
        }
        VideoInfo videoInfo = (VideoInfo) obj;
        // areEqual is null-safe, so two null trim lists count as equal.
        return Intrinsics.areEqual(this.path, videoInfo.path) && Float.compare(this.duration, videoInfo.duration) == 0 && this.width == videoInfo.width && this.height == videoInfo.height && this.videoChunkId == videoInfo.videoChunkId && Intrinsics.areEqual(this.trims, videoInfo.trims);
    }

    public final int hashCode() {
        // Folds path, duration, width, height and chunk id in that order with multiplier 31, then
        // adds the trim list's hash, or 0 when it is null, so equal objects hash alike.
        int result = (((((((Float.floatToIntBits(this.duration) + (this.path.hashCode() * 31)) * 31) + this.width) * 31) + this.height) * 31) + this.videoChunkId) * 31;
        List list = this.trims;
        return result + (list == null ? 0 : list.hashCode());
    }

    public final String toString() {
        float duration = this.duration;
        int width = this.width;
        int height = this.height;
        int videoChunkId = this.videoChunkId;
        List list = this.trims;
        return "VideoInfo(path=" + this.path + ", duration=" + duration + ", width=" + width + ", height=" + height + ", videoChunkId=" + videoChunkId + ", trims=" + list + ")";
    }
}
