package app.export;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.fragments.ChooseSongFragment;
import com.pellania.fragments.MyProjectsFragment;
import com.pellania.fragments.MyVideosFragment;
import com.pellania.fragments.RecordingsFragment;

/**
 * Records on the list's fragment whether its list is still scrolling, so that back presses and
 * filter changes wait (stopScroll, then post) until the list is at rest. The kind says which
 * fragment: 1 songs, 3 projects, 4 videos, 5 recordings.
 */
public final class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final Object fragment;
    public final int kind;

    public ScrollStateListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        boolean scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
        switch (this.kind) {
            case 1:
                ((ChooseSongFragment) this.fragment).scrollToTopPending = scrolling;
                return;
            case 3:
                ((MyProjectsFragment) this.fragment).setSelectionMode(scrolling);
                return;
            case 4:
                ((MyVideosFragment) this.fragment).isPendingReload = scrolling;
                return;
            default:
                ((RecordingsFragment) this.fragment).inSelectionMode = scrolling;
        }
    }
}
