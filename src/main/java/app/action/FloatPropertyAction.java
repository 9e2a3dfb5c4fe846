/*
 * Undoable change of a single float bound on a Shape: mode 0 edits maxValue and any other mode
 * edits minValue. Redo writes newValue and undo writes oldValue. Either way the shape is then
 * reselected in the main fragment with false as the second argument. If getFragment() returns
 * null, the value is left unchanged.
 */
package app.action;

import kotlin.jvm.internal.Intrinsics;

import overlay.Shape;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;

public final class FloatPropertyAction extends EditAction {
    /**
     * Written by redo, while oldValue is written by undo.
     */
    public final float newValue;
    public final float oldValue;
    public final int mode;

    /**
     * The int chooses the field: 0 for maxValue, anything else for minValue. targetPath must be
     * non-null.
     */
    public FloatPropertyAction(MainActivity mainActivity, Shape shape, float f, float f2, int i) {
        super(mainActivity, null, shape, 0, 10);
        this.mode = i;
        Intrinsics.checkNotNullParameter(shape, "targetPath");
        this.oldValue = f;
        this.newValue = f2;
    }

    @Override // app.action.EditAction
    public final void redo() {
        switch (this.mode) {
            case 0:
                MainFragment fragment = getFragment();
                if (fragment != null) {
                    Shape shape = this.targetPath;
                    Intrinsics.checkNotNull(shape);
                    // Assigns before reselecting, so the selection refresh sees the new bound.
                    shape.maxValue = this.newValue;
                    Intrinsics.checkNotNull(shape);
                    fragment.setSelectedElement(shape, false);
                    return;
                }
                return;
            default:
                MainFragment fragment2 = getFragment();
                if (fragment2 != null) {
                    Shape shape2 = this.targetPath;
                    Intrinsics.checkNotNull(shape2);
                    shape2.minValue = this.newValue;
                    Intrinsics.checkNotNull(shape2);
                    fragment2.setSelectedElement(shape2, false);
                    return;
                }
                return;
        }
    }

    @Override // app.action.EditAction
    public final void undo() {
        switch (this.mode) {
            case 0:
                MainFragment fragment = getFragment();
                if (fragment != null) {
                    Shape shape = this.targetPath;
                    Intrinsics.checkNotNull(shape);
                    shape.maxValue = this.oldValue;
                    Intrinsics.checkNotNull(shape);
                    fragment.setSelectedElement(shape, false);
                    return;
                }
                return;
            // Any mode other than 0 lands here; mode 2, for example, also edits minValue.
            default:
                MainFragment fragment2 = getFragment();
                if (fragment2 != null) {
                    Shape shape2 = this.targetPath;
                    Intrinsics.checkNotNull(shape2);
                    shape2.minValue = this.oldValue;
                    Intrinsics.checkNotNull(shape2);
                    fragment2.setSelectedElement(shape2, false);
                    return;
                }
                return;
        }
    }
}
