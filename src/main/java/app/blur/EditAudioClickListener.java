/*
 * A click listener whose type picks the reaction. Types 0 to 2 animate the clicked view visible
 * and refresh the toolbar. Type 3 passes the view's id to the fragment's tool handler. Type 4, or
 * any other value, opens the options menu on the clicked view.
 */
package app.blur;

import android.view.View;

import com.pellania.calrodor.EditAudioFragment;
import kotlin.jvm.internal.Intrinsics;

public final class EditAudioClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 3 ends in the same options menu call as 4.
     */
    public final int type;
    public final EditAudioFragment fragment;

    public EditAudioClickListener(EditAudioFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EditAudioFragment fragment = this.fragment;
        switch (type) {
            case 0:
                // A null view throws here, before the fragment is touched.
                Intrinsics.checkNotNullParameter(view, "v");
                fragment.getMainActivity().animateViewVisibility(view, true);
                fragment.refreshToolbar();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(view, "v");
                fragment.getMainActivity().animateViewVisibility(view, true);
                fragment.refreshToolbar();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(view, "v");
                fragment.getMainActivity().animateViewVisibility(view, true);
                fragment.refreshToolbar();
                return;
            case 3:
                Intrinsics.checkNotNullParameter(view, "v");
                fragment.handleToolClick(view.getId());
                return;
            case 4:
                Intrinsics.checkNotNull(view);
                fragment.showOptionsMenu(view);
                return;
        }
        Intrinsics.checkNotNull(view);
        fragment.showOptionsMenu(view);
    }
}
