/*
 * Dialog that plays one recording. onCreateView inflates the layout and collects its views into
 * binding. onViewCreated fills in the title, the total duration and the seek bar range, then posts
 * a PlaybackRunnable. startPlayback starts the player, switches the button icon and posts
 * progressUpdater, a runnable built with a reference to this fragment. updateTimeLabel and
 * updateSeekBar take a position in seconds and touch a view only when the shown value changes;
 * onDismiss stops and releases mediaPlayer. binding is non-null only between onCreateView and
 * onDestroyView, so every helper that reads it must run inside that window.
 */
package app.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Arrays;
import java.util.Locale;

import app.blur.MediaItem;
import app.blur.SeekBarListener;
import app.editor.MultiAction;
import app.ui.clicks.ItemClickListener;
import app.ui.holders.AudioPlayerBinding;
import kotlin.jvm.internal.Intrinsics;

public final class AudioPlayerController extends BaseDialogFragment {
    /**
     * Recording being played; when it is null at view creation, no control gets a listener and a
     * ResetPlaybackLambda is handed off instead.
     */
    public MediaItem recording;
    /**
     * Total length in seconds; it drives both the duration label and the seek bar maximum, which
     * is scaled to milliseconds.
     */
    public float durationSeconds;
    /**
     * Null before playback is set up and again after onDismiss releases it, and a null player
     * makes startPlayback do nothing.
     */
    public MediaPlayer mediaPlayer;
    public boolean isPlaying;
    public AudioPlayerBinding binding;
    public MultiAction playerState;
    /**
     * Position in whole seconds last written to the time label, compared against so that redundant
     * setText calls are skipped.
     */
    public int lastShownSecond;

    /**
     * Kind 1 runnable; one instance is reused for every post made by startPlayback.
     */
    public final PlaybackRunnable progressUpdater = new PlaybackRunnable(this, 1);

    /**
     * Starts the player, shows the playing icon and schedules progressUpdater on this fragment's
     * view 10 ms later; requireView throws when the fragment has no view, so call this only while
     * the view exists.
     */
    public final void startPlayback() {
        MediaPlayer player = this.mediaPlayer;
        if(player != null) {
            player.start();
            this.updatePlayIcon(true);
            this.requireView().postDelayed(this.progressUpdater, 10L);
        }

    }

    /**
     * Chooses between two drawables for the play button held in secondView, according to the
     * playing flag.
     */
    public final void updatePlayIcon(boolean playing) {
        if(playing) {
            AudioPlayerBinding views = this.binding;
            Intrinsics.checkNotNull(views);
            ImageButton button = (ImageButton) views.secondView;
            button.setImageResource(2131231123);
        } else {
            AudioPlayerBinding views = this.binding;
            Intrinsics.checkNotNull(views);
            ImageButton button = (ImageButton) views.secondView;
            button.setImageResource(2131231126);
        }

    }

    /**
     * Whole minutes are e_2.roundToInt(seconds) / 60, so 125.4 s gives minutes = 2; the second number
     * is e_2.roundToInt(seconds) less minutes * 60, which is e_2.roundToInt(125.4) minus 120 in that case.
     */
    public final void updateTimeLabel(float seconds) {
        int minutes = com.bumptech.glide.e_2.roundToInt(seconds) / 60;
        int value = com.bumptech.glide.e_2.roundToInt(seconds) - minutes * 60;
        // The label is rewritten only when the shown time differs from the time last shown, so
        // repeated calls within the same second do no view work.
        if(minutes * 60 + value != this.lastShownSecond) {
            AudioPlayerBinding views = this.binding;
            Intrinsics.checkNotNull(views);
            TextView view = (TextView) views.firstView;
            Locale locale = Locale.ENGLISH;
            // The seconds are zero-padded, so 2 minutes 5 seconds reads 2:05;
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            String format = String.format(locale, "%d:%02d", Arrays.copyOf(new Object[]{minutes, value}, 2));
            view.setText(format);
            this.lastShownSecond = minutes * 60 + value;
        }

    }

    /**
     * Seek bar progress is in milliseconds: 2.5 s becomes 2500, and anything below a whole
     * millisecond is dropped by the int cast.
     */
    public final void updateSeekBar(float seconds) {
        int progress = (int)(seconds * 1000.0F);
        AudioPlayerBinding views = this.binding;
        Intrinsics.checkNotNull(views);
        // The bar is updated only when the new progress differs from the current one.
        if (((SeekBar) views.fourthView).getProgress() != progress) {
            AudioPlayerBinding views1 = this.binding;
            Intrinsics.checkNotNull(views1);
            ((SeekBar) views1.fourthView).setProgress(progress);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The view is inflated without being attached to container; the returned root is what the
        // dialog shows.
        View root = inflater.inflate(2131558467, container, false);

        int id = 2131362704;
        TextView firstText = (TextView) com.bumptech.glide.f_2.i(id, root);

        // Each required child is looked up by id; a missing one aborts creation with a
        // NullPointerException that names the resource, before binding is assigned.
        if (firstText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        int id1 = 2131362707;
        ImageButton playButton = (ImageButton) com.bumptech.glide.f_2.i(id1, root);

        if (playButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id1)));
        }

