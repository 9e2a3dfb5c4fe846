/*
 * Starts a projects-list task on the fragment's lifecycle scope, with the mode picking whether
 * anything is flagged first. Mode 0 only shows the please-wait indicator and launches
 * InitProjectsTask. Any other mode first sets markedForDelete on the item at the view model's
 * selectedIndex. ProjectsUpdateHandler builds it with mode 1 as the confirm action for deleting a
 * project forever.
 */
package app.export;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MyProjectsFragment;

import java.util.List;

import com.pellania.db.Project;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ProjectsActionHandler implements Function0 {
    public final int mode;
    public final MyProjectsFragment fragment;

    public ProjectsActionHandler(MyProjectsFragment owner, int mode) {
        this.mode = mode;
        this.fragment = owner;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                {
                    MyProjectsFragment fragment = this.fragment;
                    fragment.getMainActivity().showPleaseWait();
                    // Launching on the lifecycle scope ties the task to the fragment's lifecycle,
                    // so it is cancelled when that lifecycle is destroyed.
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new InitProjectsTask(fragment).invoke(continuation));
                    return Unit.INSTANCE;
                }
            default:
                {
                    MyProjectsFragment fragment = this.fragment;
                    List projects = fragment.getAdapter().getItems();
                    VideoSearchViewModel vm = fragment.viewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    ((Project) projects.get(vm.selectedIndex)).markedForDelete = true;
                    fragment.getMainActivity().showPleaseWait();
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> new InitProjectsTask(fragment).invoke(continuation));
                    return Unit.INSTANCE;
                }
        }
    }
}
