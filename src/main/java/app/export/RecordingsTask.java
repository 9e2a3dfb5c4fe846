/*
 * Runnable that calls the recordings fragment's onReady when its mode is 0, and applyFilter for
 * any other mode.
 */
package app.export;

import com.pellania.fragments.RecordingsFragment;

public final class RecordingsTask implements Runnable {
    public final int mode;
    public final RecordingsFragment fragment;

    public RecordingsTask(RecordingsFragment recordingsFragment, int i) {
        this.mode = i;
        this.fragment = recordingsFragment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                fragment.onReady();
                return;
            default:
                fragment.applyFilter();
                return;
        }
    }
}
