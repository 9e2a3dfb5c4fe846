/*
 * Pairs a decoder output buffer index with its own BufferInfo copy and gives the pair value
 * equality over both fields.
 */
package app.decode;

import android.media.MediaCodec;
import kotlin.jvm.internal.Intrinsics;

public final class OutputBuffer {
    public final int index;
    public final MediaCodec.BufferInfo info;

    public OutputBuffer(int index, MediaCodec.BufferInfo info) {
        this.index = index;
        this.info = info;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof OutputBuffer)) return false;
        OutputBuffer outputBuffer = (OutputBuffer) object;
        // Equal only when the indices match and Intrinsics.areEqual accepts the two infos.
        return this.index == outputBuffer.index && Intrinsics.areEqual(this.info, outputBuffer.info);
    }

    @Override
    public final int hashCode() {
        // The index is multiplied by 31 before the info's hash is added; index 2 contributes 62.
        return this.info.hashCode() + (this.index * 31);
    }

    @Override
    public final String toString() {
        return "OutputBuffer(index=" + this.index + ", info=" + this.info + ")";
    }
}
