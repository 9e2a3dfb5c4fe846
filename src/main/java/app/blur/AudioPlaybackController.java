/*
 * Keeps the edit-audio screen's player bar in step with one FilterTimeline. It holds the playback
 * position and duration in seconds and mirrors them into the play button icon, the seek bar (in
 * milliseconds) and the current and total time labels. setTrack must run first: it derives the
 * duration from the clip's sample count and rate, and registers a PlayingEventsListener on the
 * track layout chosen by the track's mode. Seeks, toggles and position updates then cap the
 * position at the duration, refresh the labels and scroll the active SoundTrackLayout. Every
 * widget access goes through fragment.binding, which must be non-null whenever these methods run.
 */
package app.blur;

import app.audio.AudioClip;
import app.audio.FilterTimeline;
import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import app.track.PlayingEventsListener;
import app.ui.clicks.ItemClickListener;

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
    /**
     * Current playback position in seconds; setPositionClamped caps it at duration but lets
     * negative values through.
     */
    public float position;
    /**
     * Track length in seconds, set by setTrack or setDuration; the seek bar maximum is this value
     * times 1000.
     */
    public float duration;
    /**
     * Last value written to the seek bar, in milliseconds; -1 forces the next updateSeekBar to
     * write even if the position maps to the same value.
     */
    public int progressMs;
    /**
     * Whole seconds last shown in the current-time label; starting at -1 makes the first
     * updateTimeLabel always write text.
     */
    public int lastShownSecond;
    public boolean playing;

    /**
     * Needs the fragment's binding to exist already, since checkNotNull throws a
     * NullPointerException otherwise. Hands this controller to the play button's click listener
     * and the seek bar's change listener.
     */
    public AudioPlaybackController(EditAudioFragment fragment) {
        this.fragment = fragment;
        this.activity = fragment.getMainActivity();
        lastShownSecond = -1;
        FragmentEditAudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerPlay.setOnClickListener(new ItemClickListener(this, 9));
        FragmentEditAudioBinding binding1 = fragment.binding;
        Intrinsics.checkNotNull(binding1);
        binding1.playerSeekbar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
    }

    /**
     * Turns on the play button and seek bar and makes the player bar fully opaque.
     */
    public final void enableControls() {
        FragmentEditAudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerPlay.setEnabled(true);
        FragmentEditAudioBinding binding1 = fragment.binding;
        Intrinsics.checkNotNull(binding1);
        binding1.playerSeekbar.setEnabled(true);
        FragmentEditAudioBinding binding2 = fragment.binding;
        Intrinsics.checkNotNull(binding2);
        binding2.playerLayout.setAlpha(1.0f);
    }

    /**
     * Mode 0 maps to the voice track layout and any other mode to the music layout; throws if no
     * track is set.
     */
    public final SoundTrackLayout getActiveTrackLayout() {
        FilterTimeline track1 = this.track;
        Intrinsics.checkNotNull(track1);
        if (track1.mode == 0) {
            FragmentEditAudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            return binding.voiceTrackLayout;
        }
        FragmentEditAudioBinding binding1 = fragment.binding;
        Intrinsics.checkNotNull(binding1);
        return binding1.musicTrackLayout;
    }

    /**
     * Does nothing without a track. Resets progressMs so the seek bar is rewritten, then scrolls
     * the active layout to the requested seconds, the value as passed rather than the clamped
     * position.
     */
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
        active.scrollToPosition(seconds);
    }

    /**
     * Reads the track's dirty flag; false when no track is set.
     */
    public final boolean isPlaying() {
        FilterTimeline track1 = this.track;
        return track1 != null && track1.dirty;
    }

    /**
     * The icon follows isPlaying as read before the call: a track reported playing gets the play
     * icon, otherwise the pause icon is shown.
     */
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
            track.startPlayback(f);
            updatePlayIcon(false);
        } else {
            SoundTrackLayout track2 = getActiveTrackLayout();
            float f2 = this.position;
            track2.startPlayback(f2);
            updatePlayIcon(true);
        }
    }

    // Pauses playback if it is running.
    public final void pause() {
        if (isPlaying()) {
            togglePlayback();
        }
    }

    // Stops the track's player before the track or the position changes.
    public final void stop() {
        FilterTimeline track1 = this.track;
        if (track1 != null) {
            track1.stopPlayback(null);
        }
        // The icon is reset to play even when no track is set.
        updatePlayIcon(false);
    }

    /**
     * Only the upper bound is enforced: with duration 12.5, a value of 20 becomes 12.5 while -1
     * stays -1.
     */
    public final void setPositionClamped(float value) {
        position = value > duration ? duration : value;
    }

    /**
     * A null track clears the track and its listener but leaves duration, labels and seek bar as
     * they were.
     */
    public final void setTrack(FilterTimeline track) {
        if (track == null) {
            this.track = null;
            this.playingListener = null;
            return;
        }
        // The track must be stored before getActiveTrackLayout, which reads its mode and throws
        // when it is null.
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
        FragmentEditAudioBinding binding = fragment7.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerSeekbar.setMax((int) (duration * 1000));
        // Each new track starts at position 0 with the seek bar at its left end.
        setPositionClamped(0.0f);
        FragmentEditAudioBinding binding1 = fragment7.binding;
        Intrinsics.checkNotNull(binding1);
        binding1.playerSeekbar.setProgress(0);
        updateDurationLabel();
    }

    /**
     * Shows the play icon first. The callback runs at once when no track is set or the track isn't
     * playing; otherwise it is handed to the track's stopPlayback.
     */
    public final void playWithCallback(Function0 callback) {
        updatePlayIcon(false);
        if (track == null) {
            callback.invoke();
            return;
        }
        if (isPlaying()) {
            FilterTimeline track1 = this.track;
            Intrinsics.checkNotNull(track1);
            track1.stopPlayback(callback);
        } else {
            callback.invoke();
        }
    }

    /**
     * Caps and relabels the position, scrolls only when a track is set, and rewrites the seek bar
     * only when resetSeekBar is true.
     */
    public final void updatePosition(float seconds, boolean resetSeekBar) {
        setPositionClamped(seconds);
        updateTimeLabel();
        if (track != null) {
            SoundTrackLayout active = getActiveTrackLayout();
            active.scrollToPosition(seconds);
        }
        if (resetSeekBar) {
            progressMs = -1;
            updateSeekBar();
        }
    }

    public final void updatePlayIcon(boolean isPlaying) {
        EditAudioFragment fragment = this.fragment;
        if (isPlaying) {
            FragmentEditAudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.playerPlay.setImageResource(R.drawable.ic_pause_md2);
        } else {
            FragmentEditAudioBinding binding2 = fragment.binding;
            Intrinsics.checkNotNull(binding2);
            binding2.playerPlay.setImageResource(R.drawable.ic_play_md2);
        }
    }

    public final void updateTimeLabel() {
        // Example: position 75.8 gives minutes 1, remainder 15.8 and seconds 15, so the label
        // reads "1:15" and lastShownSecond becomes 75; the text changes only when that
        // whole-second total changes. Locale.ENGLISH keeps the digits independent of the device
        // locale.
        int minutes = (int) (this.position / 60.0f);
        float rem = this.position - (minutes * 60);
        int seconds = (int) rem;
        if (minutes * 60 + seconds != lastShownSecond) {
            FragmentEditAudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            String timeStr = String.format(Locale.ENGLISH, "%d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
            binding.playerCurrentTime.setText(timeStr);
            lastShownSecond = minutes * 60 + seconds;
        }
    }

    public final void updateSeekBar() {
        // Example: 12.3456 s gives progress 12345; a value equal to progressMs skips the widget
        // call.
        int progress = (int) (position * 1000);
        if (progress != progressMs) {
            FragmentEditAudioBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            binding.playerSeekbar.setProgress(progress);
            progressMs = progress;
        }
    }

    /**
     * Always rewrites the total-time label; for example, 185.9 s gives minutes 3 and seconds 5 and
     * shows "3:05".
     */
    public final void updateDurationLabel() {
        int minutes = (int) (duration / 60.0f);
        float rem = duration - (minutes * 60);
        int seconds = (int) rem;
        FragmentEditAudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        String durStr = String.format(Locale.ENGLISH, "%d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}, 2));
        binding.playerTotalTime.setText(durStr);
    }

    /**
     * Unlike setTrack, keeps the current position unless it now lies past the new end. In that
     * case the position moves to the end and the seek bar progress is set to match; for example,
     * shrinking to 8 s with the position at 9 s moves it to 8 s and the progress to 8000.
     */
    public final void setDuration(float newDuration) {
        duration = newDuration;
        EditAudioFragment fragment = this.fragment;
        FragmentEditAudioBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);
        binding.playerSeekbar.setMax((int) (duration * 1000));
        if (position > duration) {
            setPositionClamped(duration);
            FragmentEditAudioBinding binding1 = fragment.binding;
            Intrinsics.checkNotNull(binding1);
            int progress = (int) (position * 1000);
            binding1.playerSeekbar.setProgress(progress);
        }
        updateDurationLabel();
        updateDurationLabel();
        updateTimeLabel();
    }
}
