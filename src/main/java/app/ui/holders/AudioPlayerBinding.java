package app.ui.holders;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** View binding of layout/dialog_audio_player.xml (AudioPlayerController). */
public final class AudioPlayerBinding {
    public final LinearLayout root;
    /** Running time label (R.id.player_time). */
    public final TextView firstView;
    /** Play / pause button (R.id.audioPlayerPlay). */
    public final ImageButton secondView;
    /** Position in milliseconds (R.id.player_seekbar). */
    public final SeekBar fourthView;
    /** Recording title (R.id.audioPlayerTitle). */
    public final TextView fifthView;
    /** Total duration label (R.id.player_info). */
    public final TextView sixthView;
    /** Which layout of the merged binding this is (23: the audio player dialog). */
    public final int kind;

    public AudioPlayerBinding(LinearLayout root, TextView firstView, ImageButton secondView, SeekBar fourthView,
            TextView fifthView, TextView sixthView, int kind) {
        this.root = root;
        this.firstView = firstView;
        this.secondView = secondView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.sixthView = sixthView;
        this.kind = kind;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
