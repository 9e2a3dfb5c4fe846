/*
 * Runnable posted for the editor fragment, where kind picks the work. Kind 0 recomputes the shared
 * video bounds, kind 1 relayouts and redraws both audio tracks, kind 2 refreshes thumbnails and
 * scrolls back to the last playback position, and any other kind pauses the player.
 */
package app.export;

import android.graphics.RectF;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.VideoPlayerScreen;
import com.pellania.fragments.MainFragment;

public final class FragmentRunnable implements Runnable {

    public final int kind;
    public final MainFragment fragment;

    public FragmentRunnable(MainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainFragment fragment12 = this.fragment;

                VideoPlayerScreen playerScreen = fragment12.getPlayer().getScreen();
                int width = playerScreen.getWidth();
                int height = playerScreen.getHeight();

                // The fit rect comes from the screen's current size, so it is only meaningful once
                // the screen has been laid out.
                RectF rect = playerScreen.computeFitRect(width, height);
                RectF _rect = EditorViewModel.videoBounds;

                // set copies the values into the existing static RectF, so tap handling that tests
                // videoBounds sees the new area.
                _rect.set(rect);
                playerScreen.invalidate();

                break;

            case 1:
                MainFragment fragment2 = this.fragment;

                fragment2.refreshTrack(fragment2.getVoiceTrack());
                fragment2.refreshTrack(fragment2.getMusicTrack());

                break;

            case 2:
                MainFragment fragment3 = this.fragment;

                fragment3.getThumbnailsView().refreshThumbnails();
                // Scrolling comes after the thumbnail refresh and restores the saved
                // lastPlaybackPos.
                fragment3.scrollToTime(fragment3.lastPlaybackPos);

                break;

            default:
                MainFragment fragment4 = this.fragment;
                // This is the delayed step the volume ruler posts; DeferredAction kind 24 runs
                // after the pause.
                fragment4.getPlayer().stopPlayback(false, new DoneCallback(fragment4, 24));
        }
    }
}
