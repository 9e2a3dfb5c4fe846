/*
 * Undoable step that stores a paths list in the static EditorViewModel.videoTrims map under
 * pathsKey. It can also replace the view model's globalPaths with one side of a snapshot pair, and
 * then asks the current MainFragment to reload paths for that key. Undo writes newPaths and the
 * snapshot's second list; redo writes oldPaths and the first list. After detach the map write
 * still happens, but every step that needs the activity is skipped.
 */
package app.action;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;

import app.export.BaseFragment;
import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class PathSetAction extends EditAction {
    public final List newPaths;
    public final int pathsKey;
    public final Pair snapshot;
    public final List oldPaths;

    public PathSetAction(MainActivity mainActivity, List list,
                         List list2, Pair segmentPair, int i, int i2) {
        // The four-argument constructor is called directly, so i2 becomes trackIndex with no
        // default mask.
        super(mainActivity, null, null, i2);
        this.oldPaths = list;
        this.newPaths = list2;
        this.snapshot = segmentPair;
        this.pathsKey = i;
    }

    @Override
    public void detach() {
        // Only the activity reference is dropped; the lists and the snapshot stay held.
        this.activity = null;
    }

    @Override // app.action.EditAction
    public void undo() {
        // Written first, so reloadTrims and the later reloadPaths both run after the entry for
        // pathsKey has changed.
        EditorViewModel.videoTrims.put(this.pathsKey, this.newPaths);
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            mainActivity.getViewModel().reloadTrims();
        }
        // With a null snapshot, globalPaths is left as it is; otherwise its contents are replaced,
        // not appended to, because it is cleared before addAll.
        if (this.snapshot != null) {
            List lastPath = (List) this.snapshot.getSecond();
            MainActivity mainActivity2 = this.activity;
            if (mainActivity2 != null) {
                ArrayList globalPaths = mainActivity2.getViewModel().globalPaths;
                if (globalPaths != null) {
                    globalPaths.clear();
                }
            }
            MainActivity mainActivity3 = this.activity;
            if (mainActivity3 != null) {
                ArrayList globalPaths2 = mainActivity3.getViewModel().globalPaths;
                if (globalPaths2 != null) {
                    // addAll throws on a null collection, so a non-null snapshot must hold lists
                    // on both sides.
                    globalPaths2.addAll((Collection) lastPath);
                }
            }
        }
        MainActivity mainActivity4 = this.activity;
        BaseFragment baseFragment = null;
        if (mainActivity4 != null) {
            baseFragment = mainActivity4.currentFragment;
        }
        MainFragment mainFragment = baseFragment instanceof MainFragment ? (MainFragment) baseFragment : null;
        if (mainFragment != null) {
            // Runs last, so the fragment reloads only after both the trims map and globalPaths are
            // updated.
            mainFragment.reloadPaths(this.pathsKey);
        }
    }

    @Override // app.action.EditAction
    public void redo() {
        EditorViewModel.videoTrims.put(this.pathsKey, this.oldPaths);
        MainActivity mainActivity = this.activity;
        if (mainActivity != null) {
            mainActivity.getViewModel().reloadTrims();
        }
        if (this.snapshot != null) {
            List initialPath = (List) this.snapshot.getFirst();
            MainActivity mainActivity2 = this.activity;
            if (mainActivity2 != null) {
                ArrayList globalPaths = mainActivity2.getViewModel().globalPaths;
                if (globalPaths != null) {
                    globalPaths.clear();
                }
            }
            MainActivity mainActivity3 = this.activity;
            if (mainActivity3 != null) {
                ArrayList globalPaths2 = mainActivity3.getViewModel().globalPaths;
                if (globalPaths2 != null) {
                    globalPaths2.addAll((Collection) initialPath);
                }
            }
        }
        MainActivity mainActivity4 = this.activity;
        BaseFragment baseFragment = null;
        if (mainActivity4 != null) {
            baseFragment = mainActivity4.currentFragment;
        }
        MainFragment mainFragment = baseFragment instanceof MainFragment ? (MainFragment) baseFragment : null;
        if (mainFragment != null) {
            mainFragment.reloadPaths(this.pathsKey);
        }
    }
}
