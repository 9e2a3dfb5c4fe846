/*
 * Coroutine body that reads the session file for the main activity, parses it as JSON into a
 * Bundle and passes it to the view model's restoreState. The coroutine's result is what
 * restoreState returns, or null when readJsonFileAsBundle yields no bundle.
 */
package app.blur;

import android.os.Bundle;
import app.export.BaseFragment;
import com.pellania.calrodor.EditAudioFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadSavedStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final EditAudioFragment this$0;

    public LoadSavedStateCoroutine(EditAudioFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.this$0 = fragment;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each invocation builds a new instance through create with the given continuation, then
        // runs it with Unit as the starting value.
        return ((LoadSavedStateCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadSavedStateCoroutine(this.this$0, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        // A failure passed in as the result is rethrown before any file is read.
        ResultKt.throwOnFailure(obj);
        BaseFragment fragment = this.this$0;
        Bundle bundle = MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(fragment.getMainActivity()));
        if (bundle != null) {
            return fragment.getMainActivity().getViewModel().restoreState(bundle);
        }
        return null;
    }
}
