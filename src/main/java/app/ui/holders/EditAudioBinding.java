/*
 * Holds references to the views of an audio editing screen: six constraint layouts, twenty image
 * buttons, two sound track views, two text labels and a seek bar. The constructor only stores each
 * argument in the field of the same name, so the object has no behaviour of its own and every view
 * is looked up by the caller before construction.
 */
package app.ui.holders;

import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.myviews.SoundTrackLayout;

public final class EditAudioBinding {
	
	/**
	 * Unlike DialogViews and ListViews, this holder keeps its root view.
	 */
	public final ConstraintLayout rootView;
	public final ConstraintLayout mainLayout;
	public final ConstraintLayout trackListLayout;
	public final ConstraintLayout controlsLayout;
	/**
	 * The image buttons are split across the parameter list around layouts and labels, so their
	 * order in the constructor is not grouped by type.
	 */
	public final ImageButton playButton;
	public final ImageButton pauseButton;
	public final ImageButton stopButton;
	public final ImageButton rewindButton;
	public final ImageButton forwardButton;
	public final ImageButton muteButton;
	public final ImageButton loopButton;
	public final ImageButton shuffleButton;
	public final ImageButton recordButton;
	public final ImageButton addButton;
	/**
	 * One of two SoundTrackLayout fields; secondSoundTrackView is the last constructor argument,
	 * far from this one.
	 */
	public final SoundTrackLayout soundTrackView;
	public final TextView timeLabel;
	public final ConstraintLayout panelLayout;
	public final ImageButton closeButton;
	public final SeekBar progressBar;
	public final TextView durationLabel;
	public final ImageButton prevButton;
	public final ImageButton nextButton;
	public final ImageButton volumeButton;
	public final ImageButton deleteButton;
	public final ImageButton renameButton;
	public final ImageButton exportButton;
	public final ImageButton saveButton;
	public final ImageButton cancelButton;
	public final ImageButton undoButton;
	public final ConstraintLayout bottomLayout;
	public final SoundTrackLayout secondSoundTrackView;

	/**
	 * Takes 31 views in the exact order of the fields and stores them with no null checks. Because
	 * many arguments share a type, passing two of them in swapped order still compiles and
	 * silently binds the wrong view to a field.
	 */
	public EditAudioBinding(ConstraintLayout rootView, ConstraintLayout mainLayout, ConstraintLayout trackListLayout,
							ConstraintLayout controlsLayout, ImageButton playButton,
							ImageButton pauseButton, ImageButton stopButton, ImageButton rewindButton,
							ImageButton forwardButton, ImageButton muteButton, ImageButton loopButton,
							ImageButton shuffleButton, ImageButton recordButton, ImageButton addButton,
							SoundTrackLayout soundTrackView, TextView timeLabel, ConstraintLayout panelLayout,
							ImageButton closeButton, SeekBar progressBar, TextView durationLabel,
							ImageButton prevButton, ImageButton nextButton, ImageButton volumeButton,
							ImageButton deleteButton, ImageButton renameButton, ImageButton exportButton,
							ImageButton saveButton, ImageButton cancelButton, ImageButton undoButton,
							ConstraintLayout bottomLayout, SoundTrackLayout secondSoundTrackView) {
		this.rootView = rootView;
		this.mainLayout = mainLayout;
		this.trackListLayout = trackListLayout;
		this.controlsLayout = controlsLayout;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
		this.stopButton = stopButton;
		this.rewindButton = rewindButton;
		this.forwardButton = forwardButton;
		this.muteButton = muteButton;
		this.loopButton = loopButton;
		this.shuffleButton = shuffleButton;
		this.recordButton = recordButton;
		this.addButton = addButton;
		this.soundTrackView = soundTrackView;
		this.timeLabel = timeLabel;
		this.panelLayout = panelLayout;
		this.closeButton = closeButton;
		this.progressBar = progressBar;
		this.durationLabel = durationLabel;
		this.prevButton = prevButton;
		this.nextButton = nextButton;
		this.volumeButton = volumeButton;
		this.deleteButton = deleteButton;
		this.renameButton = renameButton;
		this.exportButton = exportButton;
		this.saveButton = saveButton;
		this.cancelButton = cancelButton;
		this.undoButton = undoButton;
		this.bottomLayout = bottomLayout;
		this.secondSoundTrackView = secondSoundTrackView;
	}


}
