package app.blur;

import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.google.android.gms.internal.ads.wk;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;
import com.pellania.fragments.RecordVoiceFragment;
import com.pellania.myviews.SoundTrackLayout;

import app.audio.FilterTimeline;
import app.binding.EditAudioBinding;
import app.export.PlaybackListener;
import app.player.AudioPlayerController;
import kotlin.jvm.internal.Intrinsics;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	// selects which kind of target this listener drives
	public final int kind;
	public final Object target;

	public SeekBarListener(Object obj, int i) {
		this.kind = i;
		this.target = obj;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
		switch (this.kind) {
			case 0:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (z) {
					AudioPlaybackController audioPlaybackController = (AudioPlaybackController) this.target;
					EditAudioBinding editAudioBinding = audioPlaybackController.fragment.binding;
					Intrinsics.checkNotNull(editAudioBinding);
					audioPlaybackController.setPosition((((float) i) / (((float) editAudioBinding.seekBar.getMax()) * 1.0f)) * audioPlaybackController.duration);
					audioPlaybackController.applyPosition(audioPlaybackController.position, false);
					EditAudioBinding binding1 = audioPlaybackController.fragment.binding;
					Intrinsics.checkNotNull(binding1);
					if (i == binding1.seekBar.getMax()) {
						SoundTrackLayout trackLayout = audioPlaybackController.getActiveTrackLayout();
						float f = (audioPlaybackController.position + 1);
						FilterTimeline filterTrack2 = trackLayout.soundTrack;
						Intrinsics.checkNotNull(filterTrack2);
						trackLayout.setPlaybackPosition(filterTrack2.scaleToSamples(f), true);
						trackLayout.refreshPlaybackView();
					}
				}
				return;
			case 1:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				if (z) {
					PlayerController playerController = (PlayerController) this.target;
					playerController.fragment.trackUpdating = false;
					float progress = ((((float) i) / (((float) ((SeekBar) playerController.getBinding().seekBar).getMax()) * 1.0f)) * playerController.duration);
					playerController.fragment.scaleElements(progress);
					playerController.seekTo(progress, true, true);
				}
				return;
			case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (z) {
					((AudioPlayerController) this.target).seekTo(((float) i) / 1000.0f);
				}
				return;
			default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				if (z) {
					RecordVoiceFragment fragmentVoice = (RecordVoiceFragment) this.target;
					fragmentVoice.displayTime(((float) i) / 1000.0f);
					if (fragmentVoice.mediaController != null) {
						int currentProgress = seekBar.getProgress();
						wk binding = fragmentVoice.binding;
						Intrinsics.checkNotNull(binding);
						((VideoView) binding.q).seekTo(currentProgress);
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
				if (audioPlaybackController.track != null && audioPlaybackController.isPlaying()) {
					audioPlaybackController.togglePlayback();
					audioPlaybackController.playing = true;
				}
				return;
			case 1:
				Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				PlayerController playerController = (PlayerController) this.target;
				playerController.getClass();
				boolean isPlaying = playerController.released;
				playerController.ready = isPlaying;
				if (isPlaying) {
					playerController.pause();
				}
				PlaybackListener playbackListener = playerController.listener;
				if (playbackListener != null) {
					MainFragment mainPlayback = playbackListener.fragment;
					mainPlayback.autoScrollEnabled = false;
					mainPlayback.getThumbnailsView().setAutoScrolling(false);
				}
				return;
			case 2:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                AudioPlayerController audioPlayerController = (AudioPlayerController) this.target;
				MediaPlayer mediaPlayer = audioPlayerController.player;
				if (mediaPlayer != null) {
					audioPlayerController.wasPlaying = mediaPlayer.isPlaying();
				}
				MediaPlayer currentPlayer = audioPlayerController.player;
				if (currentPlayer != null) {
					currentPlayer.pause();
					audioPlayerController.updatePlayButton(false);
				}
				return;
			default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) this.target;
				if (recordVoiceFragment.mediaController != null) {
					wk binding = recordVoiceFragment.binding;
					Intrinsics.checkNotNull(binding);
					recordVoiceFragment.paused = ((VideoView) binding.q).isPlaying();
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
				if (isReady) {
					playerController.fragment.scaleElements(PlayerController.position);
					playerController.play();
					playerController.ready = false;
				}
				PlaybackListener playbackListener = playerController.listener;
				if (playbackListener != null) {
					MainFragment playback = playbackListener.fragment;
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
				if (audioPlayerController.player != null) {
					int currentProgress = seekBar.getProgress();
					MediaPlayer mediaPlayer = audioPlayerController.player;
					Intrinsics.checkNotNull(mediaPlayer);
					mediaPlayer.seekTo(currentProgress);
				}
				if (audioPlayerController.wasPlaying) {
					audioPlayerController.resume();
				}
				return;
			default:
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
				RecordVoiceFragment recordVoiceFragment = (RecordVoiceFragment) this.target;
				if (recordVoiceFragment.mediaController != null) {
					int currentProgress = seekBar.getProgress();
					wk binding = recordVoiceFragment.binding;
					Intrinsics.checkNotNull(binding);
					((VideoView) binding.q).seekTo(currentProgress);
				}
				if (recordVoiceFragment.paused) {
					recordVoiceFragment.resumePlayback();
				}
				return;
		}
	}
}
