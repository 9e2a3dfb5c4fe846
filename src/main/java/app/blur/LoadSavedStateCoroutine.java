package app.blur;

import android.os.Bundle;
import app.export.BaseFragment;
import com.pellania.calrodor.EditAudioFragment;

public final class LoadSavedStateCoroutine extends L3.f_2 implements T3.p_2 {
    public final EditAudioFragment this$0;

    public LoadSavedStateCoroutine(EditAudioFragment fragment, J3.d_2 continuation) {
        super(2, continuation);
        this.this$0 = fragment;
    }

    @Override // T3.p_2
    public final Object h(Object obj, Object obj2) {
        e4.w_2 scope = (e4.w_2) obj;
        return ((LoadSavedStateCoroutine) i((J3.d_2) obj2, scope)).m(F3.n_2.a);
    }

    @Override // L3.f_2
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        return new LoadSavedStateCoroutine(this.this$0, continuation);
    }

    @Override // L3.f_2
    public final Object m(Object obj) {
        a.a_2.T(obj);
        BaseFragment fragment = this.this$0;
        Bundle bundle = MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(fragment.getMainActivity()));
        if (bundle != null) {
            return fragment.getMainActivity().getViewModel().restoreState(bundle);
        }
        return null;
    }
}
