/*
 * Records microphone audio into an .m4a file, optionally while a video plays on the same screen,
 * and then lets the user preview, name and save, or discard the take. The integer recordState is
 * the shared state. handleClick, the lifecycle callbacks and handleNewIntent move it between -1,
 * 0, 1 and 2, and updateControls redraws every button from it, so each state change is followed by
 * updateControls. onViewCreated must run before anything reads recordingFile, because that is
 * where the target file is chosen. A take runs prepareRecorder, then MediaRecorder.prepare and
 * start, plus a RecordVoiceTimer; stopTimer and onDestroy undo the timer and the recorder.
 */
package com.pellania.fragments;

import util.FileNameUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import app.work.PreferenceUtils;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.lifecycle.LifecycleOwnerKt;

import databinding.FragmentRecordVoiceBinding;
import com.pellania.calrodor.MainActivity;

import kotlinx.coroutines.BuildersKt;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Locale;

import androidx.navigation.NavArgsLazy;

import app.blur.LazyTask;
import app.blur.MediaFileUtils;
import app.blur.MediaItem;

import app.ui.TextInputFragment;

import app.export.BaseFragment;
import app.export.FragmentClickListener;
import app.export.RecordingAction;
import app.export.DeliverRecordingCoroutineKt;
import app.export.RecordVoiceCallback;
import app.export.RecordVoiceFragmentArgs;
import app.export.RecordVoiceTimer;

/**
 * Each listener, dialog callback and timer it creates receives this fragment as its first
 * argument, so all of them see the same public fields.
 */
public final class RecordVoiceFragment extends BaseFragment {
    /**
     * View binding built by hand in onCreateView and cleared in onDestroyView. UI methods call
     * checkNotNull on it, so updateControls, displayTime or handleClick called while no view
     * exists throw a NullPointerException.
     */
    public FragmentRecordVoiceBinding binding;
    /**
     * Length of the take at the last stop or pause. stopTimer copies it from elapsedMillis, and
     * startRecording sets it back to 0 when a new take starts.
     */
    public long recordedMillis;
    /**
     * Target file for the take. It stays null until onViewCreated sets it, and every reader calls
     * throwUninitializedPropertyAccessException while it is still null.
     */
    public File recordingFile;
    /**
     * Copied into recordedMillis by stopTimer each time the timer is stopped.
     */
    public long elapsedMillis;
    /**
     * Total seconds that displayTime last wrote to timeText. It starts at 0, so a request to show
     * zero seconds leaves the text untouched until some other value has been shown.
     */
    public int displayedSeconds;
    // 0 = recording, 1 = paused, 2 = stopped, -1 = not started
    public int recordState;
    /**
     * Current recorder. prepareRecorder creates it; prepareRecorder, onDestroy and the
     * failed-resume path of handleClick release it and set it to null.
     */
    public MediaRecorder recorder;

    /**
     * Navigation arguments of type RecordVoiceFragmentArgs, wrapped in NavArgsLazy with a LazyTask
     * bound to this fragment.
     */
    public final NavArgsLazy viewModel;

    public MediaController mediaController;
    /**
     * updateControls rewinds this player to 0 when the state becomes stopped, and onDestroyView
     * nulls it together with the binding.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Set while a take is counting. startRecording and the resume path create it, and stopTimer
     * cancels and clears it.
     */
    public RecordVoiceTimer timer;
    /** The video was playing when the user grabbed the seek bar (SeekBarListener resumes it after). */
    public boolean paused;
    /**
     * Selects which of two images updatePlayIcon puts on volumeButton; it starts true.
     */
    public boolean showingPlayIcon;
    /**
     * Playback position of videoView in milliseconds, captured in handleClick just before a new
     * take is started.
     */
    public int videoPosition;
    /**
     * Title for the naming dialog, built in onViewCreated from the localized label, a space and
     * the recording number.
     */
    public String recordingTitle;
    /**
     * Set to -1 by the constructor and again at the start of each take.
     */
    public int lastIndex;

