/*
 * Value type for a font entry whose equality and hash both use name and custom, so equal items
 * always hash alike.
 */
package adapters;

import kotlin.jvm.internal.Intrinsics;

public final class FontItem {
    public final boolean custom;
    public final String name;

    public FontItem(String str, boolean z) {
        Intrinsics.checkNotNullParameter(str, "name");
        this.name = str;
        this.custom = z;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FontItem)) {
            return false;
        }
        FontItem fontItem = (FontItem) obj;
        return Intrinsics.areEqual(this.name, fontItem.name) && this.custom == fontItem.custom;
    }

    public final int hashCode() {
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false; FontItem("A",
        // true) hashes to 65 * 31 + 1231 = 3246.
        return (this.name.hashCode() * 31) + (this.custom ? 1231 : 1237);
    }

    public final String toString() {
        return "FontItem(name=" + this.name + ", custom=" + this.custom + ')';
    }
}
