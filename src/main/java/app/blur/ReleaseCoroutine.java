/*
 * Coroutine wrapper that runs an ActionRunner's invoke inside a coroutine, so the runner executes
 * on whatever dispatcher the launching code picks. The body has no suspension points and finishes
 * within one invokeSuspend call.
 */
package app.blur;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ReleaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ActionRunner owner;

    public ReleaseCoroutine(ActionRunner actionRunner, Continuation continuation) {
        super(2, continuation);
        this.owner = actionRunner;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReleaseCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReleaseCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.owner.invoke();
        return Unit.INSTANCE;
    }
}
