/*
 * Holds the views of the sound files screen in final fields. The constructor stores each reference
 * as given and finds nothing itself.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of layout/sound_files.xml (SoundFilesFragment). */
public final class SoundFilesBinding {
    public final CoordinatorLayout root;
    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final RecyclerView recyclerView;

    /**
     * The two buttons share a type, so swapping them at the call site still compiles but swaps
     * which field holds which button.
     */
    public SoundFilesBinding(CoordinatorLayout root, ImageButton firstButton, ImageButton secondButton, RecyclerView recyclerView) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.recyclerView = recyclerView;
    }

    public CoordinatorLayout getRoot() {
        return root;
    }
}
