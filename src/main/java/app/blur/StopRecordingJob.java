/*
 * Coroutine body that, once started, calls onBind on the given BaseFragment and finishes.
 */
package app.blur;

import app.export.BaseFragment;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class StopRecordingJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseFragment recorder;

    public StopRecordingJob(BaseFragment recorder, Continuation $completion) {
        super(2, $completion);
        this.recorder = recorder;
    }

    /**
     * Makes a copy bound to the given continuation and runs its body at once with Unit as the
     * resume result.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        Unit unit = Unit.INSTANCE;
        ((StopRecordingJob) this.create((CoroutineScope) first, (Continuation) second)).invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new StopRecordingJob(this.recorder, $completion);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // Rethrows if resumed with a failure, so onBind is then not called; exceptions from onBind
        // propagate to the caller.
        ResultKt.throwOnFailure($result);
        this.recorder.onBind();

        return Unit.INSTANCE;
    }
}
