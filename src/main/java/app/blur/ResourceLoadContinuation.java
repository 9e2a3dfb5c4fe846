package app.blur;

import continuations.ContinuationImpl;

import loading.ResourceLoader;

import runtime.ObjectRef;

public final class ResourceLoadContinuation extends ContinuationImpl {
    public int label;
    public ObjectRef previous;
    public Object result;
    public final ResourceLoader owner;

    public ResourceLoadContinuation(ResourceLoader owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object; this.label |= Integer.MIN_VALUE; return owner.load(null, null, this);
    }
}
