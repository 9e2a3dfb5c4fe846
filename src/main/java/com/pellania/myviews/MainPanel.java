/*
 * Inflates a fixed layout into itself and keeps typed references to its children: the root, two
 * reel frames, three placeholder images, the voice and music SoundTrackLayout lanes, three option
 * buttons and a thumbnails list. The constructor looks up each reference once with findViewById
 * and stores it through its setter. The getters return the stored views, so other code reaches the
 * panel's children without searching the layout again.
 */
package com.pellania.myviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.calrodor.R;
import com.pellania.calrodor.ThumbnailsRecyclerView;

public final class MainPanel extends ConstraintLayout {

    public ImageButton qmFgThumbnailsOptions;
    public ConstraintLayout root;
    public ImageButton qmMusicOptions;
    public ImageButton qmVoiceOptions;
    public SoundTrackLayout voiceTrackLayout;
    public SoundTrackLayout musicTrackLayout;
    public ImageView imagesPlaceholder;
    public ImageView musicPlaceholder;
    public ImageView voicePlaceholder;
    public ThumbnailsRecyclerView rvFgThumbnails;
    public FrameLayout reelMusic;
    public FrameLayout reelVidThumbnails;

    public MainPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this panel as parent attaches the layout under it, and it must come
        // first, because the lookups below only find views already in the hierarchy.
        View.inflate(context, 2131558635, this);

        // findViewById returns null for an id it does not find, and the matching getter then
        // returns null.
        setRoot((ConstraintLayout) findViewById(R.id.root));
        setReelVidThumbnails((FrameLayout) findViewById(R.id.reel_vid_thumbnails));
        setReelMusic((FrameLayout) findViewById(R.id.reel_music));
        setImagesPlaceholder((ImageView) findViewById(R.id.fg_thumbnails_placeholder));
        setMusicPlaceholder((ImageView) findViewById(R.id.music_placeholder));
        setVoicePlaceholder((ImageView) findViewById(R.id.voice_placeholder));
        // The voice lane is the view with id sound_track; only the music lane has a matching id
        // name.
        setVoiceTrackLayout((SoundTrackLayout) findViewById(R.id.sound_track));
        setMusicTrackLayout((SoundTrackLayout) findViewById(R.id.music_track));
        setQmFgThumbnailsOptions((ImageButton) findViewById(R.id.qm_fg_thumbnails_options));
        setQmVoiceOptions((ImageButton) findViewById(R.id.qm_voice_options));
        setQmMusicOptions((ImageButton) findViewById(R.id.qm_music_options));
        setRvFgThumbnails((ThumbnailsRecyclerView) findViewById(R.id.rv_thumbnails));
    }

    /**
     * Getters return whatever the constructor or a later setter stored; none of them searches the
     * layout again.
     */
    public final ImageView getImagesPlaceholder() {
        return this.imagesPlaceholder;
    }

    public final ImageView getMusicPlaceholder() {
        return this.musicPlaceholder;
    }

    public final SoundTrackLayout getMusicTrackLayout() {
        return this.musicTrackLayout;
    }

    public final ImageButton getQmFgThumbnailsOptions() {
        return this.qmFgThumbnailsOptions;
    }

    public final ImageButton getQmMusicOptions() {
        return this.qmMusicOptions;
    }

    public final ImageButton getQmVoiceOptions() {
        return this.qmVoiceOptions;
    }

    public final FrameLayout getReelMusic() {
        return this.reelMusic;
    }

    public final FrameLayout getReelVidThumbnails() {
        return this.reelVidThumbnails;
    }

    public final ConstraintLayout getRoot() {
        return this.root;
    }

    public final ThumbnailsRecyclerView getRvFgThumbnails() {
        return this.rvFgThumbnails;
    }

    public final ImageView getVoicePlaceholder() {
        return this.voicePlaceholder;
    }

    public final SoundTrackLayout getVoiceTrackLayout() {
        return this.voiceTrackLayout;
    }

    /**
     * Setters only replace the stored reference; they do not add, remove or move any view in the
     * hierarchy.
     */
    public final void setImagesPlaceholder(ImageView imageView) {
        imagesPlaceholder = imageView;
    }

    public final void setMusicPlaceholder(ImageView imageView) {
        musicPlaceholder = imageView;
    }

    public final void setMusicTrackLayout(SoundTrackLayout soundTrackLayout) {
        musicTrackLayout = soundTrackLayout;
    }

    public final void setQmFgThumbnailsOptions(ImageButton imageButton) {
        qmFgThumbnailsOptions = imageButton;
    }

    public final void setQmMusicOptions(ImageButton imageButton) {
        qmMusicOptions = imageButton;
    }

    public final void setQmVoiceOptions(ImageButton imageButton) {
        qmVoiceOptions = imageButton;
    }

    public final void setReelMusic(FrameLayout frameLayout) {
        reelMusic = frameLayout;
    }

    public final void setReelVidThumbnails(FrameLayout frameLayout) {
        reelVidThumbnails = frameLayout;
    }

    public final void setRoot(ConstraintLayout constraintLayout) {
        root = constraintLayout;
    }

    public final void setRvFgThumbnails(ThumbnailsRecyclerView thumbnailsRecyclerView) {
        rvFgThumbnails = thumbnailsRecyclerView;
    }

    public final void setVoicePlaceholder(ImageView imageView) {
        voicePlaceholder = imageView;
    }

    public final void setVoiceTrackLayout(SoundTrackLayout soundTrackLayout) {
        voiceTrackLayout = soundTrackLayout;
    }
}
