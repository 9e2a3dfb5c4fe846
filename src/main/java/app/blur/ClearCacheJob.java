/*
 * Coroutine body that saves the EditorViewModel's state while holding BlurFrameRenderer's draw
 * lock. invoke creates a fresh copy for the given continuation and runs it straight away, with no
 * suspension point.
 */
package app.blur;

import android.graphics.RectF;

import com.pellania.calrodor.EditorViewModel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearCacheJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditorViewModel service;

    public ClearCacheJob(EditorViewModel editorViewModel, Continuation completion) {
        super(2, completion);
        this.service = editorViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new ClearCacheJob(this.service, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearCacheJob job = (ClearCacheJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        try {
            RectF frameRect = BlurFrameRenderer.normRect;
            // Holding drawLock keeps saveState from running at the same time as other code that
            // synchronizes on that lock.
            synchronized (BlurFrameRenderer.drawLock) {
                this.service.saveState();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
