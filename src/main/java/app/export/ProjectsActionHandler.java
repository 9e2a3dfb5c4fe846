package app.export;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MyProjectsFragment;

import java.util.List;

import app.db.Project;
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
                    MainActivity.showPleaseWaitDefault(fragment.getMainActivity(), null, null, 3);
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new InitProjectsTask(fragment, null));
                    return Unit.INSTANCE;
                }
            default:
                {
                    MyProjectsFragment fragment = this.fragment;
                    List projects = fragment.getAdapter().currentList();
                    MyProjectsVM vm = fragment.viewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vm");
                        throw null;
                    }
                    ((Project) projects.get(vm.selectedIndex)).markedForDelete = true;
                    MainActivity.showPleaseWaitDefault(fragment.getMainActivity(), null, null, 3);
                    kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new InitProjectsTask(fragment, null));
                    return Unit.INSTANCE;
                }
        }
    }
}
