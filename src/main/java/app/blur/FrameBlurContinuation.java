/*
 * Holds the suspended state of EditorViewModel.collectSoundFiles. On resume it stores the result,
 * sets the top bit of label and calls collectSoundFiles again with itself, so the method can
 * continue from the state kept here.
 */
package app.blur;

import com.pellania.calrodor.EditorViewModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.ArrayList;

public final class FrameBlurContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public ArrayList collected;
    public final EditorViewModel owner;

    public FrameBlurContinuation(EditorViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object; this.label |= Integer.MIN_VALUE; return owner.collectSoundFiles(null, this);
    }
}
