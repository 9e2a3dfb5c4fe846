/*
 * Wraps a one-argument Kotlin function as a LiveData Observer. onChanged hands each value to the
 * delegate, and equals and hashCode are taken from the delegate, so two wrappers around the same
 * function count as equal. The kind field only picks a switch branch, and each branch of every
 * method does the same thing.
 */
package app.export;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

public final class CallbackObserver implements Observer, FunctionAdapter {
    public final int kind;
    public final Function1 delegate;

    public CallbackObserver(Function1 bitmapCallback, int i) {
        this.kind = i;
        this.delegate = bitmapCallback;
    }

    @Override
    public final Function1 getFunctionDelegate() {
        switch (this.kind) {
            case 0:
                return this.delegate;
            default:
                return this.delegate;
        }
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                this.delegate.invoke(obj);
                return;
            default:
                this.delegate.invoke(obj);
                return;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                // Equal only to an object that is both an Observer and a FunctionAdapter whose
                // function delegate equals this one; anything else, including null, gives false.
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.delegate.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
            default:
                if ((obj instanceof Observer) && (obj instanceof FunctionAdapter)) {
                    return this.delegate.equals(((FunctionAdapter) obj).getFunctionDelegate());
                }
                return false;
        }
    }

    @Override
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                // Taken from the delegate, so it stays consistent with equals.
                return this.delegate.hashCode();
            default:
                return this.delegate.hashCode();
        }
    }
}
