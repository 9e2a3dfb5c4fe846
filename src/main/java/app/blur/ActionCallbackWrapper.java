/*
 * Adapts an optional no-argument callback to a one-argument Kotlin function. Kinds 0, 1 and 2 take
 * a Boolean, ignore its value, run the callback if there is one, and return Unit. Any other kind
 * takes a non-null SQLiteConnection and returns the callback's own result.
 */
package app.blur;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActionCallbackWrapper implements Function1 {
    public final int kind;
    public final Function0 callback;

    public ActionCallbackWrapper(int kind, Function0 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object object) {
        switch (kind) {
            // The cast and unboxing throw if the argument is not a non-null Boolean, even though
            // the value is thrown away.
            case 0:
                Boolean bool = (Boolean) object;
                bool.booleanValue();
                Function0 action = this.callback;
                if (action != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            case 1:
                ((Boolean) object).booleanValue();
                Function0 action2 = this.callback;
                if (action2 != null) {
                    action2.invoke();
                }
                return Unit.INSTANCE;
            case 2:
                ((Boolean) object).booleanValue();
                Function0 action3 = this.callback;
                if (action3 != null) {
                    action3.invoke();
                }
                return Unit.INSTANCE;
            default:
                // Here the callback must be non-null, because unlike the other kinds it is called
                // without a null check.
                Intrinsics.checkNotNullParameter((androidx.sqlite.SQLiteConnection) object, "it");
                return this.callback.invoke();
        }
    }
}
