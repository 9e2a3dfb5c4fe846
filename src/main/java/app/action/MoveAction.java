/*
 * Undoable translation of a Shape and its direct children by a fixed offset: redo moves by (dx,
 * dy) and undo moves by the negated offset.
 */
package app.action;

import kotlin.jvm.internal.Intrinsics;

import overlay.Shape;

import java.util.ArrayList;
import java.util.Iterator;

public final class MoveAction extends EditAction {
    public final float dx;
    public final float dy;

    /**
     * targetPath must be non-null. dx and dy are relative, so undo and redo must alternate to
     * bring the shape back to where it began.
     */
    public MoveAction(Shape shape, float f, float f2) {
        super(null, null, shape, 0, 10);
        Intrinsics.checkNotNullParameter(shape, "targetPath");
        this.dx = f;
        this.dy = f2;
    }

    @Override // app.action.EditAction
    public final void redo() {
        Shape shape = this.targetPath;
        Intrinsics.checkNotNull(shape);
        float f = this.dx;
        float f2 = this.dy;
        shape.translate(f, f2, true);
        // Only direct children are moved here, and a null children list is skipped.
        ArrayList arrayList = shape.children;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Shape) it.next()).translate(f, f2, true);
            }
        }
    }

    @Override // app.action.EditAction
    public final void undo() {
        Shape shape = this.targetPath;
        Intrinsics.checkNotNull(shape);
        // With dx 5 and dy -3, redo moves by (5, -3) and undo by (-5, 3).
        float f = -this.dx;
        float f2 = -this.dy;
        shape.translate(f, f2, true);
        ArrayList arrayList = shape.children;
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Shape) it.next()).translate(f, f2, true);
            }
        }
    }
}
