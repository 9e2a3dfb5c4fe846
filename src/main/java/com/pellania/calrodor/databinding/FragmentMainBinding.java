/*
 * Inflates the video editor layout and keeps typed references to its views, found once by id in
 * the private constructor. Three fields are not looked up by id but taken from mainPanel's
 * getters, so they depend on that panel being present when the binding is built.
 */
package com.pellania.calrodor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.pellania.calrodor.R;
import com.pellania.calrodor.ThumbnailsRecyclerView;
import com.pellania.calrodor.VideoPlayerScreen;
import com.pellania.myviews.MainPanel;
import com.pellania.myviews.SoundTrackLayout;

/** View binding of layout/fragment_main.xml (the video editor). */
public final class FragmentMainBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout mainLayout;
    public final TextView time;
    public final ImageButton play;
    public final AppCompatButton speed;
    public final VideoPlayerScreen videoPlayerScreen;
    public final SeekBar seekBar;
    public final ConstraintLayout panelContainer;
    public final ImageButton stepBack;
    public final ImageButton stepForward;
    public final TextView emptyEditorText;
    public final MainPanel mainPanel;
    /** Lanes and thumbnails strip, inside mainPanel. */
    public final SoundTrackLayout voiceTrack;
    public final SoundTrackLayout musicTrack;
    public final ThumbnailsRecyclerView thumbnailsView;

    private FragmentMainBinding(ConstraintLayout root) {
        this.root = root;
        // mainLayout is found under the editor_layout id, not under a main_layout id.
        this.mainLayout = root.findViewById(R.id.editor_layout);
        this.time = root.findViewById(R.id.time);
        this.play = root.findViewById(R.id.play);
        this.speed = root.findViewById(R.id.speed);
        this.videoPlayerScreen = root.findViewById(R.id.video_player_screen);
        this.seekBar = root.findViewById(R.id.seek_bar);
        this.panelContainer = root.findViewById(R.id.panel_container);
        this.stepBack = root.findViewById(R.id.step_back);
        this.stepForward = root.findViewById(R.id.step_forward);
        this.emptyEditorText = root.findViewById(R.id.empty_editor_text);
        this.mainPanel = root.findViewById(R.id.main_panel);
        // If main_panel is missing, mainPanel is null and all three derived fields become null
        // instead of throwing here. When the panel is present, they hold whatever its getters
        // return at construction time.
        this.voiceTrack = mainPanel != null ? mainPanel.getVoiceTrackLayout() : null;
        this.musicTrack = mainPanel != null ? mainPanel.getMusicTrackLayout() : null;
        this.thumbnailsView = mainPanel != null ? mainPanel.getRvFgThumbnails() : null;
    }

    public static FragmentMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent while not attaching lets the inflater build the root's layout params
        // for that parent. The view is then added by hand only when asked. With attachToParent
        // true the parent must be non-null, since addView is called on it.
        View view = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The cast throws ClassCastException if the layout's root element is not a
        // ConstraintLayout.
        return new FragmentMainBinding((ConstraintLayout) view);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
