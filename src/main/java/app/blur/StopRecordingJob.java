package app.blur;

import app.export.BaseFragment;

public final class StopRecordingJob extends L3.f_2 implements T3.p_2 {
    public final BaseFragment recorder;

    public StopRecordingJob(BaseFragment recorder, J3.d_2 $completion) {
        super(2, $completion);
        this.recorder = recorder;
    }

    @Override
    public final Object h(Object first, Object second) {
        F3.n_2 unit = F3.n_2.a;
        ((StopRecordingJob) this.i((J3.d_2) second, (e4.w_2) first)).m(unit);
        return unit;
    }

    @Override
    public final J3.d_2 i(J3.d_2 $completion, Object value) {
        return new StopRecordingJob(this.recorder, $completion);
    }

    @Override
    public final Object m(Object $result) {
        a.a_2.T($result);
        this.recorder.onBind();

        return F3.n_2.a;
    }
}
