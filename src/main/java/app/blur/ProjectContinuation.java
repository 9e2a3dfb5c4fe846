package app.blur;

import com.pellania.calrodor.EditorViewModel;

public final class ProjectContinuation extends L3.b_2 {
    public final EditorViewModel owner;
    public Object result;
    public int label;

    public ProjectContinuation(EditorViewModel editorViewModel, L3.b_2 continuation) {
        super(continuation);
        this.owner = editorViewModel;
    }

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadFromUri = this.owner.loadFromUri(null, this);
        return objLoadFromUri;
    }
}
