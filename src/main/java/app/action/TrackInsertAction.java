/*
 * Undoable insertion or selection change for a Shape in the main fragment. In mode 0, redo appends
 * targetPath to the view model's globalPaths and selects it. Undo removes it, then selects
 * restorePath or, when that is null, clears the selection, posts a state update to the player
 * controller and refreshes the toolbar. In any other mode the action only switches selectedElement
 * between targetPath on redo and restorePath on undo, redraws the player screen and refreshes the
 * toolbar. Nothing happens when getFragment() returns null.
 */
package app.action;

import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.Intrinsics;

import overlay.Shape;
import app.decode.DecodeWorker;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;

import java.util.ArrayList;

public final class TrackInsertAction extends EditAction {
    public final int mode;
    /**
     * The selection that undo restores; null means nothing ends up selected.
     */
    public final Shape restorePath;

    public TrackInsertAction(MainActivity mainActivity, Shape shape, Shape shape2, int i) {
        super(mainActivity, null, shape, 0, 10);
        this.mode = i;
        this.restorePath = shape2;
        // Only mode 1 accepts a null targetPath, in which case a mode 1 redo leaves nothing
        // selected.
        if (i != 1) {
            Intrinsics.checkNotNullParameter(shape, "targetPath");
        }
    }

    @Override // app.action.EditAction
    public final void redo() {
        switch (this.mode) {
            case 0:
                MainFragment fragment = getFragment();
                if (fragment != null) {
                    MainActivity mainActivity = this.activity;
                    Intrinsics.checkNotNull(mainActivity);
                    ArrayList arrayList = mainActivity.getViewModel().globalPaths;
                    Shape shape = this.targetPath;
                    Intrinsics.checkNotNull(shape);
                    // Appends without checking for an existing entry, so each redo adds one more
                    // reference.
                    arrayList.add(shape);
                    fragment.setSelectedElement(shape, false);
                    return;
                }
                return;
            default:
                MainFragment fragment2 = getFragment();
                if (fragment2 != null) {
                    // Assigns the field directly instead of calling setSelectedElement, so the
                    // screen is invalidated and the toolbar updated here by hand.
                    fragment2.selectedElement = this.targetPath;
                    fragment2.getPlayer().getScreen().invalidate();
                    fragment2.updateToolbar();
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
                    MainActivity mainActivity = this.activity;
                    Intrinsics.checkNotNull(mainActivity);
                    // Collection.remove drops one matching entry of targetPath from globalPaths.
                    TypeIntrinsics.asMutableCollection(mainActivity.getViewModel().globalPaths).remove(this.targetPath);
                    Shape shape = this.restorePath;
                    if (shape != null) {
                        fragment.setSelectedElement(shape, false);
                        return;
                    }
                    fragment.selectedElement = null;
                    MainActivity mainActivity2 = this.activity;
                    Intrinsics.checkNotNull(mainActivity2);
                    DecodeWorker decodeWorker = mainActivity2.getViewModel().playerController;
                    // The player controller may be absent; the update is posted only when it
                    // exists.
                    if (decodeWorker != null) {
                        decodeWorker.postStateUpdate();
                    }
                    fragment.updateToolbar();
                    return;
                }
                return;
            default:
                MainFragment fragment2 = getFragment();
                if (fragment2 != null) {
                    fragment2.selectedElement = this.restorePath;
                    fragment2.getPlayer().getScreen().invalidate();
                    fragment2.updateToolbar();
                    return;
                }
                return;
        }
    }
}
