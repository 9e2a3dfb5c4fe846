/*
 * Immutable value pairing a path with a title, compared and hashed on both fields.
 */
package app.blur;

import kotlin.jvm.internal.Intrinsics;

public final class AudioItem {

    public final String path;

    public final String title;

    public AudioItem(String str, String str2) {
        this.path = str;
        this.title = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioItem)) {
            return false;
        }
        AudioItem audioItem = (AudioItem) obj;
        // Two items are equal only when both path and title match; areEqual treats two nulls as
        // equal.
        return Intrinsics.areEqual(this.path, audioItem.path) && Intrinsics.areEqual(this.title, audioItem.title);
    }

    @Override
    public final int hashCode() {
        // Combines the fields as 31 * path hash + title hash, using the same two fields as equals.
        return this.title.hashCode() + (this.path.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Audio(path=").append(this.path).append(", title=").append(this.title).append(")").toString();
    }
}
