/*
 * Renames a project in the database and keeps the editor's open project in step with the new name.
 * The coroutine body sets the new title on the given Project, writes it through ProjectDao.update,
 * and copies the title to the view model's currentProject when the ids match.
 */
package app.export;

import com.pellania.calrodor.MainActivity;
import com.pellania.db.AppDb;
import com.pellania.fragments.MyProjectsFragment;

import com.pellania.db.Project;
import com.pellania.db.ProjectDao;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class RenameProjectJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final MyProjectsFragment fragment;
    public final Project project;
    public final String newName;

    /**
     * The continuation comes first in the constructor's parameter list, unlike the other jobs.
     */
    public RenameProjectJob(Continuation continuation, MyProjectsFragment myProjectsFragment, String str, Project project) {
        super(2, continuation);
        this.fragment = myProjectsFragment;
        this.project = project;
        this.newName = str;
    }

    /**
     * Creates a fresh job and runs its body right away, returning Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        RenameProjectJob renameProjectJob = (RenameProjectJob) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        renameProjectJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Project project = this.project;
        String str = this.newName;
        return new RenameProjectJob(continuation, this.fragment, str, project);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        MainActivity activity = this.fragment.getMainActivity();
        AppDb appDb = AppDb.getInstance(activity);
        // The title is set before the update, so the row is written with the new name.
        this.project.title = this.newName;
        ProjectDao dao = appDb.projectDao();
        Project project = this.project;
        dao.update(project);
        // currentProject can be a separate object with the same id, so its title is set too,
        // keeping the editor's copy in line with the database.
        if (this.fragment.getMainActivity().getViewModel().currentProject != null) {
            Project currentProject = this.fragment.getMainActivity().getViewModel().currentProject;
            Intrinsics.checkNotNull(currentProject);
            if (currentProject.id == this.project.id) {
                Project currentProject2 = this.fragment.getMainActivity().getViewModel().currentProject;
                Intrinsics.checkNotNull(currentProject2);
                currentProject2.title = this.newName;
            }
        }
        return Unit.INSTANCE;
    }
}
