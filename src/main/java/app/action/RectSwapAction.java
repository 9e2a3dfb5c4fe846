/*
 * Undoable step that moves a whole list of shapes between rectangles. It calls
 * SelectionEditor.transform, then reloads the shapes into the current MainFragment's canvas and
 * revalidates them. Undo and redo pair the three stored rectangles and two floats differently, and
 * both do nothing without a MainFragment. detach empties the stored list.
 */
package app.action;

import android.graphics.RectF;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;

import app.calrodor.overlay.SelectionEditor;
import overlay.Shape;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class RectSwapAction extends EditAction {
    public final RectF cropRect;
    public final RectF endRect;
    public final ArrayList<Shape> paths;
    public final RectF startRect;
    public final float startValue, endValue;

    public RectSwapAction(MainActivity mainActivity, ArrayList<Shape> arrayList,
                          RectF rectF, RectF rectF2, RectF rectF3, float startValue, float endValue) {
        // Mask 6 nulls the filter and target shape, leaving the activity and a trackIndex of 0.
        super(mainActivity, null, null, 0, 6);
        Intrinsics.checkNotNullParameter(mainActivity, "activity");
        // The list is kept by reference, not copied, so the caller's list is the one transformed
        // here and cleared by detach.
        this.paths = arrayList;
        this.startRect = rectF;
        this.endRect = rectF2;
        this.cropRect = rectF3;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override // app.action.EditAction
    public void undo() {
        MainFragment fragment = getFragment();
        if (fragment != null) {
            SelectionEditor canvas = fragment.getCanvas();
            RectF rectF = this.endRect;
            ArrayList<Shape> arrayList = this.paths;
            RectF rectF2 = this.startRect;
            // Undo transforms from startRect to endRect with startValue, then loads against
            // startRect and cropRect with endValue.
            SelectionEditor.transformAll(arrayList, rectF2, rectF, this.startValue);
            canvas.loadShapes(arrayList, rectF2, this.cropRect, this.endValue);
            canvas.validateShapes(arrayList);
        }
    }

    @Override
    public void detach() {
        this.paths.clear();
    }

    @Override // app.action.EditAction
    public void redo() {
        MainFragment fragment = getFragment();
        if (fragment != null) {
            SelectionEditor canvas = fragment.getCanvas();
            RectF rectF = this.cropRect;
            ArrayList<Shape> arrayList = this.paths;
            RectF rectF2 = this.startRect;
            // Redo transforms from startRect to cropRect with endValue, then loads against
            // startRect and endRect with startValue.
            SelectionEditor.transformAll(arrayList, rectF2, rectF, this.endValue);
            canvas.loadShapes(arrayList, rectF2, this.endRect, this.startValue);
            canvas.validateShapes(arrayList);
        }
    }
}
