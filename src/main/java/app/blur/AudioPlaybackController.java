package app.blur;

import app.audio.AudioClip;
import app.audio.FilterTimeline;
import app.databinding.EditAudioBinding;
import app.track.PlayingEventsListener;
import app.ui.ItemClickListener;

import com.pellania.calrodor.EditAudioFragment;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;
import com.pellania.myviews.SoundTrackLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

public final class AudioPlaybackController {

    public final EditAudioFragment fragment;
    public final MainActivity activity;
    public FilterTimeline track;
    public PlayingEventsListener playingListener;
    public float position;
    public float duration;
    public int progressMs;
    public int lastShownSecond;
    public boolean playing;

    public AudioPlaybackController(EditAudioFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getMainActivity();
        lastShownSecond = -1;
        EditAudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playButton.setOnClickListener(new ItemClickListener(this, 9));
        EditAudioBinding binding1 = fragment.binding;
        Intrinsics.checkNotNull(binding1);
        binding1.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
    }

    public final void enableControls() {
        EditAudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playButton.setEnabled(true);
        EditAudioBinding binding1 = fragment.binding;
        Intrinsics.checkNotNull(binding1);
        binding1.seekBar.setEnabled(true);
        EditAudioBinding binding2 = fragment.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.controlsView.setAlpha(1.0f);
    }

    public final SoundTrackLayout getActiveTrackLayout() {
        FilterTimeline track1 = this.track;
        Intrinsics.checkNotNull(track1);
        if (track1.mode == 0) {
            EditAudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            return binding.voiceTrackLayout;
        }
        EditAudioBinding binding1 = fragment.binding;
        Intrinsics.checkNotNull(binding1);
        return binding1.musicTrackLayout;
    }

    public final void seekTo(float seconds) {
        if (this.track == null) {
            return;
        }
        setPositionClamped(seconds);
        updateDurationLabel();
        updateTimeLabel();
        progressMs = -1;
        updateSeekBar();
        SoundTrackLayout active = getActiveTrackLayout();
        SoundTrackLayout.scrollToPosition(active, seconds);
    }

    public final boolean isPlaying() {
        FilterTimeline track1 = this.track;
        return track1 != null && track1.dirty;
    }

    public final void togglePlayback() {
        if (this.track == null) {
            return;
        }
        MainActivity activity = this.activity;
        boolean hasVoice = activity.getViewModel().voiceTrack.enabled;
        boolean hasAudio = hasVoice || activity.getViewModel().musicTrack.enabled;
        // Rewind when close to the end and no track is enabled
        if (this.position > this.duration - 0.5f && !hasAudio) {
            setPositionClamped(0.0f);
        }
        if (isPlaying()) {
            SoundTrackLayout track = getActiveTrackLayout();
            float f = this.position;
            track.setPlaybackSeconds(f);
            updatePlayIcon(false);
        } else {
            SoundTrackLayout track2 = getActiveTrackLayout();
            float f2 = this.position;
            track2.setPlaybackSeconds(f2);
            updatePlayIcon(true);
        }
    }

    public final void setPositionClamped(float value) {
        position = value > duration ? duration : value;
    }

    public final void setTrack(FilterTimeline track) {
        if (track == null) {
            this.track = null;
            this.playingListener = null;
            return;
        }
        this.track = track;
        int n = 7;
        PlayingEventsListener listener = new PlayingEventsListener(this, n);
        this.playingListener = listener;
        getActiveTrackLayout().setPlayingEventsListener(listener);
        AudioClip sInfo1 = track.sourceInfo;
        Intrinsics.checkNotNull(sInfo1);
        float fTracksSize = sInfo1.sampleCount;
        AudioClip sInfo2 = track.sourceInfo;
        Intrinsics.checkNotNull(sInfo2);
        float fSampleRate = sInfo2.sampleRate * 1.0f;
        // Duration in seconds
        duration = fTracksSize / fSampleRate;
        EditAudioFragment fragment7 = fragment;
        EditAudioBinding binding = fragment7.binding;
        Intrinsics.checkNotNull(binding);
        binding.seekBar.setMax((int) (duration * 1000));
        setPositionClamped(0.0f);
        EditAudioBinding binding1 = fragment7.binding;
        Intrinsics.checkNotNull(binding1);
        binding1.seekBar.setProgress(0);
        updateDurationLabel();
    }

    public final void playWithCallback(Function0 callback) {
        updatePlayIcon(false);
        if (track == null) {
            callback.invoke();
            return;
        }
        if (isPlaying()) {
            FilterTimeline track1 = this.track;
            Intrinsics.checkNotNull(track1);
            track1.pauseAndNotify(callback);
        } else {
            callback.invoke();
        }
    }

    public final void updatePosition(float seconds, boolean resetSeekBar) {
        setPositionClamped(seconds);
        updateTimeLabel();
        if (track != null) {
            SoundTrackLayout active = getActiveTrackLayout();
            SoundTrackLayout.scrollToPosition(active, seconds);
        }
        if (resetSeekBar) {
            progressMs = -1;
            updateSeekBar();
        }
    }

    public final void updatePlayIcon(boolean isPlaying) {
        EditAudioFragment fragment = this.fragment;
        if (isPlaying) {
            EditAudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.playButton.setImageResource(R.drawable.ic_pause_md2);
        } else {
            EditAudioBinding binding2 = fragment.binding;
            Intrinsics.checkNotNull(binding2);
            binding2.playButton.setImageResource(R.drawable.ic_play_md2);
        }
    }

    public final void updateTimeLabel() {
        int minutes = (int) (this.position / 60.0f);
        float rem = this.position - (minutes * 60);
        int seconds = com.bumptech.glide.e_2.roundToInt(rem);
        if (seconds != lastShownSecond) {
            EditAudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            String timeStr = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
            binding.timeLabel.setText(timeStr);
            lastShownSecond = seconds;
        }
    }

    public final void updateSeekBar() {
        int progress = (int) (position * 1000);
        if (progress != progressMs) {
            EditAudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.seekBar.setProgress(progress);
            progressMs = progress;
        }
    }

    public final void updateDurationLabel() {
        int minutes = (int) (duration / 60.0f);
        float rem = duration - (minutes * 60);
        int seconds = com.bumptech.glide.e_2.roundToInt(rem);
        EditAudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        String durStr = String.format(Locale.ENGLISH, "%d:%d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
        binding.durationLabel.setText(durStr);
    }

    public final void setDuration(float newDuration) {
        duration = newDuration;
        EditAudioFragment fragment = this.fragment;
        EditAudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.seekBar.setMax((int) (duration * 1000));
        if (position > duration) {
            setPositionClamped(duration);
            EditAudioBinding binding1 = fragment.binding;
            Intrinsics.checkNotNull(binding1);
            int progress = (int) (position * 1000);
            binding1.seekBar.setProgress(progress);
        }
        updateDurationLabel();
        updateDurationLabel();
        updateTimeLabel();
    }
}
