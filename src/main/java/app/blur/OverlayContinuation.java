/*
 * Holds the suspended state of EditorViewModel.filterExistingFiles. On resume it stores the
 * result, sets the top bit of label and calls filterExistingFiles again with itself, so the method
 * resumes from saved state.
 */
package app.blur;

import com.pellania.calrodor.EditorViewModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OverlayContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final EditorViewModel owner;

    public OverlayContinuation(EditorViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object; this.label |= Integer.MIN_VALUE; return owner.filterExistingFiles(null, this);
    }
}
