/*
 * Undoable step for one shape in the view model's globalPaths list. Undo takes the shape out and
 * clears the fragment's edited path and selection. Redo puts it back at the stored index and
 * selects it. Both do nothing unless the activity's current fragment is a MainFragment.
 */
package app.action;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;

import overlay.Shape;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class IndexedPathAction extends EditAction {
    /**
     * Position used on redo; it must lie between 0 and the list size at that moment, or
     * ArrayList.add throws IndexOutOfBoundsException.
     */
    public final int index;

    public IndexedPathAction(MainActivity mainActivity, Shape shape, int i) {
        // Mask 10 sets bits 2 and 8, so the owner filter becomes null and trackIndex 0, while the
        // activity and shape are kept.
        super(mainActivity, null, shape, 0, 10);
        Intrinsics.checkNotNullParameter(shape, "targetPath");
        this.index = i;
    }

    @Override // app.action.EditAction
    public void undo() {
        MainFragment fragment = getFragment();
        if (fragment != null) {
            MainActivity mainActivity = this.activity;
            Intrinsics.checkNotNull(mainActivity);
            // Removal matches by equality rather than by index, so the shape is found wherever it
            // now sits in the list.
            TypeIntrinsics.asMutableCollection(mainActivity.getViewModel().globalPaths).remove(this.targetPath);
            fragment.editedPath = null;
            fragment.setSelectedElement(null, false);
        }
    }

    @Override // app.action.EditAction
    public void redo() {
        MainFragment fragment = getFragment();
        if (fragment != null) {
            MainActivity mainActivity = this.activity;
            Intrinsics.checkNotNull(mainActivity);
            ArrayList globalPaths = mainActivity.getViewModel().globalPaths;
            Shape shape = this.targetPath;
            Intrinsics.checkNotNull(shape);
            globalPaths.add(this.index, shape);
            fragment.setSelectedElement(shape, false);
        }
    }
}
