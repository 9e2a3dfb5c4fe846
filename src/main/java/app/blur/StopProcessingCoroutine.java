/*
 * A coroutine body that runs an optional callback. h builds a fresh instance through i with the
 * given continuation and runs m. m calls callback.a only when the callback is non-null, then
 * returns F3.n_2.a.
 */
package app.blur;

public final class StopProcessingCoroutine extends L3.f_2 implements T3.p_2 {
    public final T3.a_2 callback;

    public StopProcessingCoroutine(T3.a_2 callback, J3.d_2 continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Object h(Object object, Object obj) {
        return ((StopProcessingCoroutine) i((J3.d_2) obj, (e4.w_2) object)).m(F3.n_2.a);
    }

    @Override
    public final J3.d_2 i(J3.d_2 continuation, Object obj) {
        return new StopProcessingCoroutine(this.callback, continuation);
    }

    @Override
    public final Object m(Object obj) {
        a.a_2.T(obj);
        T3.a_2 callback = this.callback;
        if (callback != null) {
            callback.a();
        }
        return F3.n_2.a;
    }
}
