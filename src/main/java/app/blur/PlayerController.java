/*
 * Drives video playback for MainFragment. It wires the play and speed buttons, the seek bar and
 * the VideoPlayerScreen callbacks, and keeps the playhead in seconds in the static field position.
 * seekTo and applyPosition move the playhead, update the seek bar and time label, and send decoder
 * seeks to the view model's DecodeWorker. togglePlayback and stopPlayback flip the playing flag,
 * start or stop the sound track lane, and start or cancel the playhead coroutine launched by
 * scheduleScroll. The fragment's binding must exist whenever these methods run, because getBinding
 * asserts it is non-null.
 */
package app.blur;

import android.graphics.Canvas;
import android.os.Build;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.pellania.calrodor.databinding.FragmentMainBinding;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.ProjectUtils;
import com.pellania.calrodor.VideoPlayerScreen;
import com.pellania.fragments.MainFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.calrodor.overlay.BlurRegion;
import overlay.Shape;
import app.decode.DecodeWorker;
import app.decode.Player;
import app.decode.SeekJob;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import app.audio.AudioPlayer;
import app.audio.FilterTimeline;
import app.export.BaseFragment;
import app.export.PlaybackListener;

import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PlayerController {
    /**
     * Static, so every instance shares one playhead. seekTo and applyPosition clamp it to
     * duration.
     */
    public static float position;
    public float duration;
    public final MainFragment fragment;
    public PlaybackListener listener;
    /**
     * Set by jumpTo so that seekTo toggles playback once the new position has been applied.
     */
    public boolean pendingSeek;
    public int progress;
    public final VideoPlayerScreen screen;
    public Job seekJob;
    public SoundTrackLayout soundTrack;
    public boolean playing;
    public boolean ready;
    /**
     * Starting at -1 means the first updateTimeLabel call always writes the label, since no
     * rounded time equals -1.
     */
    public int lastSeconds = -1;
    public int lastSegment = -1;
    /**
     * The last value written to the seek bar. togglePlayback resets it to -1 so the next
     * applyPosition always writes.
     */
    public int lastProgress;

    public PlayerController(MainFragment mainFragment, SoundTrackLayout soundTrackLayout) {
        this.fragment = mainFragment;
        this.soundTrack = soundTrackLayout;
        this.screen = (VideoPlayerScreen) getBinding().videoPlayerScreen;
        getScreen().onGPathSelected = new TrackCallback(this, 0);
        getScreen().onScreenLongPress = new TrackCallback(this, 1);
        ((ImageButton) getBinding().play).setOnClickListener(new MenuClickListener(this, 0));
        int i = Build.VERSION.SDK_INT;
        // Below API 23 the speed button is hidden and gets no listener. From API 23 its label
        // shows the current AudioPlayer speed.
        if (i < 23) {
            com.bumptech.glide.e_2.hideView((AppCompatButton) getBinding().speed);
        } else {
            mainFragment.setSpeedLabel(AudioPlayer.speed);
            ((AppCompatButton) getBinding().speed).setOnClickListener(new MenuClickListener(this, 1));
        }
        ((SeekBar) getBinding().seekBar).setOnSeekBarChangeListener(new SeekBarListener(this, 1));
        int i2 = MainActivity.iconSizePx;
        // The seek bar's maximum equals the screen width in pixels, so applyPosition maps the
        // playhead onto a range whose resolution follows the screen width.
        int x = MediaFileUtils.getScreenSize().x;
        ((SeekBar) getBinding().seekBar).setMax(x);
    }

    public final FragmentMainBinding getBinding() {
        FragmentMainBinding pi = this.fragment.binding;
        Intrinsics.checkNotNull(pi);
        return pi;
    }

    public final VideoPlayerScreen getScreen() {
        VideoPlayerScreen videoPlayerScreen = this.screen;
        if (videoPlayerScreen != null) {
            return videoPlayerScreen;
        }
        Intrinsics.throwUninitializedPropertyAccessException("screen");
        throw null;
    }

    /**
     * Moves the playhead to f seconds. z asks the sound track lane to scroll to match, and z2
     * becomes applyPosition's flag for notifying the PlaybackListener. The decoder's range is
     * updated first in microseconds; for example, f of 2.5 gives 2500000.
     */
    public final void seekTo(float f, boolean z, boolean z2) {
        MainFragment mainFragment = this.fragment;
        DecodeWorker decodeWorker = mainFragment.getMainActivity().getViewModel().playerController;
        if (decodeWorker != null) {
            Player effectPipeline = decodeWorker.player;
            if (effectPipeline != null) {
                effectPipeline.updateRangeForTime((long) (1000000L * f));
            }
        }
        // Worked example with position 10.0: f of 10.5 is a small forward step, so z3 is false,
        // while f of 12.0 or 9.0 makes z3 true. z3 is passed to applyPosition as its jump flag.
        float f2 = position;
        // true when the new position is not just a small step forward
        boolean z3 = f < f2 || f > f2 + 1.0f;
        mainFragment.getMainActivity();
        position = f;
        // A target past the end leaves position at duration. However, the unclamped f, not the
        // clamped position, is what applyPosition and setPlaybackTime receive.
        if (f > this.duration) {
            position = this.duration;
        }
        applyPosition(f, z2, z3);
        if (z && mainFragment.getMainActivity().getViewModel().isAnyTrackLoaded()) {
            float f3 = position;
            float f4 = this.duration;
            // Converts the playhead fraction into the fragment's timeline scale. For example,
            // position 5 of duration 20 with durationSeconds 60 gives 15.
            float f5 = (f3 / f4) * mainFragment.durationSeconds;
            SoundTrackLayout soundTrackLayout = this.soundTrack;
            if (soundTrackLayout != null) {
                soundTrackLayout.scrollByDelta(f5);
            }
        }
        // Consumes the jumpTo flag once the seek has been applied, so playback toggles exactly
        // once from the new position.
        if (this.pendingSeek) {
            this.pendingSeek = false;
            togglePlayback();
        }
        SoundTrackLayout soundTrackLayout2 = this.soundTrack;
        if (soundTrackLayout2 != null) {
            soundTrackLayout2.setPlaybackTime(f);
        }
    }

    public final void pause() {
        stopPlayback(true, null);
    }

    /**
     * If playback is running, this cancels any composition job on the lane and pauses. Otherwise
     * it starts playback from position: it updates the decoder range, notifies the listener's
     * fragment, starts the lane, launches the playhead coroutine and swaps the play icon.
     */
    public final void togglePlayback() {
        if (this.playing) {
            SoundTrackLayout soundTrackLayout = this.soundTrack;
            if (soundTrackLayout != null) {
                soundTrackLayout.setRecomposing(false);
                Job composeJob = soundTrackLayout.getCompositionJob();
                if (composeJob != null) {
                    composeJob.cancel(null);
                }
                soundTrackLayout.setCompositionJob(null);
            }
            pause();
            return;
        }
        // -1 differs from every progress value, so the first applyPosition after starting always
        // sets the seek bar.
        this.lastProgress = -1;
        float f = position;
        MainFragment mainFragment = this.fragment;
        DecodeWorker decodeWorker = mainFragment.getMainActivity().getViewModel().playerController;
        if (decodeWorker != null) {
            Player effectPipeline = decodeWorker.player;
            if (effectPipeline != null) {
                effectPipeline.updateRangeForTime((long) (f * 1000000L));
            }
        }
        // A duration under 1 second never triggers the restart. For example, with duration 30 and
        // position 29.95 the gap is 0.05, which is under 0.1, so jumpTo(0) seeks to the start and,
        // through pendingSeek, toggles playback on again.
        float f2 = this.duration;
        // at the end of the video playback restarts from the beginning
        if (f2 >= 1.0f && Math.abs(f2 - position) < 0.1f) {
            jumpTo(0.0f);
            return;
        }
        PlaybackListener playbackListener = this.listener;
        if (playbackListener != null) {
            MainFragment listenerFragment = playbackListener.fragment;
            listenerFragment.resetFlags();
            listenerFragment.scaleElements(position);
            listenerFragment.startAutoScroll();
            listenerFragment.autoScrollEnabled = true;
            listenerFragment.getThumbnailsView().setAutoScrolling(true);
            listenerFragment.setCurrentTime(EditorViewModel.markerPos);
            listenerFragment.getThumbnailsView().invalidate();
            if (listenerFragment.editState != 0) {
                ((TextView) listenerFragment.getPlayer().getBinding().time).invalidate();
            }
            listenerFragment.trackUpdating = false;
        }
        this.lastSegment = -1;
        this.playing = true;
        if (mainFragment.getMainActivity().getViewModel().isAnyTrackLoaded()) {
            EditorViewModel viewModel2 = mainFragment.getMainActivity().getViewModel();
            float f3 = position;
            FilterTimeline filterTimeline = viewModel2.voiceTrack;
            // The voice track is used as the time reference, and the music track only when the
            // voice track has no sources.
            if (!filterTimeline.hasSources()) {
                filterTimeline = viewModel2.musicTrack;
            }
            int i = EditorViewModel.bgColor;
            // The lane's start time is the playhead plus that track's scroll offset converted from
            // pixels to time.
            float pxToTime = ProjectUtils.pxToTime(filterTimeline.scrollOffset) + f3;
            SoundTrackLayout soundTrackLayout2 = this.soundTrack;
            if (soundTrackLayout2 != null) {
                soundTrackLayout2.startPlayback(pxToTime);
            }
            if (mainFragment.editState == 1 && soundTrackLayout2 != null) {
                soundTrackLayout2.restartComposition();
            }
        }
        // the playhead moves the video along, with the lanes too (playheadCoroutine scrolls them)
        scheduleScroll(position);
        ((ImageButton) getBinding().play).setImageResource(2131231123);
        float f4 = Shape.playbackPosition;
        // The handle style depends on whether the selected element is a BlurRegion. The rotator
        // handle is switched off once playback has started.
        Shape.useBitmapHandles = !(mainFragment.selectedElement instanceof BlurRegion);
        Shape.showRotatorHandle = false;
        getScreen().invalidate();
    }

    /**
     * pendingSeek must be set before seekTo, because seekTo clears it and then calls
     * togglePlayback. So a jump is always followed by one toggle.
     */
    public final void jumpTo(float f) {
        this.pendingSeek = true;
        seekTo(f, true, true);
    }

    /**
     * Does nothing while playing. With z true, the subject renderer's canvas is filled before the
     * timeline is redrawn.
     */
    public final void refreshScreen(boolean z) {
        if (this.playing) {
            return;
        }
        VideoPlayerScreen screen = getScreen();
        if (z) {
            MainActivity mainActivity = screen.activity;
            if (mainActivity != null) {
                BlurFrameRenderer blurFrameRenderer = mainActivity.getViewModel().subjectState;
                if (blurFrameRenderer != null) {
                    Canvas canvas = blurFrameRenderer.canvas;
                    if (canvas != null) {
                        canvas.drawColor(-16777216);
                    }
                }
                screen.updateTimeline();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        screen.updateTimeline();
    }

    /**
     * Only one playhead coroutine runs at a time: the previous seekJob is cancelled before a new
     * one is launched. The new one receives the start position and the wall-clock time of this
     * call.
     */
    public final void scheduleScroll(float f) {
        Ref.FloatRef targetRef = new Ref.FloatRef();
        targetRef.element = f;
        long currentTimeMillis = System.currentTimeMillis();
        Job previousJob = this.seekJob;
        if (previousJob != null) {
            previousJob.cancel(null);
        }
        this.seekJob = PlayheadCoroutineKt.launchPlayhead(this, targetRef, f, currentTimeMillis);
    }

    /**
     * UI-side stopping always goes to StopPlaybackTask on the UI thread. With no audio track
     * loaded, or when playback was not running, action runs at once. When playback was running
     * with audio, action is handed to the lane's FilterTimeline.stopPlayback, so it runs only
     * through that track when the lane and its track exist.
     */
    public final void stopPlayback(boolean z, Function0 action) {
        BaseFragment baseFragment = this.fragment;
        baseFragment.getMainActivity().runOnUiThread(new StopPlaybackTask(this, z));
        if (!baseFragment.getMainActivity().getViewModel().isAnyTrackLoaded()) {
            this.playing = false;
            if (action != null) {
                action.invoke();
                return;
            }
            return;
        }
        boolean z2 = this.playing;
        if (z2) {
            this.playing = false;
            SoundTrackLayout soundTrackLayout = this.soundTrack;
            if (soundTrackLayout != null) {
                FilterTimeline soundTrack = soundTrackLayout.getSoundTrack();
                if (soundTrack != null) {
                    soundTrack.stopPlayback(action);
                }
            }
            return;
        }
        this.playing = false;
        if (!z2 && action != null) {
            action.invoke();
        }
    }

    /**
     * Sets position, updates the seek bar and time label, asks the decoder for the frame at f, and
     * redraws the screen. If z is true, it also informs the PlaybackListener's fragment. z2 marks
     * a jump and reaches SeekJob both inverted and as it is.
     */
    public final void applyPosition(float f, boolean z, boolean z2) {
        position = f;
        float f2 = this.duration;
        if (f > f2) {
            position = f2;
        }
        // Maps seconds onto the seek bar range. For example, position 15 of duration 60 with a
        // maximum of 1080 gives progress 270; setProgress is skipped when that value is unchanged.
        int max = (int) ((position / f2) * ((SeekBar) getBinding().seekBar).getMax());
        this.progress = max;
        if (max != this.lastProgress) {
            ((SeekBar) getBinding().seekBar).setProgress(this.progress);
            this.lastProgress = this.progress;
        }
        updateTimeLabel();
        BaseFragment baseFragment = this.fragment;
        if (baseFragment.getMainActivity().getViewModel().playerController != null) {
            DecodeWorker decodeWorker = baseFragment.getMainActivity().getViewModel().playerController;
            Intrinsics.checkNotNull(decodeWorker);
            Player effectPipeline = decodeWorker.player;
            Intrinsics.checkNotNull(effectPipeline);
            // advanceBy gives the decoder time for f. Past the video's length the activity's
            // tempBitmap is cleared instead of seeking.
            float f4 = effectPipeline.advanceBy(f);
            if (f4 > effectPipeline.durationUs / 1000000.0f) {
                baseFragment.getMainActivity().tempBitmap = null;
            } else {
                baseFragment.getMainActivity();
                DecodeWorker decodeWorker2 = baseFragment.getMainActivity().getViewModel().playerController;
                Intrinsics.checkNotNull(decodeWorker2);
                boolean z3 = !z2;
                // Seconds to microseconds for the seek target; for example, 1.25 gives 1250000.
                long j = (long) (f4 * 1000000);
                Player effectPipeline2 = decodeWorker2.player;
                AtomicBoolean atomicBoolean;
                // while a seek is running only the pending target is updated
                if (effectPipeline2 != null && (atomicBoolean = effectPipeline2.busy) != null && atomicBoolean.get()) {
                    Player effectPipeline3 = decodeWorker2.player;
                    if (effectPipeline3 != null) {
                        AtomicLong atomicLong = effectPipeline3.pendingSeekUs;
                        if (atomicLong != null) {
                            atomicLong.set(j);
                        }
                    }
                } else {
                    // With no seek running, a SeekJob is queued on the worker's requestHandler
                    // rather than run on the calling thread.
                    decodeWorker2.requestHandler.post(new SeekJob(decodeWorker2, j, z3, z2));
                }
            }
        }
        getScreen().updateTimeline();
        if (z) {
            PlaybackListener playbackListener = this.listener;
            if (playbackListener != null) {
                MainFragment mainFragment2 = playbackListener.fragment;
                // The fragment time is updated when no audio track is loaded, when playback is not
                // running, or when a playhead job exists.
                if (!mainFragment2.getMainActivity().getViewModel().isAnyTrackLoaded() || !mainFragment2.getPlayer().playing || mainFragment2.getPlayer().seekJob != null) {
                    mainFragment2.setCurrentTime((f / mainFragment2.getPlayer().duration) * mainFragment2.durationSeconds);
                }
                // Reaching the end pauses playback. Before the end, a pending save pauses at
                // zoomScale and clears the flag, so it fires only once.
                if (f >= mainFragment2.getPlayer().duration) {
                    mainFragment2.getPlayer().pause();
                    return;
                }
                if (mainFragment2.pendingSave && f >= mainFragment2.zoomScale) {
                    mainFragment2.getPlayer().pause();
                    mainFragment2.pendingSave = false;
                }
            }
        }
    }

    /**
     * Formats the rounded position as minutes and zero-padded seconds. For example, 125.4 rounds
     * to 125 and shows 2:05. The TextView is written only when the whole-second value changes, and
     * the English locale keeps the digits ASCII.
     */
    public final void updateTimeLabel() {
        float f = position;
        int total = com.bumptech.glide.e_2.roundToInt(f);
        int i = total / 60;
        int seconds = total % 60;
        if (total != this.lastSeconds) {
            FragmentMainBinding binding = getBinding();
            Locale locale = Locale.ENGLISH;
            Object[] objArr = {Integer.valueOf(i), Integer.valueOf(seconds)};
            String format = String.format(locale, "%d:%02d", Arrays.copyOf(objArr, 2));
            ((TextView) binding.time).setText(format);
            this.lastSeconds = total;
        }
    }
}
