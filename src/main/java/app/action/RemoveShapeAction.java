/*
 * Undoable step for a shape the user deleted from a list of shapes (SelectionEditor.removeShape
 * pushes it, then takes the shape out itself). Undo puts the shape back at its old index, redo
 * takes it out again. Like ListPathAction it touches no activity or fragment.
 */
package app.action;

import overlay.Shape;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class RemoveShapeAction extends EditAction {
    public final int index;
    public final ArrayList<Shape> paths;

    public RemoveShapeAction(Shape shape, ArrayList<Shape> arrayList, int i) {
        // Mask 10 clears the filter and trackIndex; the activity is null.
        super(null, null, shape, 0, 10);
        Intrinsics.checkNotNullParameter(shape, "targetPath");
        Intrinsics.checkNotNullParameter(arrayList, "paths");
        this.paths = arrayList;
        this.index = i;
    }

    @Override // app.action.EditAction
    public void undo() {
        Shape shape = this.targetPath;
        Intrinsics.checkNotNull(shape);
        // An index past the end (the list shrank since) appends instead.
        this.paths.add(Math.min(Math.max(this.index, 0), this.paths.size()), shape);
    }

    @Override // app.action.EditAction
    public void redo() {
        this.paths.remove(this.targetPath);
    }
}
