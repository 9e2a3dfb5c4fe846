/*
 * A coroutine body that runs an optional callback; ProcessAudioCoroutine launches it to run its
 * onDone. invoke copies it through create with the continuation and runs invokeSuspend, which
 * calls callback.invoke only when it is non-null.
 */
package app.blur;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class ReleaseProcessingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 callback;

    public ReleaseProcessingCoroutine(Function0 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object, Object obj) {
        return ((ReleaseProcessingCoroutine) create((CoroutineScope) object, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReleaseProcessingCoroutine(this.callback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Function0 callback = this.callback;
        if (callback != null) {
            callback.invoke();
        }
        return Unit.INSTANCE;
    }
}
