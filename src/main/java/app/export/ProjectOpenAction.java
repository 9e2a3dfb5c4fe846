/*
 * Handles a tap on a project at a given position, with the mode picking the path. Mode 0 continues
 * with a ResultHandler, first sending it through processSelected when a project is open, or
 * through showSaveAsDialog when none is. Any other mode clears saveChanges and opens the item
 * directly.
 */
package app.export;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MyProjectsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProjectOpenAction implements Function0 {
    public final int mode;
    public final MyProjectsFragment fragment;
    public final int position;

    /**
     * The constructor arguments come in the order fragment, position, mode, while the fields are
     * set mode first.
     */
    public ProjectOpenAction(MyProjectsFragment owner, int i, int mode) {
        this.mode = mode;
        this.fragment = owner;
        this.position = i;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                {
                    int position = this.position;
                    BaseFragment baseFragment = this.fragment;
                    // The same callback is used on both paths, with mode 1 and this position.
                    ResultHandler after = new ResultHandler(baseFragment, position, 1);
                    if (baseFragment.getMainActivity().getViewModel().currentProject != null) {
                        baseFragment.getMainActivity().processSelected(after);
                    } else {
                        baseFragment.getMainActivity().showSaveAsDialog(after);
                    }
                    return Unit.INSTANCE;
                }
            default:
                // Clears the unsaved-changes flag before opening, so openVideo starts with it off.
                EditorViewModel.saveChanges = false;
                this.fragment.openVideo(this.position);
                return Unit.INSTANCE;
        }
    }
}
