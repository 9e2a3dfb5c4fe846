/*
 * Continuation for EditorViewModel.loadFromUri. It stores the resumed value in result, sets the
 * top bit of label, and calls loadFromUri again with this object and a null first argument.
 */
package app.blur;

import com.pellania.calrodor.EditorViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProjectContinuation extends ContinuationImpl {
    public final EditorViewModel owner;
    public Object result;
    public int label;

    public ProjectContinuation(EditorViewModel editorViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = editorViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadFromUri = this.owner.loadFromUri(null, this);
        return objLoadFromUri;
    }
}
