/*
 * Undoable move of one point of a Shape, between a stored start position and end position.
 */
package app.action;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Path;
import android.graphics.PointF;

import overlay.Shape;

public final class PointAction extends EditAction {
    /**
     * Both points start at (0, 0). PointF is mutable, so their coordinates can be filled in after
     * construction even though the fields are final.
     */
    public final PointF endPoint;
    public final int pointIndex;
    public final PointF startPoint;

    public PointAction(Shape shape, int i) {
        super(null, null, shape, 0, 10);
        Intrinsics.checkNotNullParameter(shape, "targetPath");
        this.pointIndex = i;
        this.startPoint = new PointF();
        this.endPoint = new PointF();
    }

    @Override // app.action.EditAction
    public final void redo() {
        Shape shape = this.targetPath;
        Intrinsics.checkNotNull(shape);
        // Sets the point at pointIndex, then rebuilds the shape's path with its closed flag both
        // before and after release().
        shape.setPoint(this.pointIndex, this.endPoint);
        applyPoint(this.endPoint);
        Path path = shape.path;
        shape.buildPath(path, shape.closed);
        shape.release();
        shape.buildPath(path, shape.closed);
    }

    @Override // app.action.EditAction
    public final void undo() {
        Shape shape = this.targetPath;
        Intrinsics.checkNotNull(shape);
        shape.setPoint(this.pointIndex, this.startPoint);
        applyPoint(this.startPoint);
        Path path = shape.path;
        shape.buildPath(path, shape.closed);
        shape.release();
        shape.buildPath(path, shape.closed);
    }

    /**
     * Does nothing beyond requiring targetPath to be non-null.
     */
    public final void applyPoint(PointF pointF) {
        Intrinsics.checkNotNull(this.targetPath);
    }
}
