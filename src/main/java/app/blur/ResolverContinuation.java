package app.blur;

import app.media.FlagHolder;

public final class ResolverContinuation extends L3.b_2 {
    public final FlagHolder holder;
    public Object result;
    public int label;
    public U3.p_2 resultRef;

    public ResolverContinuation(FlagHolder flagHolder, L3.b_2 continuation) {
        super(continuation);
        this.holder = flagHolder;
    }

    @Override
    public final Object m(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.holder.resolveUri(null, null, null, this);
    }
}
