/*
 * Click listener for the voice recording screen, where kind picks one of four actions: toggle the
 * preview player's mute, pass the view id to handleClick, hide the video preview, or show it.
 * Showing the preview also sets up the VideoView the first time: a MediaController, the video URI
 * from the view model, the error, completion and prepared listeners, the volume button and the
 * seek bar listener. Every view is reached through fragment.binding, which must be non-null, so a
 * click after the view is gone throws.
 */
package app.export;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import databinding.FragmentRecordVoiceBinding;
import com.pellania.fragments.RecordVoiceFragment;

import java.io.File;

import app.blur.SeekBarListener;
import app.ui.CompletionListener;
import app.ui.ErrorListener;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentClickListener implements View.OnClickListener {

    public final RecordVoiceFragment RecordVoiceFragment;
    public final int kind;

    public FragmentClickListener(RecordVoiceFragment fragment, int kind) {
        this.kind = kind;
        this.RecordVoiceFragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                RecordVoiceFragment fragment = this.RecordVoiceFragment;
                // The flag flips even when no player exists yet; VideoPreparedListener applies it
                // once the video is prepared.
                boolean newState = !fragment.showingPlayIcon;
                fragment.showingPlayIcon = newState;

                MediaPlayer mp;

                if ((mp = fragment.mediaPlayer) != null) {
                    // A true flag means volume 0, matching VideoPreparedListener so the two stay
                    // in step.
                    float volume = newState ? 0.0F : 1.0F;
                    mp.setVolume(volume, volume);
                    fragment.updatePlayIcon();
                }
                break;

            case 1:
                Intrinsics.checkNotNullParameter(v, "v");
                int id = v.getId();
                // Kind 1 lets a single listener serve many buttons, told apart by view id.
                this.RecordVoiceFragment.handleClick(id);
                break;

            case 2:
                RecordVoiceFragment fragment2 = this.RecordVoiceFragment;
                FragmentRecordVoiceBinding binding = fragment2.binding;
                Intrinsics.checkNotNull(binding);

                // Kind 2 and the default case apply the e_2 calls to the same five views with the
                // roles swapped. Buttons b and m trade places, and the recorded-time container and
                // the player controls trade states.
                ImageButton hideVideoBtn = (ImageButton) binding.hideVideoButton;
                Intrinsics.checkNotNullExpressionValue(hideVideoBtn, "hideVideo");
                e_2.hideView(hideVideoBtn);

                FragmentRecordVoiceBinding binding2 = fragment2.binding;
                Intrinsics.checkNotNull(binding2);
                e_2.showView((ImageButton) binding2.showVideoButton);

                FragmentRecordVoiceBinding binding3 = fragment2.binding;
                Intrinsics.checkNotNull(binding3);
                LinearLayout recordedTimeContainer = (LinearLayout) binding3.finishLayout;
                Intrinsics.checkNotNullExpressionValue(recordedTimeContainer, "recordedTimeContainer");
                e_2.fadeIn(recordedTimeContainer);

                FragmentRecordVoiceBinding binding4 = fragment2.binding;
                Intrinsics.checkNotNull(binding4);
                ConstraintLayout videoPlayer = (ConstraintLayout) binding4.videoPlayerContainer;
                Intrinsics.checkNotNullExpressionValue(videoPlayer, "videoPlayerContainer");
                e_2.hideView(videoPlayer);

                FragmentRecordVoiceBinding binding5 = fragment2.binding;
                Intrinsics.checkNotNull(binding5);
                ImageButton playerVolume = (ImageButton) binding5.volumeButton;
                Intrinsics.checkNotNullExpressionValue(playerVolume, "playerVolume");
                e_2.hideView(playerVolume);
                break;

            default:
                RecordVoiceFragment fragment3 = this.RecordVoiceFragment;
                FragmentRecordVoiceBinding binding7 = fragment3.binding;
                Intrinsics.checkNotNull(binding7);
                e_2.hideView((ImageButton) binding7.showVideoButton);

                FragmentRecordVoiceBinding binding8 = fragment3.binding;
                Intrinsics.checkNotNull(binding8);
                ImageButton showVideoBtn = (ImageButton) binding8.hideVideoButton;
                e_2.showView(showVideoBtn);

                FragmentRecordVoiceBinding binding9 = fragment3.binding;
                Intrinsics.checkNotNull(binding9);
                LinearLayout recordedTimeContainer2 = (LinearLayout) binding9.finishLayout;
                e_2.hideView(recordedTimeContainer2);

                FragmentRecordVoiceBinding binding10 = fragment3.binding;
                Intrinsics.checkNotNull(binding10);
                ConstraintLayout videoPlayerContainer = (ConstraintLayout) binding10.videoPlayerContainer;
                e_2.fadeIn(videoPlayerContainer);

                FragmentRecordVoiceBinding binding11 = fragment3.binding;
                Intrinsics.checkNotNull(binding11);
                ImageButton playerVolume2 = (ImageButton) binding11.volumeButton;
                e_2.fadeIn(playerVolume2);

                // Refreshes the play icon on every show, even before any player exists.
                fragment3.updatePlayIcon();

                // The player is set up once, when a video exists
                if (fragment3.getMainActivity().getViewModel().videoPath != null && fragment3.mediaController == null) {
                    Context context = fragment3.requireContext();
                    fragment3.mediaController = new MediaController(context);

                    FragmentRecordVoiceBinding binding12 = fragment3.binding;
                    Intrinsics.checkNotNull(binding12);
                    VideoView videoView = (VideoView) binding12.videoView;

                    MediaController controller = fragment3.mediaController;
                    Intrinsics.checkNotNull(controller);
                    videoView.setMediaController(controller);

                    MediaController controller2 = fragment3.mediaController;
                    Intrinsics.checkNotNull(controller2);
                    FragmentRecordVoiceBinding binding13 = fragment3.binding;
                    Intrinsics.checkNotNull(binding13);
                    controller2.setAnchorView((VideoView) binding13.videoView);

                    FragmentRecordVoiceBinding binding14 = fragment3.binding;
                    Intrinsics.checkNotNull(binding14);

                    String path = fragment3.getMainActivity().getViewModel().videoPath;
                    Intrinsics.checkNotNull(path);
                    // videoPath is treated as a local file path and wrapped with Uri.fromFile.
                    Uri videoUri = Uri.fromFile(new File(path));
                    ((VideoView) binding14.videoView).setVideoURI(videoUri);

                    FragmentRecordVoiceBinding binding15 = fragment3.binding;
                    Intrinsics.checkNotNull(binding15);

                    ErrorListener listener = new ErrorListener(fragment3, 1);
                    ((VideoView) binding15.videoView).setOnErrorListener(listener);

                    FragmentRecordVoiceBinding binding16 = fragment3.binding;
                    Intrinsics.checkNotNull(binding16);
                    CompletionListener listener2 = new CompletionListener(fragment3, 1);
                    ((VideoView) binding16.videoView).setOnCompletionListener(listener2);

                    FragmentRecordVoiceBinding binding17 = fragment3.binding;
                    Intrinsics.checkNotNull(binding17);
                    // The prepared listener sizes the seek bar and stores the MediaPlayer that the
                    // kind 0 mute toggle reads.
                    VideoPreparedListener preparedListener = new VideoPreparedListener(fragment3);
                    ((VideoView) binding17.videoView).setOnPreparedListener(preparedListener);

                    FragmentRecordVoiceBinding binding18 = fragment3.binding;
                    Intrinsics.checkNotNull(binding18);
                    // The volume button gets a kind 0 instance of this same class, the mute
                    // toggle.
                    FragmentClickListener playClickListener = new FragmentClickListener(fragment3, 0);
                    ((ImageButton) binding18.volumeButton).setOnClickListener(playClickListener);

                    FragmentRecordVoiceBinding binding19 = fragment3.binding;
                    Intrinsics.checkNotNull(binding19);
                    SeekBarListener seekListener = new SeekBarListener(fragment3, 3);
                    ((SeekBar) binding19.seekBar).setOnSeekBarChangeListener(seekListener);
                }
                break;
        }
    }
}
