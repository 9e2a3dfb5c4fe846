package app.blur;

import com.pellania.calrodor.ThumbnailsRecyclerView;

/**
 * Posted by PlayerController.stopPlayback to the UI thread: shows the play icon again, stops the
 * timeline auto-scroll, and redraws the video screen when the stop is a pause.
 */
public final class StopPlaybackTask implements Runnable {
    public final PlayerController controller;
    public final boolean paused;

    public StopPlaybackTask(PlayerController controller, boolean paused) {
        this.controller = controller;
        this.paused = paused;
    }

    @Override
    public final void run() {
        // 2131231126 is the play icon (2131231123, set by togglePlayback, the pause icon).
        controller.getBinding().play.setImageResource(2131231126);
        ThumbnailsRecyclerView thumbnails = controller.fragment.getThumbnailsView();
        if (thumbnails != null) {
            thumbnails.setAutoScrolling(false);
        }
        if (this.paused) {
            controller.getScreen().invalidate();
        }
    }
}