        int id2 = 2131362711;
        SeekBar seekBar = (SeekBar) com.bumptech.glide.f_2.i(id2, root);

        if (seekBar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id2)));
        }

        int id3 = 2131362712;
        TextView secondText = (TextView) com.bumptech.glide.f_2.i(id3, root);

        if (secondText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id3)));
        }

        int id4 = 2131362713;
        TextView thirdText = (TextView) com.bumptech.glide.f_2.i(id4, root);

        if (thirdText == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id4)));
        }

        // The cast requires a LinearLayout at the top of the layout. Later code reads firstView as
        // the running time, secondView as the play button, fourthView as the seek bar, fifthView
        // as the title and sixthView as the total duration.
        LinearLayout linearLayout = (LinearLayout) root;
        binding = new AudioPlayerBinding(
                linearLayout,
                firstText,
                playButton,
                seekBar,
                secondText,
                thirdText,
                23
        );

        Intrinsics.checkNotNullExpressionValue(linearLayout, "getRoot(...)");
        return linearLayout;
    }



    @Override
    public void onDestroyView() {
        // After this point binding is null, so any posted runnable or listener that reaches a
        // helper will find no views.
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        // The player is stopped before it is released, and the field is cleared afterwards so that
        // later startPlayback calls skip the released player.
        if(this.mediaPlayer != null) {
            MediaPlayer player = this.mediaPlayer;
            Intrinsics.checkNotNull(player);

            player.stop();
            player = this.mediaPlayer;
            Intrinsics.checkNotNull(player);

            player.release();
            this.mediaPlayer = null;
        }

    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Without a recording, the ResetPlaybackLambda is passed to launchWhenStarted of the lifecycleScope
        // for this fragment, and the controls are left unwired.
        if(this.recording == null) {
            ResetPlaybackLambda block = new ResetPlaybackLambda(this, null);
            LifecycleOwnerKt.getLifecycleScope(this).launchWhenStarted(block);
        } else {
            // Clicks on the play button go to ItemClickListener kind 13 and seek bar changes go to
            // SeekBarListener kind 2; both are built with this fragment.
            ItemClickListener clickListener = new ItemClickListener(this, 13);
            AudioPlayerBinding views = this.binding;
            Intrinsics.checkNotNull(views);
            ((ImageButton) views.secondView).setOnClickListener(clickListener);
            AudioPlayerBinding views1 = this.binding;
            Intrinsics.checkNotNull(views1);
            SeekBarListener seekBarListener = new SeekBarListener(this, 2);
            ((SeekBar) views1.fourthView).setOnSeekBarChangeListener(seekBarListener);
            AudioPlayerBinding views2 = this.binding;
            Intrinsics.checkNotNull(views2);
            MediaItem item = this.recording;
            Intrinsics.checkNotNull(item);

            ((TextView) views2.fifthView).setText(item.title);
            // The duration label uses the same minutes and remainder split as updateTimeLabel; for
            // example, 90.0 s gives minutes = 1.
            float duration = this.durationSeconds;
            int minutes = com.bumptech.glide.e_2.roundToInt(duration) / 60;
            int seconds = com.bumptech.glide.e_2.roundToInt(duration) - minutes * 60;
            AudioPlayerBinding views3 = this.binding;
            Intrinsics.checkNotNull(views3);
            SeekBar seekBar = (SeekBar) views3.fourthView;

            // The maximum is the duration in milliseconds, on the same scale as updateSeekBar;
            // 90.0 s gives 90000.
            seekBar.setMax((int)(duration * 1000));
            AudioPlayerBinding views4 = this.binding;
            Intrinsics.checkNotNull(views4);
            TextView durationTextView = (TextView) views4.sixthView;
            Locale locale = Locale.ENGLISH;
            String formattedTime = String.format(locale, "%d:%02d", Arrays.copyOf(new Object[]{minutes, seconds}, 2));
            durationTextView.setText(formattedTime);

            // The kind 0 runnable is queued on the view's message queue, so it runs after this
            // method has returned and the controls are wired.
            view.post(new PlaybackRunnable(this, 0));
        }

    }

}
