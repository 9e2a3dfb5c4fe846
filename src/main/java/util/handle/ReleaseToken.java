/*
 * Once released is set true, checkNotReleased throws IllegalStateException on every call.
 */
package util.handle;

public final class ReleaseToken {
    public volatile boolean released = false;

    public final void checkNotReleased() {
        if (released) {
            throw new IllegalStateException("Already released");
        }
    }
}