    /**
     * recordState starts at -1, so the first updateControls takes its default branch, which shows
     * the record button and hides save, preview, stop, resume and pause.
     */
    public RecordVoiceFragment() {
        this.recordingTitle = "";
        this.lastIndex = -1;
        this.recordState = -1;
        this.viewModel = new NavArgsLazy(Reflection.getOrCreateKotlinClass(RecordVoiceFragmentArgs.class), new LazyTask(this, 1));
        this.showingPlayIcon = true;
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for example
     * when stop follows start almost immediately. That exception, or the NullPointerException from
     * a null recorder, lands in the catch, so recordState only becomes 2 after a successful stop.
     */
    public final void stopRecording() {
        try {
            MediaRecorder recorder = this.recorder;
            Intrinsics.checkNotNull(recorder);
            recorder.stop();
            this.stopTimer();
            this.recordState = 2;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Redraws the controls from recordState and also drives the video: recording resumes the video
     * if its container is visible, while paused and stopped pause it. Each branch sets the whole
     * set of take buttons. Case 1 is the exception: it leaves the seek bar, the video toggles and
     * the finish colours as they were.
     */
    public final void updateControls() {
        FragmentRecordVoiceBinding binding;
        switch (this.recordState) {
            // Recording: the seek bar is disabled, the video toggles are hidden and stop is
            // offered. finishDisabledText is shown while the finish area takes its recording
            // colour and background.
            case 0:
                this.resumePlayback();
                this.updateButtonsVisibility(false);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.disableView((SeekBar) binding.seekBar);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.saveButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((ImageButton) binding.stopButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.previewButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.recordButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.resumeButton);
                // MediaRecorder.pause needs API 24, so older devices get no pause button. On those
                // devices the pause path of handleClick stops the take instead.
                if (Build.VERSION.SDK_INT >= 24) {
                    binding = this.binding;
                    Intrinsics.checkNotNull(binding);
                    com.bumptech.glide.e_2.showView((ImageButton) binding.pauseButton);
                } else {
                    binding = this.binding;
                    Intrinsics.checkNotNull(binding);
                    com.bumptech.glide.e_2.hideView((ImageButton) binding.pauseButton);
                }

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                ((TextView) binding.finishText).setTextColor(-1118482);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                ((LinearLayout) binding.finishLayout).setBackgroundResource(2131231427);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((TextView) binding.finishDisabledText);
                break;
            // Paused: resume replaces pause, stop stays available and finishDisabledText is
            // hidden.
            case 1:
                this.pausePlayback();
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.saveButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((ImageButton) binding.stopButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.previewButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.recordButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((ImageButton) binding.resumeButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.pauseButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((TextView) binding.finishDisabledText);
                break;
            // Stopped with a take: the video is paused, the player is rewound and the time display
            // and seek bar go back to zero. Save, preview and record then become available.
            case 2:
                this.pausePlayback();
                this.updateButtonsVisibility(true);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.enableView((SeekBar) binding.seekBar);
                MediaPlayer player = this.mediaPlayer;
                if (player != null) {
                    player.seekTo(0);
                }

                // displayTime(0) only rewrites the text if displayedSeconds is not already 0. The
                // progress check below likewise avoids a redundant setProgress.
                this.displayTime(0.0F);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                if (((SeekBar) binding.seekBar).getProgress() != 0) {
                    binding = this.binding;
                    Intrinsics.checkNotNull(binding);
                    ((SeekBar) binding.seekBar).setProgress(0);
                }

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((ImageButton) binding.saveButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((ImageButton) binding.previewButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.stopButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((ImageButton) binding.recordButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.resumeButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.pauseButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                ((TextView) binding.finishText).setTextColor(-5592406);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                ((LinearLayout) binding.finishLayout).setBackgroundResource(2131231426);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((TextView) binding.finishDisabledText);
                break;
            // Not started (-1) or any other value: the same as the stopped case but without save
            // and preview, and without rewinding the player or the time display.
            default:
                this.updateButtonsVisibility(true);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.enableView((SeekBar) binding.seekBar);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.saveButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.previewButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.stopButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((ImageButton) binding.recordButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.resumeButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.pauseButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                ((TextView) binding.finishText).setTextColor(-5592406);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                ((LinearLayout) binding.finishLayout).setBackgroundResource(2131231426);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((TextView) binding.finishDisabledText);
                break;
        }

    }

    /**
     * Shows a time as m:ss. The value from roundToInt is split into minutes and a remainder: if it
     * returns 125, minutes is 2 and remainingSeconds is 5, and %02d pads the result to "2:05". The
     * text is only rewritten when that total differs from displayedSeconds, so repeated calls
     * within the same second cost no setText.
     */
    public final void displayTime(float seconds) {
        int minutes = com.bumptech.glide.e_2.roundToInt(seconds) / 60;
        int remainingSeconds = com.bumptech.glide.e_2.roundToInt(seconds) - minutes * 60;
        if (minutes * 60 + remainingSeconds != this.displayedSeconds) {
            FragmentRecordVoiceBinding binding = this.binding;
            Intrinsics.checkNotNull(binding);
            TextView timeText = (TextView) binding.timeText;
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
            Locale locale = Locale.ENGLISH;
            Object[] args = new Object[]{minutes, remainingSeconds};
            String text = String.format(locale, "%d:%02d", Arrays.copyOf(args, args.length));
            timeText.setText(text);
            this.displayedSeconds = minutes * 60 + remainingSeconds;
        }

    }

    /**
     * Puts one of two drawables on volumeButton depending on showingPlayIcon and changes nothing
     * else.
     */
    public final void updatePlayIcon() {
        FragmentRecordVoiceBinding binding;
        if (this.showingPlayIcon) {
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            ((ImageButton) binding.volumeButton).setImageResource(2131231178);
        } else {
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            ((ImageButton) binding.volumeButton).setImageResource(2131231177);
        }

    }

    /**
     * A running or paused take is stopped through handleClick with the stop button id. A stopped
     * take whose file exists gets a confirmation built with RecordingAction(this, 1), and the
     * method returns. In every other case, including state -1 and a stopped take with no file,
     * discardRecording runs.
     */
    @Override
    public final void onReady() {
        if (this.recordState != 0 && this.recordState != 1) {
            if (this.recordState == 2) {
                File file = this.recordingFile;
                if (file == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                    throw null;
                }

                if (file.exists()) {
                    MainActivity activity = this.getMainActivity();
                    com.bumptech.glide.e_2.showConfirmationForResource(activity, 2132017399, new RecordingAction(this, 1));
                    return;
                }
            }

            // discardRecording also reads recordingFile, so this path throws if onViewCreated
            // never ran.
            this.discardRecording();
        } else {
            // 2131362879 is the id onCreateView looks up as stopButton. This call stops the take
            // and refreshes the controls but does not discard the take.
            this.handleClick(2131362879);
        }

    }

    /**
     * 110 is the code requestStoragePermission passes to checkOrRequestPermission and 120 the one
     * startRecording passes, so each code calls back into the method that used it. Any other code
     * is ignored.
     */
    @Override
    public final void onTabSelected(int requestCode) {
        switch (requestCode) {
            case 110:
                this.requestStoragePermission();
                break;
            case 120:
                this.startRecording();
            default:
                break;
        }

    }

    /**
     * Builds the binding by hand. Each of the eighteen child views is looked up in turn, and
     * missingId is updated before each lookup. The first null result leaves the nest so the
     * exception can name that view's resource, and the root is returned only when every lookup
     * succeeds.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String resourceName;
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(2131558489, container, false);
        int missingId = 2131361807;
        ImageButton saveButton = (ImageButton) view.findViewById(2131361807);
        if (saveButton != null) {
            missingId = 2131362302;
            // The guideline must exist, but it is not stored in the binding.
            Guideline guideline = (Guideline) view.findViewById(2131362302);
            if (guideline != null) {
                missingId = 2131362306;
                ImageButton hideVideoButton = (ImageButton) view.findViewById(2131362306);
                if (hideVideoButton != null) {
                    missingId = 2131362697;
                    ImageButton pauseButton = (ImageButton) view.findViewById(2131362697);
                    if (pauseButton != null) {
                        missingId = 2131362703;
                        ImageButton previewButton = (ImageButton) view.findViewById(2131362703);
                        if (previewButton != null) {
                            missingId = 2131362704;
                            TextView timeText = (TextView) view.findViewById(2131362704);
                            if (timeText != null) {
                                missingId = 2131362711;
                                SeekBar seekBar = (SeekBar) view.findViewById(2131362711);
                                if (seekBar != null) {
                                    missingId = 2131362713;
                                    TextView infoText = (TextView) view.findViewById(2131362713);
                                    if (infoText != null) {
                                        missingId = 2131362715;
                                        ImageButton volumeButton = (ImageButton) view.findViewById(2131362715);
                                        if (volumeButton != null) {
                                            missingId = 2131362754;
                                            TextView finishText = (TextView) view.findViewById(2131362754);
                                            if (finishText != null) {
                                                missingId = 2131362755;
                                                LinearLayout finishLayout = (LinearLayout) view.findViewById(2131362755);
                                                if (finishLayout != null) {
                                                    missingId = 2131362756;
                                                    TextView finishDisabledText = (TextView) view.findViewById(2131362756);
                                                    if (finishDisabledText != null) {
                                                        missingId = 2131362767;
                                                        ImageButton resumeButton = (ImageButton) view.findViewById(2131362767);
                                                        if (resumeButton != null) {
                                                            missingId = 2131362843;
                                                            ImageButton showVideoButton = (ImageButton) view.findViewById(2131362843);
                                                            if (showVideoButton != null) {
                                                                missingId = 2131362874;
                                                                ImageButton recordButton = (ImageButton) view.findViewById(2131362874);
                                                                if (recordButton != null) {
                                                                    missingId = 2131362879;
                                                                    ImageButton stopButton = (ImageButton) view.findViewById(2131362879);
                                                                    if (stopButton != null) {
                                                                        missingId = 2131362974;
                                                                        ConstraintLayout videoPlayerContainer = (ConstraintLayout) view.findViewById(2131362974);
                                                                        if (videoPlayerContainer != null) {
                                                                            missingId = 2131362980;
                                                                            VideoView videoView = (VideoView) view.findViewById(2131362980);
                                                                            if (videoView != null) {
                                                                                // The inflated view itself is the ConstraintLayout
                                                                                // passed to the binding as its root.
                                                                                ConstraintLayout root = (ConstraintLayout) view;
                                                                                this.binding = new FragmentRecordVoiceBinding(root, saveButton, hideVideoButton, pauseButton, previewButton, timeText, seekBar, infoText, volumeButton, finishText, finishLayout, finishDisabledText, resumeButton, showVideoButton, recordButton, stopButton, videoPlayerContainer, videoView);
                                                                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                                                return root;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null, and missingId still holds that lookup's id.
        resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Drops the binding and the player reference together with the view. Any UI method called
     * after this throws on its checkNotNull until onCreateView runs again.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
        this.mediaPlayer = null;
    }

    /**
     * A take still running or paused is stopped first. recordState is then forced to 2 even if
     * that stop threw. After that the timer is cancelled and the recorder released before the
     * fragment goes away.
     */
    @Override
    public final void onDestroy() {
        if (this.recordState == 0 || this.recordState == 1) {
            this.stopRecording();
            this.recordState = 2;
        }

        // Calling stopTimer again is fine: a timer cancelled by stopRecording was already nulled,
        // so only the millisecond copy repeats.
        this.stopTimer();
        MediaRecorder currentRecorder = this.recorder;
        if (currentRecorder != null) {
            currentRecorder.release();
            this.recorder = null;
        }

        super.onDestroy();
    }

    /**
     * Leaving the screen while recording pauses the take through the pause-button path, which
     * stops the take instead on devices below API 24. A paused or stopped take is left as it is.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.recordState == 0) {
            this.handleClick(2131362697);
        }

    }

    /**
     * Redraws the controls on every return to the screen, because recordState may have changed
     * while the fragment was paused, for example by onPause.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.updateControls();
    }

    /**
     * Wires the take buttons, chooses the output file, sets up the video toggles and configures
     * the activity toolbar. recordingFile is assigned here, before the first updateControls, and
     * every later read of it depends on that.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // One FragmentClickListener with argument 1 is shared by all six take buttons.
        FragmentClickListener listener = new FragmentClickListener(this, 1);

        FragmentRecordVoiceBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((ImageButton) binding.saveButton).setOnClickListener(listener);

        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((ImageButton) binding.previewButton).setOnClickListener(listener);

        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((ImageButton) binding.stopButton).setOnClickListener(listener);

        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((ImageButton) binding.recordButton).setOnClickListener(listener);

        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((ImageButton) binding.resumeButton).setOnClickListener(listener);

        binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ((ImageButton) binding.pauseButton).setOnClickListener(listener);

        // The preference "nRec" supplies the recording number, or 1 when it is absent. With number
        // 3, the title becomes the localized label followed by " 3", and buildName gets the same
        // number with the "recording_" prefix.
        int recordingNumber = PreferenceUtils.getPreferences(this.getMainActivity()).getInt("nRec", 1);
        String title = this.getString(2132017763);
        this.recordingTitle = title + " " + recordingNumber;
        String baseName = FileNameUtil.buildName(recordingNumber, "recording_");
        AppCompatActivity activity = this.getMainActivity();
        String appFolder = activity.getResources().getString(2132017267);
        Intrinsics.checkNotNullExpressionValue(appFolder, "getString(...)");
        // This call only returns a path. canWrite and the scoped-storage check decide whether the
        // folder is used at all.
        File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        Intrinsics.checkNotNullExpressionValue(musicDir, "getExternalStoragePublicDirectory(...)");
        File outputDir;
        // The public folder is tried first: the app folder name plus "/Recordings". If it neither
        // exists nor can be created with mkdirs, a fixed fallback folder is tried with mkdir,
        // which creates only the last level, so that fallback succeeds only if its parent already
        // exists.
        if (musicDir.canWrite() && !MediaFileUtils.isScopedStorage()) {
            outputDir = new File(musicDir, appFolder.concat("/Recordings"));
            if (!outputDir.exists() && !outputDir.mkdirs()) {
                outputDir = new File(musicDir, "CalroDor/Recordings");
                if (!outputDir.exists()) {
                    outputDir.mkdir();
                }
            }

            // Fall back to the app's own recordings folder when the public one can't be created
            if (!outputDir.exists()) {
                outputDir = MediaFileUtils.getRecordingsDir(activity);
            }
        } else {
            // Without write access, or under scoped storage, the app's own recordings folder is
            // used directly.
            outputDir = MediaFileUtils.getRecordingsDir(activity);
        }

        String outputPath = outputDir.getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(outputPath, "getAbsolutePath(...)");
        // findAvailableFileName gets the folder, the base name and ".m4a" and returns the name
        // used for recordingFile. The extension matches the MPEG-4 output format that
        // prepareRecorder configures.
        String fileName = MediaFileUtils.findAvailableFileName(outputPath, baseName, ".m4a");
        this.recordingFile = new File(outputDir, fileName);
        // On a new fragment recordState is still -1 here, so the default branch of updateControls
        // applies.
        this.updateControls();
        // Without a current item in the activity's view model, both video toggles stay hidden and
        // get no listeners. With one, the show button starts visible and the hide button hidden,
        // and each gets its own FragmentClickListener, with arguments 2 and 3.
        if (this.getMainActivity().getViewModel().currentItem == null) {
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            com.bumptech.glide.e_2.hideView((ImageButton) binding.hideVideoButton);
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            com.bumptech.glide.e_2.hideView((ImageButton) binding.showVideoButton);
        } else {
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            com.bumptech.glide.e_2.hideView((ImageButton) binding.hideVideoButton);
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            com.bumptech.glide.e_2.showView((ImageButton) binding.showVideoButton);
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            FragmentClickListener hideVideoListener = new FragmentClickListener(this, 2);
            ((ImageButton) binding.hideVideoButton).setOnClickListener(hideVideoListener);

            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            FragmentClickListener showVideoListener = new FragmentClickListener(this, 3);
            ((ImageButton) binding.showVideoButton).setOnClickListener(showVideoListener);
        }

        // The activity's itemsById map is cleared when present; a null map is skipped.
        MainActivity mainActivity = this.getMainActivity();
        LinkedHashMap items = mainActivity.itemsById;
        if (items != null) {
            items.clear();
        }

        // The toolbar gets a visible back action, layout 1 and this screen's title resource.
        mainActivity.setBackVisible(true);
        this.getMainActivity().updateToolbarLayout(1);
        this.getMainActivity().setTitleRes(2132017762);
    }

    /**
     * Stores the new intent as the activity's pendingIntent and stops any running or paused take.
     * If the take then sits in state 2 with a file on disk, it asks for confirmation through
     * RecordingAction(this, 0). Because the stop runs first, a take that was recording reaches the
     * second check in the same call; a stop that threw leaves the state unchanged, and no dialog
     * appears.
     */
    @Override
    public final void handleNewIntent(Intent intent) {
        this.getMainActivity().pendingIntent = intent;
        if (this.recordState == 0 || this.recordState == 1) {
            this.handleClick(2131362879);
        }

        if (this.recordState == 2) {
            File file = this.recordingFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }

            if (file.exists()) {
                MainActivity activity = this.getMainActivity();
                com.bumptech.glide.e_2.showConfirmationForResource(activity, 2132017399, new RecordingAction(this, 0));
            }
        }

    }

    /**
     * Deletes the take's file when present and then hands control to the activity's
     * handleDeepLink. It throws UninitializedPropertyAccessException if recordingFile was never
     * set.
     */
    public final void discardRecording() {
        File file = this.recordingFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
        }

        if (file.exists()) {
            file = this.recordingFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }

            file.delete();
        }

        this.getMainActivity().handleDeepLink();
    }

    /**
     * Copies elapsedMillis into recordedMillis, then cancels and drops the timer. With no timer it
     * only does the copy, so repeated calls are fine.
     */
    public final void stopTimer() {
        this.recordedMillis = this.elapsedMillis;
        RecordVoiceTimer currentTimer = this.timer;
        if (currentTimer != null) {
            currentTimer.cancel();
            this.timer = null;
        }

    }

    /**
     * Pauses the video only when its container is visible (visibility 0 is View.VISIBLE); a hidden
     * video is left alone.
     */
    public final void pausePlayback() {
        FragmentRecordVoiceBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ConstraintLayout container = (ConstraintLayout) binding.videoPlayerContainer;
        Intrinsics.checkNotNullExpressionValue(container, "videoPlayerContainer");
        if (container.getVisibility() == 0) {
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            ((VideoView) binding.videoView).pause();
        }

    }

    /**
     * Counterpart of pausePlayback: restarts the video only while its container is visible, so
     * recording does not start a hidden video.
     */
    public final void resumePlayback() {
        FragmentRecordVoiceBinding binding = this.binding;
        Intrinsics.checkNotNull(binding);
        ConstraintLayout container = (ConstraintLayout) binding.videoPlayerContainer;
        Intrinsics.checkNotNullExpressionValue(container, "videoPlayerContainer");
        if (container.getVisibility() == 0) {
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            ((VideoView) binding.videoView).start();
        }

    }

    /**
     * Single entry point for the take buttons, whose ids are the ones onCreateView looks up for
     * record, stop, pause, resume, preview and save. onReady, onPause and handleNewIntent reuse
     * the same ids. Whichever branch runs, or none for an unknown id, updateControls runs at the
     * end so the buttons follow recordState.
     */
    public final void handleClick(int viewId) {
        FragmentRecordVoiceBinding binding;
        if (viewId == 2131362874) {
            binding = this.binding;
            Intrinsics.checkNotNull(binding);
            // The video position is saved before startRecording, which may return early when the
            // permission check does not pass.
            this.videoPosition = ((VideoView) binding.videoView).getCurrentPosition();
            this.startRecording();
        } else if (viewId == 2131362879) {
            this.stopRecording();
        } else if (viewId == 2131362697) {
            // Pause needs a recorder; without one nothing changes. On API 24 or higher the
            // recorder is paused and the state becomes 1, and an exception leaves the state as it
            // was.
            MediaRecorder currentRecorder = this.recorder;
            if (currentRecorder != null) {
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        currentRecorder.pause();
                        this.stopTimer();
                        this.recordState = 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Below API 24 there is no MediaRecorder.pause, so the take is stopped and the
                    // state becomes 2 instead.
                    try {
                        currentRecorder.stop();
                        this.stopTimer();
                        this.recordState = 2;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (viewId == 2131362767) {
            // Resume exists only from API 24; below it this branch does nothing except the final
            // updateControls. A new RecordVoiceTimer is created because stopTimer discarded the
            // old one.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    MediaRecorder currentRecorder = this.recorder;
                    Intrinsics.checkNotNull(currentRecorder);
                    currentRecorder.resume();
                    this.timer = new RecordVoiceTimer(this);
                    this.timer.start();
                    this.recordState = 0;
                } catch (IllegalStateException e) {
                    // When resume throws IllegalStateException, the recorder is reset, released
                    // and rebuilt by prepareRecorder, which also deletes the existing recording
                    // file. The take therefore ends in state 2 with no file and a fresh recorder
                    // that has not been prepared. Other exception types are not caught here.
                    MediaRecorder currentRecorder = this.recorder;
                    Intrinsics.checkNotNull(currentRecorder);
                    currentRecorder.reset();
                    currentRecorder = this.recorder;
                    Intrinsics.checkNotNull(currentRecorder);
                    currentRecorder.release();
                    this.recorder = null;
                    this.prepareRecorder();
                    this.stopTimer();
                    this.recordState = 2;
                }
            }
        } else if (viewId == 2131362703) {
            // Preview: the file is wrapped in a MediaItem built from an empty first argument,
            // "m4a", its absolute path, -1 and true, and handed to the activity's player dialog.
            // Nothing happens if the file is missing.
            File file = this.recordingFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }

            if (file.exists()) {
                File recorded = this.recordingFile;
                if (recorded == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                    throw null;
                }

                String path = recorded.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(path, "getAbsolutePath(...)");
                MediaItem item = new MediaItem("", "m4a", path, -1L, true);
                this.getMainActivity().showPlayerDialog(item);
            }
        } else if (viewId == 2131361807) {
            // Save: when the file exists, a cancelable TextInputFragment titled with
            // recordingTitle, with its defaultText from a string resource, reports to
            // RecordVoiceCallback(this, 0). When there is no file, the activity's handleDeepLink
            // runs instead.
            File file = this.recordingFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            }

            if (file.exists()) {
                TextInputFragment nameDialog = new TextInputFragment();
                nameDialog.setCancelable(true);

                nameDialog.title = this.recordingTitle;
                nameDialog.defaultText = this.getString(2132017725);
                nameDialog.listener = new RecordVoiceCallback(this, 0);
                MainActivity activity = this.getMainActivity();
                com.bumptech.glide.e_2.showDialog(activity, nameDialog, "RecordingName");
            } else {
                this.getMainActivity().handleDeepLink();
            }
        }

        this.updateControls();
    }

    /**
     * Checks the media permission under request code 110: READ_MEDIA_AUDIO from API 33,
     * WRITE_EXTERNAL_STORAGE below that. When checkOrRequestPermission returns true, it shows the
     * wait indicator and launches deliverRecording with RecordVoiceCallback(this, 1).
     * onTabSelected maps code 110 back to this method.
     */
    public final void requestStoragePermission() {
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.WRITE_EXTERNAL_STORAGE";
        if (this.getMainActivity().checkOrRequestPermission(110, permission)) {
            this.getMainActivity().showPleaseWait();
            RecordVoiceCallback callback = new RecordVoiceCallback(this, 1);
            // EmptyCoroutineContext adds nothing, so the coroutine runs in lifecycleScope's own
            // main-thread context and is cancelled when the fragment's lifecycle is destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> DeliverRecordingCoroutineKt.deliverRecording(this, callback, continuation));
        }

    }

    /**
     * Builds a fresh recorder for recordingFile that is configured but not prepared. Any previous
     * recorder is released first, and an existing file at that path is deleted so the new take
     * starts from an empty file. Callers must still call prepare and start, as startRecording
     * does.
     */
    public final void prepareRecorder() {
        MediaRecorder currentRecorder = this.recorder;
        if (currentRecorder != null) {
            Intrinsics.checkNotNull(currentRecorder);
            currentRecorder.release();
            this.recorder = null;
        }

        File file = this.recordingFile;
        if (file == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
            throw null;
        } else {
            if (file.exists()) {
                file = this.recordingFile;
                if (file == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                    throw null;
                }

                file.delete();
            }

            this.recorder = new MediaRecorder();
            currentRecorder = this.recorder;
            Intrinsics.checkNotNull(currentRecorder);
            // MediaRecorder requires the audio source before the output format, and the format
            // before the encoder. Here they are the microphone (1), MPEG-4 (2) and AAC (3).
            currentRecorder.setAudioSource(1);
            currentRecorder = this.recorder;
            Intrinsics.checkNotNull(currentRecorder);
            currentRecorder.setOutputFormat(2);
            currentRecorder = this.recorder;
            Intrinsics.checkNotNull(currentRecorder);
            currentRecorder.setAudioEncoder(3);
            currentRecorder = this.recorder;
            Intrinsics.checkNotNull(currentRecorder);
            // 44100 Hz mono at 128000 bits per second is 16000 bytes per second, about 960 KB per
            // minute of audio.
            currentRecorder.setAudioSamplingRate(44100);
            currentRecorder = this.recorder;
            Intrinsics.checkNotNull(currentRecorder);
            currentRecorder.setAudioChannels(1);
            currentRecorder = this.recorder;
            Intrinsics.checkNotNull(currentRecorder);
            currentRecorder.setAudioEncodingBitRate(128000);
            currentRecorder = this.recorder;
            Intrinsics.checkNotNull(currentRecorder);
            file = this.recordingFile;
            if (file == null) {
                Intrinsics.throwUninitializedPropertyAccessException("recordingFile");
                throw null;
            } else {
                currentRecorder.setOutputFile(file.getAbsolutePath());
            }
        }
    }

    /**
     * Only acts while the activity reports isToolbarVerVisible. When stopped is true, exactly one
     * of the hide and show video toggles is visible, matching whether the video container is
     * shown; when it is false, both are hidden.
     */
    public final void updateButtonsVisibility(boolean stopped) {
        if (this.getMainActivity().isToolbarVerVisible()) {
            FragmentRecordVoiceBinding binding;
            if (stopped) {
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                if (((ConstraintLayout) binding.videoPlayerContainer).getVisibility() == 0) {
                    binding = this.binding;
                    Intrinsics.checkNotNull(binding);
                    com.bumptech.glide.e_2.showView((ImageButton) binding.hideVideoButton);
                    binding = this.binding;
                    Intrinsics.checkNotNull(binding);
                    com.bumptech.glide.e_2.hideView((ImageButton) binding.showVideoButton);
                    return;
                }

                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.hideVideoButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.showView((ImageButton) binding.showVideoButton);
            } else {
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.hideVideoButton);
                binding = this.binding;
                Intrinsics.checkNotNull(binding);
                com.bumptech.glide.e_2.hideView((ImageButton) binding.showVideoButton);
            }
        }

    }

    /**
     * Starts a new take once the permission check with code 120 passes; onTabSelected maps that
     * code back here. The order is prepareRecorder, then prepare, then start. Only after start
     * succeeds are the counters reset, the timer started and recordState set to 0; any exception
     * is printed and leaves recordState as it was.
     */
    public final void startRecording() {
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.WRITE_EXTERNAL_STORAGE";
        if (this.getMainActivity().checkOrRequestPermission(120, permission)) {
            try {
                this.prepareRecorder();
                MediaRecorder currentRecorder = this.recorder;
                Intrinsics.checkNotNull(currentRecorder);
                currentRecorder.prepare();
                currentRecorder = this.recorder;
                Intrinsics.checkNotNull(currentRecorder);
                currentRecorder.start();
                // recordedMillis and lastIndex are cleared for the new take; elapsedMillis is not
                // touched here.
                this.recordedMillis = 0L;
                this.lastIndex = -1;
                this.timer = new RecordVoiceTimer(this);
                this.timer.start();
                this.recordState = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
