package app.export;

import com.bumptech.glide.e_2;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.fragments.MainFragment;

import F3.n_2;
import L3.f_2;
import T3.p_2;
import J3.d_2;
import e4.w_2;
import a.a_2;

public final class SaveSettingsContinuation extends f_2 implements p_2 {
    public final MainFragment fragment;

    public SaveSettingsContinuation(MainFragment mainFragment, d_2 continuation) {
        super(2, continuation);
        this.fragment = mainFragment;
    }

    @Override // T3.p_2
    public final Object h(Object coroutineScope, Object obj) {
        SaveSettingsContinuation saveSettingsContinuationCreateCoroutine = (SaveSettingsContinuation) i((d_2) obj, (w_2) coroutineScope);
        n_2 unit = n_2.a;
        saveSettingsContinuationCreateCoroutine.m(unit);
        return unit;
    }

    @Override // L3.f_2
    public final d_2 i(d_2 continuation, Object obj) {
        return new SaveSettingsContinuation(this.fragment, continuation);
    }

    @Override // L3.f_2
    public final Object m(Object obj) {
        a_2.T(obj);
        int bgColor = EditorViewModel.bgColor;
        if (EditorViewModel.saveChanges) {
            e_2.P(fragment.getMainActivity(), "ars", true);
        }
        e_2.P(fragment.getMainActivity(), "ars", EditorViewModel.saveChanges);
        fragment.getMainActivity().getViewModel().saveState();
        return n_2.a;
    }
}
