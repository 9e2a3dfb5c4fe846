/*
 * Finds the video chooser's list, empty-list message and two buttons inside a given root once, at
 * construction, and keeps them in final fields; inflate builds the layout and hands it to bind.
 */
package app.videos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pellania.calrodor.R;

/** View binding of layout/choose_video.xml (the video chooser, ChooseVideoFragment). */
public final class VideoBinding {
    public final ConstraintLayout root;
    public final RecyclerView recyclerView;
    public final TextView noAudiosMessage;
    public final ImageButton googlePhotosButton;
    public final ImageButton openFileButton;

    /**
     * An id missing from the root leaves its field null, as findViewById returns null then.
     */
    private VideoBinding(ConstraintLayout root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.video_list);
        this.noAudiosMessage = root.findViewById(R.id.no_videos_message);
        this.googlePhotosButton = root.findViewById(R.id.fabGooglePhotos);
        this.openFileButton = root.findViewById(R.id.fabOpenFile);
    }

    /**
     * The view must be a ConstraintLayout, or the cast throws ClassCastException.
     */
    public static VideoBinding bind(View view) {
        return new VideoBinding((ConstraintLayout) view);
    }

    /**
     * attachToParent goes straight to LayoutInflater.inflate, and the view that call returns is
     * what bind receives.
     */
    public static VideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.choose_video, parent, attachToParent);
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
