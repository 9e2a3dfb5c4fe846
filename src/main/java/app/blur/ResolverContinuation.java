/*
 * Continuation state for the importer's copyToFile, holding its resumed result, its step label and
 * a reference to the result slot.
 */
package app.blur;

import app.media.MediaImporter;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ResolverContinuation extends ContinuationImpl {
    public final MediaImporter holder;
    public Object result;
    public int label;
    public Ref.ObjectRef resultRef;

    public ResolverContinuation(MediaImporter flagHolder, ContinuationImpl continuation) {
        super(continuation);
        this.holder = flagHolder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of the label before re-entering copyToFile with null arguments and
        // this object.
        this.label |= Integer.MIN_VALUE;
        return this.holder.copyToFile(null, null, null, this);
    }
}
