/*
 * Runs one ChooseSongFragment step on a Runnable: onReady for mode 0, and applyFilter for any
 * other mode.
 */
package app.export;

import com.pellania.fragments.ChooseSongFragment;

public final class SongFragmentRunnable implements Runnable {
    public final int mode;
    public final ChooseSongFragment fragment;

    public SongFragmentRunnable(ChooseSongFragment chooseSongFragment, int i) {
        this.mode = i;
        this.fragment = chooseSongFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.fragment.onReady();
                return;
            default:
                this.fragment.applyFilter();
                return;
        }
    }
}
