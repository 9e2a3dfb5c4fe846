package app.callback;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.calrodor.MainActivity;
import com.pellania.db.Project;
import com.pellania.fragments.MyProjectsFragment;

import app.export.RefreshProjectsJobKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Gets the new name typed in the rename dialog of My projects (kind 7) and renames the project
 * (database row and current project) in the background, then redraws its row.
 */
public final class RenameCallback implements Function1 {
    public final Project project;
    public final int kind;
    public final MyProjectsFragment fragment;

    public RenameCallback(Project project, int kind, MyProjectsFragment fragment) {
        this.project = project;
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        String newName = (String) value;
        fragment.getMainActivity().showPleaseWait();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> RefreshProjectsJobKt.refreshProjects(fragment, newName, project, continuation));
        return Unit.INSTANCE;
    }
}
