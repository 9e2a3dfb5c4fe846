/*
 * Undoable step that calls Shape.scalePoints on a shape and on each of its children around one
 * pivot point. Undo uses the stored offset and redo uses its negation. Each child is released
 * right after it is scaled, while the parent shape is not.
 */
package app.action;

import android.graphics.PointF;

import overlay.Shape;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PointShiftAction extends EditAction {
    public final float offset;
    public final PointF pivot;

    public PointShiftAction(Shape shape, float f, PointF pointF) {
        // The activity is passed as null and mask 10 clears the filter and trackIndex, so this step
        // works on the shape alone.
        super(null, null, shape, 0, 10);
        Intrinsics.checkNotNullParameter(shape, "targetPath");
        this.offset = f;
        this.pivot = pointF;
    }

    @Override // app.action.EditAction
    public void undo() {
        Shape shape = this.targetPath;
        Intrinsics.checkNotNull(shape);
        PointF pointF = this.pivot;
        float f = this.offset;
        Shape.scalePoints(shape, f, pointF, 12);
        ArrayList children = shape.children;
        // A shape whose children list is null is scaled on its own.
        if (children != null) {
            for (Object obj : children) {
                Shape shape2 = (Shape) obj;
                Shape.scalePoints(shape2, f, pointF, 12);
                shape2.release();
            }
        }
    }

    @Override // app.action.EditAction
    public void redo() {
        Shape shape = this.targetPath;
        Intrinsics.checkNotNull(shape);
        // Only the sign differs from undo: an offset of 5 is applied as 5 on undo and as -5 here.
        float f = -this.offset;
        PointF pointF = this.pivot;
        Shape.scalePoints(shape, f, pointF, 12);
        ArrayList children = shape.children;
        if (children != null) {
            for (Object obj : children) {
                Shape shape2 = (Shape) obj;
                Shape.scalePoints(shape2, f, pointF, 12);
                shape2.release();
            }
        }
    }
}
