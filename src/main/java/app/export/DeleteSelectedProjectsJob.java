/*
 * Deletes every project in the projects list that is flagged markedForDelete, removing both its
 * database row and its folder on disk. The body walks the adapter's items from the last index down
 * to 0. A deleted project that is also open in the editor is detached from the view model first.
 * Each row is deleted through Room's DBUtil.performBlocking with a DeleteProjectFunction, and then
 * the folder named by project.path under the given directory is removed.
 */
package app.export;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.db.AppDb;
import com.pellania.fragments.MyProjectsFragment;

import java.io.File;

import app.blur.DeleteProjectFunction;
import app.blur.MediaFileUtils;
import com.pellania.db.Project;
import com.pellania.db.ProjectDao;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteSelectedProjectsJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MyProjectsFragment fragment;
    /**
     * The parent directory that holds the project folders, and each project.path is resolved
     * against it.
     */
    public final File file;

    public DeleteSelectedProjectsJob(MyProjectsFragment myProjectsFragment, File file, Continuation continuation) {
        super(2, continuation);
        this.fragment = myProjectsFragment;
        this.file = file;
    }

    /**
     * Creates a fresh job and runs its body right away, returning Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        DeleteSelectedProjectsJob job = (DeleteSelectedProjectsJob) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteSelectedProjectsJob(this.fragment, this.file, continuation);
    }

    /**
     * Runs without suspending and returns Unit after the loop, including when no item is marked.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity activity = this.fragment.getMainActivity();
        AppDb appDb = AppDb.getInstance(activity);
        ProjectDao dao = appDb.projectDao();
        // Scans from the last item down to index 0 and reads the adapter's item list again on each
        // step.
        for (int index = this.fragment.getAdapter().getItems().size() - 1; -1 < index; index--) {
            if (((Project) this.fragment.getAdapter().getItems().get(index)).markedForDelete) {
                Project project = (Project) this.fragment.getAdapter().getItems().get(index);
                // When the deleted project is the open one, the editor drops the reference and
                // saveChanges is set to true.
                if (this.fragment.getMainActivity().getViewModel().currentProject != null) {
                    Project currentProject = this.fragment.getMainActivity().getViewModel().currentProject;
                    Intrinsics.checkNotNull(currentProject);
                    if (currentProject.id == project.id) {
                        EditorViewModel.saveChanges = true;
                        this.fragment.getMainActivity().getViewModel().currentProject = null;
                    }
                }
                int projectId = project.id;
                DeleteProjectFunction deleteFunction = new DeleteProjectFunction(projectId, 1);
                // Runs the row delete as a blocking call with isReadOnly false and inTransaction
                // true, so the row is gone before the folder is touched.
                androidx.room.util.DBUtil.performBlocking(dao.database, false, true, deleteFunction);
                File projectsDir = this.file;
                String folderName = project.path;
                // A project with a null path throws here, after its row has already been deleted.
                Intrinsics.checkNotNull(folderName);
                MediaFileUtils.deleteRecursively(new File(projectsDir, folderName));
            }
        }
        return Unit.INSTANCE;
    }
}
