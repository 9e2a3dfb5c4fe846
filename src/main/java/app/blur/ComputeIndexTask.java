/*
 * A coroutine body that runs MediaFileUtils.deleteAudioFiles over the given items for the activity
 * and stores the returned int in a shared IntRef. The code that launched it reads the result from
 * that holder once the coroutine completes. create copies the three captured values into a fresh
 * instance for each continuation, and invoke builds one and runs invokeSuspend at once.
 */
package app.blur;

import com.pellania.calrodor.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;

import java.util.ArrayList;

public final class ComputeIndexTask extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Shared with the launcher; its element is overwritten with the int returned by
     * deleteAudioFiles.
     */
    public final Ref.IntRef holder;
    public final MainActivity activity;
    public final ArrayList items;

    public ComputeIndexTask(Ref.IntRef holder, MainActivity mainActivity, ArrayList items, Continuation continuation) {
        super(2, continuation);
        this.holder = holder;
        this.activity = mainActivity;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ComputeIndexTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ComputeIndexTask(this.holder, this.activity, this.items, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the coroutine was resumed with a failure, so the deletion never runs after
        // an earlier error.
        ResultKt.throwOnFailure(obj);
        this.holder.element = MediaFileUtils.deleteAudioFiles(this.activity, this.items);
        return Unit.INSTANCE;
    }
}
