/*
 * Holds the views of the recordings list screen in final fields. Each reference is stored exactly
 * as the caller passes it.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/** View binding of layout/fragment_recordings.xml (RecordingsFragment). */
public final class FragmentRecordingsBinding {
    public final ImageButton fab;
    public final ConstraintLayout root;
    public final TextView emptyMessage;
    public final RecyclerView recyclerView;

    /**
     * The button comes first and the root second, so callers must follow this order.
     */
    public FragmentRecordingsBinding(ImageButton fab, ConstraintLayout root, TextView emptyMessage, RecyclerView recyclerView) {
        this.fab = fab;
        this.root = root;
        this.emptyMessage = emptyMessage;
        this.recyclerView = recyclerView;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
