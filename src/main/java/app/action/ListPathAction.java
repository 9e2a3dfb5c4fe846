/*
 * Undoable step that removes a shape from, or re-adds it to, a list the caller supplies, touching
 * no activity or fragment.
 */
package app.action;

import overlay.Shape;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ListPathAction extends EditAction {
    public final int index;
    public final ArrayList<Shape> paths;

    public ListPathAction(Shape shape, ArrayList<Shape> arrayList, int i) {
        // The activity is passed as null and mask 10 clears the filter and trackIndex, so
        // getFragment would return null here.
        super(null, null, shape, 0, 10);
        Intrinsics.checkNotNullParameter(shape, "targetPath");
        Intrinsics.checkNotNullParameter(arrayList, "paths");
        this.paths = arrayList;
        this.index = i;
    }

    @Override // app.action.EditAction
    public void undo() {
        TypeIntrinsics.asMutableCollection(this.paths).remove(this.targetPath);
    }

    @Override // app.action.EditAction
    public void redo() {
        ArrayList<Shape> arrayList = this.paths;
        Intrinsics.checkNotNullParameter(arrayList, "<this>");
        Shape shape = this.targetPath;
        int i = this.index;
        // An index outside the list falls back to appending; for example, index 5 on a three-item
        // list adds at the end instead of throwing.
        if (i >= 0 && i < arrayList.size()) {
            Intrinsics.checkNotNull(shape);
            arrayList.add(i, shape);
            return;
        }
        Intrinsics.checkNotNull(shape);
        arrayList.add(shape);
    }
}
