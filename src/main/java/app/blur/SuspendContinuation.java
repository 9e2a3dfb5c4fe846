/*
 * Continuation used to resume MediaFileUtils.getFilePath. It stores the resume value in result and
 * re-enters getFilePath with null arguments, leaving that method to read its progress from label
 * and the fields held here.
 */
package app.blur;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class SuspendContinuation extends ContinuationImpl {
    public Ref.ObjectRef outputPath;
    public Object result;
    public int label;
    public final MediaFileUtils owner;

    public SuspendContinuation(MediaFileUtils mediaFileUtils, ContinuationImpl completion) {
        super(completion);
        this.owner = mediaFileUtils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.getFilePath(null, null, this);
    }
}
