/*
 * Gathers the views of the track details dialog: the root layout, the artist row and one text view
 * per detail (title, artist, album, genre, duration, size, date). The constructor only stores the
 * views it is given, and getRoot returns the root layout.
 */
package app.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout/dialog_track_details.xml (app.ui.TrackDetailsFragment). */
public final class TrackDetailsBinding {
    public final LinearLayout root;
    /** The artist row, hidden when there is no artist. */
    public final LinearLayout artistContainer;
    public final TextView titleView;
    public final TextView artistView;
    public final TextView albumView;
    public final TextView genreView;
    public final TextView durationView;
    public final TextView sizeView;
    public final TextView dateView;

    /**
     * Arguments are stored in declaration order without checks, so a null view passed in stays
     * null.
     */
    public TrackDetailsBinding(LinearLayout root, LinearLayout artistContainer, TextView titleView, TextView artistView,
            TextView albumView, TextView genreView, TextView durationView, TextView sizeView, TextView dateView) {
        this.root = root;
        this.artistContainer = artistContainer;
        this.titleView = titleView;
        this.artistView = artistView;
        this.albumView = albumView;
        this.genreView = genreView;
        this.durationView = durationView;
        this.sizeView = sizeView;
        this.dateView = dateView;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
