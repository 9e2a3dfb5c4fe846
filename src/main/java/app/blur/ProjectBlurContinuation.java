/*
 * Continuation for EditorViewModel.processSoundFiles. When resumed it stores the incoming value in
 * result, sets the top bit of label, and calls processSoundFiles again with this object and a null
 * first argument, returning what that call returns.
 */
package app.blur;

import com.pellania.calrodor.EditorViewModel;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class ProjectBlurContinuation extends ContinuationImpl {
    public final EditorViewModel owner;
    public Ref.IntRef resultRef;
    public Object result;
    public int label;

    public ProjectBlurContinuation(EditorViewModel editorViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.owner = editorViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        EditorViewModel editorViewModel = this.owner;
        Object objs = editorViewModel.processSoundFiles(null, this);
        return objs;
    }
}
