package app.blur;

import e4.CoroutineScope;
import F3.Unit;
import J3.Continuation;

public final class ReleaseCoroutine extends L3.f_2 implements T3.p_2 {
    public final ActionRunner owner;

    public ReleaseCoroutine(ActionRunner actionRunner, Continuation continuation) {
        super(2, continuation);
        this.owner = actionRunner;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        return ((ReleaseCoroutine) i((Continuation) obj2, (CoroutineScope) obj)).m(Unit.INSTANCE);
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        return new ReleaseCoroutine(this.owner, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        this.owner.invoke();
        return Unit.INSTANCE;
    }
}
