package app.callbacks;

import androidx.lifecycle.LifecycleOwnerKt;

import com.pellania.calrodor.MainActivity;

import app.blur.MediaItem;
import app.blur.ProjectSaveTaskKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Receives the text a name dialog returns. Kind 3: the new name of a recording (target, a MediaItem),
 * renamed on the activity's scope while the please-wait overlay shows.
 */
public final class SwitchCallback implements Function1 {
    public final Object target;
    public final int kind;
    public final MainActivity activity;

    public SwitchCallback(Object target, int kind, MainActivity activity) {
        this.target = target;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        String name = (String) value;
        MediaItem item = (MediaItem) this.target;
        MainActivity mainActivity = this.activity;
        mainActivity.showPleaseWait();
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ProjectSaveTaskKt.projectSaveTask(mainActivity, item, name, continuation));
        return Unit.INSTANCE;
    }
}
