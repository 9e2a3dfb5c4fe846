/*
 * Wraps MyVideosFragment work as a Runnable. Kind 0 reapplies the fragment's filter, and any other
 * kind calls onReady, on whatever thread or queue runs it.
 */
package app.export;

import com.pellania.fragments.MyVideosFragment;

public final class MyVideosRunnable implements Runnable {
    public final int kind;
    public final MyVideosFragment fragment;

    public MyVideosRunnable(MyVideosFragment myVideosFragment, int i) {
        this.kind = i;
        this.fragment = myVideosFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.applyFilter();
                return;
            default:
                this.fragment.onReady();
                return;
        }
    }
}
