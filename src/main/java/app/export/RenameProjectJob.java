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

    public RenameProjectJob(Continuation continuation, MyProjectsFragment myProjectsFragment, String str, Project project) {
        super(2, continuation);
        this.fragment = myProjectsFragment;
        this.project = project;
        this.newName = str;
    }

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
        androidx.room.RoomDatabase database = AppDb.instance;
        instanceCheck: {
            if (database != null) {
                if (database.isOpen()) {
                    break instanceCheck;
                }
            }
            Class<AppDb> dbClass = AppDb.class;
            synchronized (dbClass) {
                if (AppDb.instance == null || !AppDb.instance.isOpen()) AppDb.instance = (AppDb) androidx.room.Room.databaseBuilder(activity, dbClass, "appDb").build();
            }
        }
        AppDb appDb = AppDb.instance;
        Intrinsics.checkNotNull(appDb);
        this.project.title = this.newName;
        ProjectDao dao = appDb.projectDao();
        Project project = this.project;
        dao.update(project);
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
