package app.blur;

import com.pellania.calrodor.EditorViewModel;

public final class ProjectBlurContinuation extends L3.b_2 {
    public final EditorViewModel owner;
    public U3.n_2 resultRef;
    public Object result;
    public int label;

    public ProjectBlurContinuation(EditorViewModel editorViewModel, L3.b_2 continuation) {
        super(continuation);
        this.owner = editorViewModel;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        EditorViewModel editorViewModel = this.owner;
        Object objs = editorViewModel.processSoundFiles(null, this);
        return objs;
    }
}
