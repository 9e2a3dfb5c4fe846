package app.blur;

import app.decode.DecodeWorker;

public final class CallbackTask implements T3.a_2 {
    public final e4.g_2 target;
    public final DecodeWorker argument;

    public CallbackTask(e4.g_2 target, DecodeWorker argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object a() {
        this.target.f(this.argument);
        return F3.n_2.a;
    }
}
