/*
 * Glide Key that wraps any non-null object: equality and hash code come from the wrapped object,
 * and the disk cache key comes from its toString() text.
 */
package app.key;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
    public final Object key;

    public ObjectKey(Object obj) {
        Preconditions.checkNotNull(obj, "Argument must not be null");
        this.key = obj;
    }

    @Override // keys.Key
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Digests the toString() bytes in Key.CHARSET, so two objects with the same text give the
        // same disk key even when equals says they differ.
        messageDigest.update(this.key.toString().getBytes(Key.CHARSET));
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ObjectKey)) {
            return false;
        }
        return this.key.equals(((ObjectKey) obj).key);
    }

    public final int hashCode() {
        return this.key.hashCode();
    }

    public final String toString() {
        return "ObjectKey{object=" + this.key + "}";
    }
}
