/*
 * Reads the saved session file into a Bundle and hands it to the view model's restoreState. The
 * coroutine body returns restoreState's result, or null when the session file gives no Bundle.
 */
package app.export;

import android.os.Bundle;

import com.pellania.fragments.ChooseSongFragment;

import app.blur.MediaFileUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RestoreStateJob extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ChooseSongFragment fragment;

    public RestoreStateJob(ChooseSongFragment chooseSongFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chooseSongFragment;
    }

    /**
     * Unlike the other jobs, this returns whatever the body produced instead of always returning
     * Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RestoreStateJob) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RestoreStateJob(this.fragment, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        BaseFragment baseFragment = this.fragment;
        Bundle sessionData = MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(baseFragment.getMainActivity()));
        if (sessionData != null) {
            return baseFragment.getMainActivity().getViewModel().restoreState(sessionData);
        }
        return null;
    }
}
