package app.blur;

import app.editor.MultiAction;

public final class ActionJob extends L3.f_2 implements T3.p_2 {
    public final MultiAction task;

    public ActionJob(MultiAction multiAction, J3.d_2 completion) {
        super(2, completion);
        this.task = multiAction;
    }

    @Override
    public final J3.d_2 i(J3.d_2 completion, Object obj) {
        return new ActionJob(this.task, completion);
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        ActionJob job = (ActionJob) i((J3.d_2) obj2, (e4.w_2) obj);
        F3.n_2 unit = F3.n_2.a;
        job.m(unit);
        return unit;
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        this.task.invoke();
        return F3.n_2.a;
    }
}
