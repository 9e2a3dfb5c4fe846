package app.blur;

import app.media.FlagHolder;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ResolverContinuation extends ContinuationImpl {
    public final FlagHolder holder;
    public Object result;
    public int label;
    public Ref.ObjectRef resultRef;

    public ResolverContinuation(FlagHolder flagHolder, ContinuationImpl continuation) {
        super(continuation);
        this.holder = flagHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.holder.resolveUri(null, null, null, this);
    }
}
