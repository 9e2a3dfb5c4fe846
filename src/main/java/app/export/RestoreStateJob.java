package app.export;

import android.os.Bundle;

import com.pellania.fragments.ChooseSongFragment;

import app.blur.MediaFileUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RestoreStateJob extends L3.f_2 implements Function2 {
    public final ChooseSongFragment fragment;

    public RestoreStateJob(ChooseSongFragment chooseSongFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = chooseSongFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((RestoreStateJob) i((Continuation) obj2, coroutineScope)).m(Unit.INSTANCE);
    }

    @Override
    public final Continuation i(Continuation continuation, Object obj) {
        return new RestoreStateJob(this.fragment, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        BaseFragment baseFragment = this.fragment;
        Bundle sessionData = MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(baseFragment.getMainActivity()));
        if (sessionData != null) {
            return baseFragment.getMainActivity().getViewModel().restoreState(sessionData);
        }
        return null;
    }
}
