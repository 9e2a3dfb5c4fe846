/*
 * Hands out a ReleaseToken each time a handle is acquired.
 */
package util.handle;

public interface HandleProvider {
    ReleaseToken acquireHandle();
    }
