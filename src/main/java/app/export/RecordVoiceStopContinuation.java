package app.export;

import com.pellania.fragments.RecordVoiceFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RecordVoiceStopContinuation extends L3.f_2 implements Function2 {
    public final RecordVoiceFragment fragment;

    public RecordVoiceStopContinuation(RecordVoiceFragment recordVoiceFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = recordVoiceFragment;
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        return new RecordVoiceStopContinuation(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RecordVoiceStopContinuation recordVoiceStopContinuation = (RecordVoiceStopContinuation) i((Continuation) obj2, (CoroutineScope) obj);
        Unit unit = Unit.INSTANCE;
        recordVoiceStopContinuation.m(unit);
        return unit;
    }

    @Override
    public final Object m(Object obj) {
        ResultKt.throwOnFailure(obj);
        fragment.getMainActivity().showToast();
        return Unit.INSTANCE;
    }
}
