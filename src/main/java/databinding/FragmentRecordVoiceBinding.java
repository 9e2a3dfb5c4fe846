/*
 * Holds the views of the voice-recording screen in final fields, so code can reach each control
 * without looking it up again. The caller finds every view and passes it in, and the constructor
 * stores each reference as given, with no lookup or null check.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of layout/fragment_record_voice.xml (RecordVoiceFragment). */
public final class FragmentRecordVoiceBinding {
    public final ConstraintLayout root;
    public final ImageButton saveButton;
    public final ImageButton hideVideoButton;
    public final ImageButton pauseButton;
    public final ImageButton previewButton;
    public final TextView timeText;
    public final SeekBar seekBar;
    public final TextView infoText;
    public final ImageButton volumeButton;
    public final TextView finishText;
    public final LinearLayout finishLayout;
    public final TextView finishDisabledText;
    public final ImageButton resumeButton;
    public final ImageButton showVideoButton;
    public final ImageButton recordButton;
    public final ImageButton stopButton;
    public final ConstraintLayout videoPlayerContainer;
    public final VideoView videoView;

    /**
     * Arguments bind by position, not by name. The list has nine ImageButtons, four TextViews and
     * two ConstraintLayouts, so passing two of the same type in swapped order still compiles but
     * leaves each field pointing at the other control.
     */
    public FragmentRecordVoiceBinding(ConstraintLayout root, ImageButton saveButton, ImageButton hideVideoButton,
            ImageButton pauseButton, ImageButton previewButton, TextView timeText, SeekBar seekBar, TextView infoText,
            ImageButton volumeButton, TextView finishText, LinearLayout finishLayout, TextView finishDisabledText,
            ImageButton resumeButton, ImageButton showVideoButton, ImageButton recordButton, ImageButton stopButton,
            ConstraintLayout videoPlayerContainer, VideoView videoView) {
        this.root = root;
        this.saveButton = saveButton;
        this.hideVideoButton = hideVideoButton;
        this.pauseButton = pauseButton;
        this.previewButton = previewButton;
        this.timeText = timeText;
        this.seekBar = seekBar;
        this.infoText = infoText;
        this.volumeButton = volumeButton;
        this.finishText = finishText;
        this.finishLayout = finishLayout;
        this.finishDisabledText = finishDisabledText;
        this.resumeButton = resumeButton;
        this.showVideoButton = showVideoButton;
        this.recordButton = recordButton;
        this.stopButton = stopButton;
        this.videoPlayerContainer = videoPlayerContainer;
        this.videoView = videoView;
    }

    /**
     * Returns the same layout that was passed to the constructor as its first argument, which
     * contains every other view held here.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
