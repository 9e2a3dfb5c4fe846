/*
 * Runnable that starts the fragment's AudioPlayer through playWithCallback, passing an
 * EditAudioAction as the callback. Kind 0 builds that action with kind 15, and every other kind
 * uses kind 16.
 */
package app.blur;

import com.pellania.calrodor.EditAudioFragment;

public final class ScheduleRunnable implements Runnable {
    public final int kind;
    public final EditAudioFragment owner;

    public ScheduleRunnable(EditAudioFragment editAudioFragment, int i) {
        this.kind = i;
        this.owner = editAudioFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                EditAudioFragment editAudioFragment = this.owner;
                editAudioFragment.getAudioPlayer().playWithCallback(new EditAudioAction(editAudioFragment, 15));
                return;
            default:
                EditAudioFragment editAudioFragment2 = this.owner;
                editAudioFragment2.getAudioPlayer().playWithCallback(new EditAudioAction(editAudioFragment2, 16));
                return;
        }
    }
}
