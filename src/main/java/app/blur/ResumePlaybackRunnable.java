/*
 * Posted by RulerValueListener a moment after a ruler stops moving while the editor was playing:
 * kind 0 (track volumes) pushes the global volume to the native mixer, kind 1 (a fade length of
 * the selected filter) pushes the selected track's filters; then playback resumes.
 */
package app.blur;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.ProjectUtils;

public final class ResumePlaybackRunnable implements Runnable {
    public final EditAudioFragment fragment;
    public final int kind;

    public ResumePlaybackRunnable(EditAudioFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ProjectUtils.applyGlobalVolume();
                break;
            default:
                EditAudioFragment.pushFiltersToNative(this.fragment.getSelectedSoundTrack());
                break;
        }
        this.fragment.resumeIfPlaying();
    }
}
