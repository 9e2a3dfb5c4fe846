/*
 * Callbacks for a lane's range changes, resets and readiness.
 */
package app.editor;

public interface TrackCallback {
    void onRangeChanged(int start, int end);

    void onReset();

    void onReady();
}
