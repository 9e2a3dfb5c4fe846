/*
 * Wraps a MultiAction as a coroutine body. invoke builds a fresh instance bound to the given
 * continuation and runs invokeSuspend at once. invokeSuspend rethrows a failed resume result and
 * otherwise calls the action. The body has no suspension point, so the action runs to completion
 * on whatever thread starts it.
 */
package app.blur;

import app.editor.MultiAction;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ActionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiAction task;

    public ActionJob(MultiAction multiAction, Continuation completion) {
        super(2, completion);
        this.task = multiAction;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ActionJob(this.task, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ActionJob job = (ActionJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        this.task.invoke();
        return Unit.INSTANCE;
    }
}
