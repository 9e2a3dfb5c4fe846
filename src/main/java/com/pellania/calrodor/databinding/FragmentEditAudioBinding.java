/*
 * Holds typed references to the views of the audio editor layout and does no inflation or lookup
 * of its own. The caller finds each view and passes all thirty-one of them to the public
 * constructor, which only copies them into final fields. The binding's contents are therefore
 * exactly what the caller supplied, in the order the parameters are declared.
 */
package com.pellania.calrodor.databinding;

import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.myviews.SoundTrackLayout;

/** View binding of layout/fragment_edit_audio.xml (the audio editor); EditAudioFragment finds the views. */
public final class FragmentEditAudioBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout editToolsLayout;
    public final ConstraintLayout mainToolsLayout;
    public final ConstraintLayout panelContainer;
    public final ImageButton ibAmplifier;
    public final ImageButton ibRemoveSelection;
    public final ImageButton ibAttenuator;
    public final ImageButton ibSmoothAttenuator;
    public final ImageButton ibEndMarker;
    public final ImageButton ibStartMarker;
    public final ImageButton ibPlayAtMarker;
    public final ImageButton ibHighlight;
    public final ImageButton ibSilenceCut;
    public final ImageButton ibOptions;
    /**
     * musicTrackLayout and voiceTrackLayout share a type, so only argument position decides which
     * lane each field holds.
     */
    public final SoundTrackLayout musicTrackLayout;
    public final TextView playerCurrentTime;
    public final ConstraintLayout playerLayout;
    public final ImageButton playerPlay;
    public final SeekBar playerSeekbar;
    public final TextView playerTotalTime;
    public final ImageButton qmAddMusic;
    public final ImageButton qmAddVoice;
    public final ImageButton qmEditMusic;
    public final ImageButton qmEditVoice;
    public final ImageButton qmMusicOptions;
    public final ImageButton qmVoiceOptions;
    public final ImageButton qmVoiceVolume;
    public final ImageButton qmZoom;
    public final ImageButton qmZoomOut;
    public final ConstraintLayout tracksLayout;
    public final SoundTrackLayout voiceTrackLayout;

    /**
     * Arguments are positional and many share a type: ten ImageButtons follow panelContainer in a
     * row, there are two SoundTrackLayouts, and the player has two time TextViews. Swapping two of
     * them, such as ibEndMarker and ibStartMarker, still compiles and wires each field to the
     * other button, so callers must follow the parameter list exactly. No argument is checked, so
     * a null is stored as given and fails only when that field is first used.
     */
    public FragmentEditAudioBinding(ConstraintLayout root, ConstraintLayout editToolsLayout, ConstraintLayout mainToolsLayout, ConstraintLayout panelContainer, ImageButton ibAmplifier, ImageButton ibRemoveSelection, ImageButton ibAttenuator, ImageButton ibSmoothAttenuator, ImageButton ibEndMarker, ImageButton ibStartMarker, ImageButton ibPlayAtMarker, ImageButton ibHighlight, ImageButton ibSilenceCut, ImageButton ibOptions, SoundTrackLayout musicTrackLayout, TextView playerCurrentTime, ConstraintLayout playerLayout, ImageButton playerPlay, SeekBar playerSeekbar, TextView playerTotalTime, ImageButton qmAddMusic, ImageButton qmAddVoice, ImageButton qmEditMusic, ImageButton qmEditVoice, ImageButton qmMusicOptions, ImageButton qmVoiceOptions, ImageButton qmVoiceVolume, ImageButton qmZoom, ImageButton qmZoomOut, ConstraintLayout tracksLayout, SoundTrackLayout voiceTrackLayout) {
        this.root = root;
        this.editToolsLayout = editToolsLayout;
        this.mainToolsLayout = mainToolsLayout;
        this.panelContainer = panelContainer;
        this.ibAmplifier = ibAmplifier;
        this.ibRemoveSelection = ibRemoveSelection;
        this.ibAttenuator = ibAttenuator;
        this.ibSmoothAttenuator = ibSmoothAttenuator;
        this.ibEndMarker = ibEndMarker;
        this.ibStartMarker = ibStartMarker;
        this.ibPlayAtMarker = ibPlayAtMarker;
        this.ibHighlight = ibHighlight;
        this.ibSilenceCut = ibSilenceCut;
        this.ibOptions = ibOptions;
        this.musicTrackLayout = musicTrackLayout;
        this.playerCurrentTime = playerCurrentTime;
        this.playerLayout = playerLayout;
        this.playerPlay = playerPlay;
        this.playerSeekbar = playerSeekbar;
        this.playerTotalTime = playerTotalTime;
        this.qmAddMusic = qmAddMusic;
        this.qmAddVoice = qmAddVoice;
        this.qmEditMusic = qmEditMusic;
        this.qmEditVoice = qmEditVoice;
        this.qmMusicOptions = qmMusicOptions;
        this.qmVoiceOptions = qmVoiceOptions;
        this.qmVoiceVolume = qmVoiceVolume;
        this.qmZoom = qmZoom;
        this.qmZoomOut = qmZoomOut;
        this.tracksLayout = tracksLayout;
        this.voiceTrackLayout = voiceTrackLayout;
    }

    /**
     * Returns the root argument given to the constructor, the same object as the public root
     * field.
     */
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
