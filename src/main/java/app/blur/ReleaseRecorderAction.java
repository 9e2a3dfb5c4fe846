package app.blur;

import app.export.BaseFragment;

public final class ReleaseRecorderAction extends L3.f_2 implements T3.p_2 {
    public final BaseFragment fragment;

    public ReleaseRecorderAction(BaseFragment baseFragment, J3.d_2 continuation) {
        super(2, continuation);
        this.fragment = baseFragment;
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        ReleaseRecorderAction releaseRecorderAction = (ReleaseRecorderAction) i((J3.d_2) obj2, (e4.w_2) obj);
        F3.n_2 unit = F3.n_2.a;
        releaseRecorderAction.m(unit);
        return unit;
    }

    @Override
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        return new ReleaseRecorderAction(this.fragment, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        this.fragment.onBind();
        return F3.n_2.a;
    }
}
