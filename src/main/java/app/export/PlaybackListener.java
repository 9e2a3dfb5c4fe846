/*
 * Serves as the waveform, track and timeline callback for a MainFragment. variant picks the
 * behaviour of onRangeChanged and onReady. onSoundTrackScaled turns a track time into screen time
 * and moves the player forward. onOffsetUpdated pushes a new offset to both tracks unless
 * trackUpdating is set, a flag FragmentTrackListener sets on touch end and clears when the track
 * has loaded. onReset behaves the same in both variants, clearing trackUpdating and toggling
 * playback if resumeAfterSeek is set.
 */
package app.export;

import com.pellania.fragments.MainFragment;

import app.audio.FilterTimeline;
import app.blur.PlayerController;
import app.blur.TimelineListener;
import app.editor.TrackCallback;
import app.editor.WaveformCallback;
import kotlin.jvm.internal.Intrinsics;

public final class PlaybackListener implements WaveformCallback, TrackCallback, TimelineListener {
    public final int variant;
    public final MainFragment fragment;

    public PlaybackListener(MainFragment mainFragment, int i) {
        this.variant = i;
        this.fragment = mainFragment;
    }

    private final void reset() {
    }

    @Override // app.editor.TrackCallback
    public void onSoundTrackScaled(FilterTimeline filterTimeline, float f) {
        Intrinsics.checkNotNullParameter(filterTimeline, "soundTrack");
        int i = filterTimeline.extraLength;
        // Screen time is the given seconds minus the seconds of the track's scrollOffset.
        float screenFloat = f - filterTimeline.pxToSeconds(filterTimeline.scrollOffset);
        MainFragment mainFragment = this.fragment;
        if (screenFloat < mainFragment.getPlayer().duration) {
            mainFragment.setCurrentTime(i - filterTimeline.scrollOffset);
            PlayerController player = mainFragment.getPlayer();
            PlayerController.position = screenFloat;
            int millis = (int) (screenFloat * 1000);
            // The player moves only forward. With lastSegment 2000, a screen time of 2.5 s gives
            // 2500 and is applied as 2.5 s, while 1.8 s gives 1800 and only updates
            // PlayerController.position.
            if (millis > player.lastSegment) {
                player.lastSegment = millis;
                player.applyPosition(millis / 1000.0F, true, false);
            }
        } else {
            // Screen time at or past the player duration stops playback.
            mainFragment.getPlayer().stopPlayback(false, null);
        }
    }

    @Override // app.blur.TimelineListener
    public void onDismissed() {
        float f = PlayerController.position;
        MainFragment mainFragment = this.fragment;
        // Below the view model's total length the player schedules a scroll to the stored
        // position; at or past it, the player pauses.
        if (f < mainFragment.getMainActivity().getViewModel().getTotalLength()) {
            mainFragment.getPlayer().scheduleScroll(PlayerController.position);
        } else {
            mainFragment.getPlayer().pause();
        }
    }

    public void onOffsetUpdated(int i) {
        MainFragment mainFragment = this.fragment;
        // Offsets are ignored while a track update is in progress. Otherwise each track gets the
        // offset only if its view-model track has sources.
        if (mainFragment.trackUpdating) {
            return;
        }
        if (mainFragment.getMainActivity().getViewModel().voiceTrack.hasSources()) {
            mainFragment.getVoiceTrack().setOffset(i);
        }
        if (mainFragment.getMainActivity().getViewModel().musicTrack.hasSources()) {
            mainFragment.getMusicTrack().setOffset(i);
        }
    }

    @Override // app.blur.TimelineListener
    public void onRangeChanged(int i, int i2) {
        switch (this.variant) {
            case 1:
                MainFragment mainFragment2 = this.fragment;
                // Variant 1 takes the voice track for index 0 and the music track for any other
                // index, and measures from that track's scrollOffset.
                FilterTimeline filterTimeline = i == 0 ? mainFragment2.getMainActivity().getViewModel().voiceTrack : mainFragment2.getMainActivity().getViewModel().musicTrack;
                int i3 = i2 - filterTimeline.scrollOffset;
                float screenFloat2 = filterTimeline.pxToSeconds(i2) - filterTimeline.pxToSeconds(filterTimeline.scrollOffset);
                // Negative screen time, from a position left of scrollOffset, is clamped to 0
                // before scaling and seeking.
                if (screenFloat2 < 0.0f) {
                    screenFloat2 = 0.0f;
                }
                mainFragment2.setCurrentTime(i3);
                mainFragment2.scaleElements(screenFloat2);
                mainFragment2.getPlayer().seekTo(screenFloat2, false, false);
                return;
            default:
                MainFragment mainFragment = this.fragment;
                // The default variant measures from the music track's rightOffset and does not
                // clamp, so a position left of it gives a negative offset and negative time.
                int viewOffset = i2 - mainFragment.getMainActivity().getViewModel().musicTrack.rightOffset;
                float screenFloat = mainFragment.getMainActivity().getViewModel().musicTrack.pxToSeconds(viewOffset);
                mainFragment.setCurrentTime(viewOffset);
                mainFragment.scaleElements(screenFloat);
                mainFragment.getPlayer().seekTo(screenFloat, false, false);
                return;
        }
    }

    @Override // app.editor.WaveformCallback
    public void onReady() {
        switch (this.variant) {
            case 1:
                // Variant 1 ignores the ready event, and every other variant resumes playback if
                // it was playing.
                break;
            default:
                MainFragment.resumeIfPlaying(this.fragment);
                break;
        }
    }

    @Override // app.editor.WaveformCallback
    public void onReset() {
        switch (this.variant) {
            case 1:
                MainFragment mainFragment = this.fragment;
                mainFragment.trackUpdating = false;
                if (mainFragment.resumeAfterSeek) {
                    mainFragment.getPlayer().togglePlayback();
                }
                return;
            default:
                MainFragment mainFragment2 = this.fragment;
                mainFragment2.trackUpdating = false;
                if (mainFragment2.resumeAfterSeek) {
                    mainFragment2.getPlayer().togglePlayback();
                }
                return;
        }
    }
}
