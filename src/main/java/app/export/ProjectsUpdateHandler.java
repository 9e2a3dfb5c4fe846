/*
 * Callbacks for the projects screen, with the mode picking what is done with the single argument.
 * Mode 0 records a row index and asks to delete that row, and mode 1 refreshes the selection UI
 * with a count. Mode 2 applies a new project list, mode 3 handles a contextual-menu action on the
 * selected project, and any other mode posts copy progress to the view model's selectedTrack.
 * Every mode other than 1 and the default reads the fragment's view model, which must already be
 * set.
 */
package app.export;

import android.content.Context;

import com.pellania.calrodor.R;
import com.pellania.fragments.MyProjectsFragment;

import java.io.File;
import java.util.List;

import adapters.MyProjectsAdapter;
import com.pellania.calrodor.databinding.FragmentMyProjectsBinding;
import app.blur.ActionItem;
import app.callback.RenameCallback;
import com.pellania.db.Project;
import app.ui.TextInputFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectsUpdateHandler implements Function1 {
    public final int mode;
    public final MyProjectsFragment fragment;

    public ProjectsUpdateHandler(MyProjectsFragment owner, int mode) {
        this.mode = mode;
        this.fragment = owner;
    }

    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        MyProjectsFragment fragment = this.fragment;
        switch (this.mode) {
            case 0:
                {
                    int i = (Integer) p0;
                    VideoSearchViewModel myProjectsVM = fragment.viewModel;
                    if (myProjectsVM == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    // The index is stored before confirmDeleteItem runs, so later steps of the
                    // delete can read it from selectedIndex.
                    myProjectsVM.selectedIndex = i;
                    fragment.confirmDeleteItem(i);
                    return unit;
                }
            case 1:
                fragment.updateSelectionUi((Integer) p0);
                return unit;
            case 2:
                {
                    List list = (List) p0;
                    // An empty list ends selection mode and resets the count to 0, so no selection
                    // is left over on an empty screen.
                    if (list.isEmpty() && fragment.getAdapter().selectionMode) {
                        MyProjectsAdapter adapter = fragment.getAdapter();
                        adapter.selectedCount = 0;
                        adapter.selectionMode = false;
                    }
                    fragment.getAdapter().differ.submitList(list);
                    fragment.getMainActivity().hidePleaseWait();
                    if (list.size() == 0) {
                        FragmentMyProjectsBinding projectsBinding = fragment.binding;
                        Intrinsics.checkNotNull(projectsBinding);
                        com.bumptech.glide.e_2.showView(projectsBinding.emptyMessage);
                        // The empty message depends on whether search is visible:
                        // no_projects_found while searching, and no_projects otherwise.
                        int i2 = fragment.getMainActivity().isSearchVisible() ? R.string.no_projects_found : R.string.no_projects;
                        FragmentMyProjectsBinding projectsBinding2 = fragment.binding;
                        Intrinsics.checkNotNull(projectsBinding2);
                        projectsBinding2.emptyMessage.setText(i2);
                    } else {
                        FragmentMyProjectsBinding projectsBinding3 = fragment.binding;
                        Intrinsics.checkNotNull(projectsBinding3);
                        com.bumptech.glide.e_2.hideView(projectsBinding3.emptyMessage);
                    }
                    // The selection UI is reset to 0 after every list update, whether the list is
                    // empty or not.
                    fragment.updateSelectionUi(0);
                    return unit;
                }
            case 3:
                {
                    ActionItem it = (ActionItem) p0;
                    Intrinsics.checkNotNullParameter(it, "it");
                    // The menu is hidden before the action id is checked, so an unknown id just
                    // closes it.
                    fragment.getMainActivity().hideContextualMenu();
                    int actionId = it.actionId;
                    if (actionId == R.id.popup_delete) {
                        VideoSearchViewModel vm = fragment.viewModel;
                        if (vm == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        fragment.confirmDeleteItem(vm.selectedIndex);
                    } else if (actionId == R.id.popup_export) {
                        VideoSearchViewModel vm2 = fragment.viewModel;
                        if (vm2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        int indexItem = vm2.selectedIndex;
                        Project project = (Project) fragment.getAdapter().getItems().get(indexItem);
                        Context context = fragment.getMainActivity();
                        File externalFilesDir = context.getExternalFilesDir(null);
                        // Uses the app's external files directory, or its internal files directory
                        // when that is null, with a Projects subfolder under it.
                        File projDir = externalFilesDir == null ? context.getFilesDir() : externalFilesDir;
                        File projDir2 = new File(projDir, "Projects");
                        if (!projDir2.exists()) {
                            // Only the last folder level is created, and the result of mkdir is
                            // not checked.
                            projDir2.mkdir();
                        }
                        String projectDir = project.path;
                        Intrinsics.checkNotNull(projectDir);
                        // With a base directory B and a project.path of p1, this becomes the
                        // absolute form of B/Projects/p1, which is shown as text in a dialog.
                        String targetPath = new File(projDir2, projectDir).getAbsolutePath();
                        com.bumptech.glide.e_2.showFinalAlertDialogText(fragment.getMainActivity(), null, targetPath, 4);
                    } else if (actionId == R.id.popup_edit_name) {
                        List projects = fragment.getAdapter().getItems();
                        VideoSearchViewModel vm3 = fragment.viewModel;
                        if (vm3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        Project project2 = (Project) projects.get(vm3.selectedIndex);
                        TextInputFragment df2 = new TextInputFragment();
                        String str = project2.title;
                        Intrinsics.checkNotNull(str);
                        // The dialog is filled in with the current title, and the RenameCallback
                        // receives the chosen name.
                        df2.title = str;
                        df2.listener = new RenameCallback(project2, 7, fragment);
                        com.bumptech.glide.e_2.showDialog(fragment.getMainActivity(), df2, "ProjectName");
                    } else if (actionId == R.id.popup_delete_forever) {
                        List projects2 = fragment.getAdapter().getItems();
                        VideoSearchViewModel vm4 = fragment.viewModel;
                        if (vm4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                            throw null;
                        }
                        String string = fragment.getString(R.string.del_forever_msg, ((Project) projects2.get(vm4.selectedIndex)).title);
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        // When confirmed, ProjectsActionHandler mode 1 flags the selected project
                        // and launches the projects task.
                        com.bumptech.glide.e_2.showConfirmationMessage(fragment.getMainActivity(), string, new ProjectsActionHandler(fragment, 1));
                    }
                    return unit;
                }
            default:
                // postValue can be called from the copy's background thread, and observers get the
                // latest value on the main thread.
                fragment.getMainActivity().getViewModel().selectedTrack.postValue((Integer) p0);
                return unit;
        }
    }
}
