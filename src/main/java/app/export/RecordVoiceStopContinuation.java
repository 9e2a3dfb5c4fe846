/*
 * Coroutine body that asks the recording fragment's main activity to show a toast and finishes
 * with Unit. create rebinds the same fragment to a new continuation. invoke runs the body at once
 * and returns Unit regardless of what invokeSuspend yields.
 */
package app.export;

import com.pellania.fragments.RecordVoiceFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordVoiceStopContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final RecordVoiceFragment fragment;

    public RecordVoiceStopContinuation(RecordVoiceFragment recordVoiceFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recordVoiceFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecordVoiceStopContinuation(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RecordVoiceStopContinuation recordVoiceStopContinuation = (RecordVoiceStopContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        recordVoiceStopContinuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure, instead of running the body.
        ResultKt.throwOnFailure(obj);
        fragment.getMainActivity().showToast();
        return Unit.INSTANCE;
    }
}
