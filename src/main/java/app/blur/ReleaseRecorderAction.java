/*
 * A coroutine body that calls onBind on the given fragment and then completes; it has no
 * suspension point, so all the work runs on its first resume.
 */
package app.blur;

import app.export.BaseFragment;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class ReleaseRecorderAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BaseFragment fragment;

    public ReleaseRecorderAction(BaseFragment baseFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = baseFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Creates a copy bound to the continuation and runs it at once, returning Unit.
        ReleaseRecorderAction releaseRecorderAction = (ReleaseRecorderAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        releaseRecorderAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReleaseRecorderAction(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown before the fragment is touched.
        ResultKt.throwOnFailure(obj);
        this.fragment.onBind();
        return Unit.INSTANCE;
    }
}
