/*
 * Saves editor settings as a coroutine body. It writes the "ars" boolean preference from
 * EditorViewModel.saveChanges and then has the activity's view model save its state. invoke makes
 * a fresh copy through create and runs invokeSuspend on it straight away with Unit.
 */
package app.export;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;

public final class SaveSettingsContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainFragment fragment;

    public SaveSettingsContinuation(MainFragment mainFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
    }

    @Override // Function2
    public final Object invoke(Object coroutineScope, Object obj) {
        SaveSettingsContinuation saveSettingsContinuationCreateCoroutine = (SaveSettingsContinuation) create((CoroutineScope) coroutineScope, (Continuation) obj);
        Unit unit = Unit.INSTANCE;
        saveSettingsContinuationCreateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveSettingsContinuation(this.fragment, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int bgColor = EditorViewModel.bgColor;
        if (EditorViewModel.saveChanges) {
            e_2.putBooleanPref(fragment.getMainActivity(), "ars", true);
        }
        // Whatever happened just above, "ars" ends up equal to saveChanges: true when there are
        // unsaved changes and false otherwise.
        e_2.putBooleanPref(fragment.getMainActivity(), "ars", EditorViewModel.saveChanges);
        // The view model state is saved after the preference has been written.
        fragment.getMainActivity().getViewModel().saveState();
        return Unit.INSTANCE;
    }
}
