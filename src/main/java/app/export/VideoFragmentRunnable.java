/*
 * Runs one ChooseVideoFragment step on a Runnable, with the mode picking the step. Mode 0 handles
 * a deep link, mode 1 applies the filter, and any other mode calls onReady, which is a different
 * numbering from SongFragmentRunnable.
 */
package app.export;

import com.pellania.fragments.ChooseVideoFragment;

public final class VideoFragmentRunnable implements Runnable {
    public final int mode;
    public final ChooseVideoFragment fragment;

    public VideoFragmentRunnable(ChooseVideoFragment chooseVideoFragment, int i) {
        this.mode = i;
        this.fragment = chooseVideoFragment;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    BaseFragment baseFragment = this.fragment;
                    try {
                        // Any exception from deep-link handling is printed and dropped, so the
                        // Runnable returns normally.
                        baseFragment.getMainActivity().handleDeepLink();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            case 1:
                this.fragment.applyFilter();
                return;
            default:
                this.fragment.onReady();
                return;
        }
    }
}
