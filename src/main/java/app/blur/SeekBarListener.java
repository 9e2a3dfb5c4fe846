/*
 * Routes seek bar events to one of four targets chosen by the kind given at construction: 0 an
 * audio playback controller, 1 a player controller, 2 an audio player controller, and any other
 * value a voice recording fragment. Progress changes act only when they come from the user. Touch
 * start pauses playback and stores a flag saying whether playback was running. Touch stop seeks
 * where needed and resumes only when that flag is set, so the start and stop handlers work as a
 * pair for each drag.
 */
package app.blur;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;

import databinding.FragmentRecordVoiceBinding;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.RecordVoiceFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.FilterTimeline;
import com.pellania.calrodor.databinding.FragmentEditAudioBinding;
import app.export.PlaybackListener;
import app.ui.AudioPlayerController;
import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	// selects which kind of target this listener drives
	public final int kind;
	/**
	 * Each callback casts this to the type its kind selects, so a mismatched kind and target pair
	 * throws ClassCastException on the first event.
	 */
	public final Object target;

	public SeekBarListener(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	/**
	 * z is true only for user drags, so every branch ignores programmatic setProgress calls and
	 * never turns playback updates back into seeks.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
		switch (this.kind) {
			case 0:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (z) {
					AudioPlaybackController audioPlaybackController = (AudioPlaybackController) this.target;
					FragmentEditAudioBinding editAudioBinding = audioPlaybackController.fragment.binding;
					Intrinsics.checkNotNull(editAudioBinding);
					// Maps progress proportionally onto the duration: with max 1000, progress 250
					// and duration 40, the value handed to setPositionClamped is 0.25 × 40 = 10,
					// and the display is then refreshed from the controller's stored position.
					audioPlaybackController.setPositionClamped((((float) i) / (((float) editAudioBinding.playerSeekbar.getMax()) * 1.0f)) * audioPlaybackController.duration);
					audioPlaybackController.updatePosition(audioPlaybackController.position, false);
					FragmentEditAudioBinding binding1 = audioPlaybackController.fragment.binding;
					Intrinsics.checkNotNull(binding1);
					// At the very end of the bar, the active track's playhead is placed one second
					// past the position, converted to pixels by the track's sound track, and the
					// playback view is redrawn.
					if (i == binding1.playerSeekbar.getMax()) {
						SoundTrackLayout trackLayout = audioPlaybackController.getActiveTrackLayout();
						float f = (audioPlaybackController.position + 1);
						FilterTimeline filterTrack2 = trackLayout.getSoundTrack();
						Intrinsics.checkNotNull(filterTrack2);
						trackLayout.setPlaybackPosition(filterTrack2.secondsToPx(f), true);
						trackLayout.refreshPlaybackView();
					}
				}
				return;
			case 1:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				if (z) {
					PlayerController playerController = (PlayerController) this.target;
					// trackUpdating is cleared before seeking; the seek uses the same proportional
					// mapping as case 0, so progress 500 of max 1000 over a 12-second duration
					// gives 6.
					playerController.fragment.trackUpdating = false;
					float progress = ((((float) i) / (((float) ((SeekBar) playerController.getBinding().seekBar).getMax()) * 1.0f)) * playerController.duration);
					playerController.fragment.scaleElements(progress);
					playerController.seekTo(progress, true, true);
				}
				return;
			case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Here progress counts milliseconds, so 2500 shows as 2.5 seconds; while dragging
                // only the label changes, and the player itself is seeked in onStopTrackingTouch.
                if (z) {
					((AudioPlayerController) this.target).updateTimeLabel(((float) i) / 1000.0f);
				}
				return;
			default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				if (z) {
					RecordVoiceFragment fragmentVoice = (RecordVoiceFragment) this.target;
					fragmentVoice.displayTime(((float) i) / 1000.0f);
					// The time label always updates, but the video is seeked live during the drag
					// only when a media controller exists.
					if (fragmentVoice.mediaController != null) {
						int currentProgress = seekBar.getProgress();
						FragmentRecordVoiceBinding binding = fragmentVoice.binding;
						Intrinsics.checkNotNull(binding);
						((VideoView) binding.videoView).seekTo(currentProgress);
					}
				}
				return;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		switch (this.kind) {
			case 0:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				AudioPlaybackController audioPlaybackController = (AudioPlaybackController) this.target;
				// Playback is toggled off only for a loaded, playing track, and setting playing to
				// true tells onStopTrackingTouch to toggle it back on.
				if (audioPlaybackController.track != null && audioPlaybackController.isPlaying()) {
					audioPlaybackController.togglePlayback();
					audioPlaybackController.playing = true;
				}
				return;
			case 1:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				PlayerController playerController = (PlayerController) this.target;
				playerController.getClass();
				boolean isPlaying = playerController.playing;
				// ready keeps the state from before the drag, so onStopTrackingTouch knows whether
				// to restart playback.
				playerController.ready = isPlaying;
				if (isPlaying) {
					playerController.pause();
				}
				PlaybackListener playbackListener = playerController.listener;
				// Auto-scrolling of the main fragment and of its thumbnails is switched off for
				// the drag and switched back on at release.
				if (playbackListener != null) {
					MainFragment mainPlayback = playbackListener.fragment;
					mainPlayback.autoScrollEnabled = false;
					mainPlayback.getThumbnailsView().setAutoScrolling(false);
				}
				return;
			case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                AudioPlayerController audioPlayerController = (AudioPlayerController) this.target;
				MediaPlayer mediaPlayer = audioPlayerController.mediaPlayer;
				if (mediaPlayer != null) {
					// isPlaying is captured before the pause; when there is no player it keeps its
					// earlier value, and that value still decides whether release starts playback.
					audioPlayerController.isPlaying = mediaPlayer.isPlaying();
				}
				MediaPlayer currentPlayer = audioPlayerController.mediaPlayer;
				if (currentPlayer != null) {
					currentPlayer.pause();
					audioPlayerController.updatePlayIcon(false);
				}
				return;
			default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) this.target;
				if (recordVoiceFragment.mediaController != null) {
					FragmentRecordVoiceBinding binding = recordVoiceFragment.binding;
					Intrinsics.checkNotNull(binding);
					// paused is set to whether the video was playing before the drag; the default
					// stop branch resumes playback only when it is true.
					recordVoiceFragment.paused = ((VideoView) binding.videoView).isPlaying();
				}
				((RecordVoiceFragment) this.target).pausePlayback();
				return;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		switch (this.kind) {
			case 0:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				AudioPlaybackController audioPlaybackController = (AudioPlaybackController) this.target;
				// A true playing flag means onStartTrackingTouch stopped playback, so toggling
				// restores it and clears the flag; otherwise a loaded track starts a fling from
				// the playhead.
				if (audioPlaybackController.playing) {
					audioPlaybackController.togglePlayback();
					audioPlaybackController.playing = false;
				} else if (audioPlaybackController.track != null) {
					SoundTrackLayout currentSoundTrack = audioPlaybackController.getActiveTrackLayout();
					currentSoundTrack.startFlingFromPlayhead();
				}
				return;
			case 1:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				PlayerController playerController = (PlayerController) this.target;
				playerController.getClass();
				boolean isReady = playerController.ready;
				// Playback restarts only if it was running when the drag began; elements are
				// rescaled at the static position first.
				if (isReady) {
					playerController.fragment.scaleElements(PlayerController.position);
					playerController.togglePlayback();
					playerController.ready = false;
				}
				PlaybackListener playbackListener = playerController.listener;
				if (playbackListener != null) {
					MainFragment playback = playbackListener.fragment;
					// Restores auto-scrolling, sets the current time from the shared marker
					// position, then redraws the thumbnails.
					playback.startAutoScroll();
					playback.autoScrollEnabled = true;
					playback.getThumbnailsView().setAutoScrolling(true);
					playback.setCurrentTime(EditorViewModel.markerPos);
					playback.getThumbnailsView().invalidate();
				}
				return;
			case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                AudioPlayerController audioPlayerController = (AudioPlayerController) this.target;
				// The player is seeked only here, once at release, with progress used as
				// milliseconds; playback restarts only if it was playing at touch start.
				if (audioPlayerController.mediaPlayer != null) {
					int currentProgress = seekBar.getProgress();
					MediaPlayer mediaPlayer = audioPlayerController.mediaPlayer;
					Intrinsics.checkNotNull(mediaPlayer);
					mediaPlayer.seekTo(currentProgress);
				}
				if (audioPlayerController.isPlaying) {
					audioPlayerController.startPlayback();
				}
				return;
			default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) this.target;
				if (recordVoiceFragment.mediaController != null) {
					int currentProgress = seekBar.getProgress();
					FragmentRecordVoiceBinding binding = recordVoiceFragment.binding;
					Intrinsics.checkNotNull(binding);
					((VideoView) binding.videoView).seekTo(currentProgress);
				}
				// Resumes only when the video was playing at touch start; the seek above happens
				// either way if a media controller exists.
				if (recordVoiceFragment.paused) {
					recordVoiceFragment.resumePlayback();
				}
				return;
		}
	}
}
