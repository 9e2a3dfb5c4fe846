/*
 * Holds the suspended state of MediaImporter.copy, including an ObjectRef in previous. On resume
 * it stores the result, sets the top bit of label and calls copy again with itself, so it
 * continues where it left off.
 */
package app.blur;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.media.MediaImporter;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class ResourceLoadContinuation extends ContinuationImpl {
    public int label;
    public ObjectRef previous;
    public Object result;
    public final MediaImporter owner;

    public ResourceLoadContinuation(MediaImporter owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object; this.label |= Integer.MIN_VALUE; return owner.copy(null, null, this);
    }
}
