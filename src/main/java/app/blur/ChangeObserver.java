/*
 * Forwards every content change notification to its callback as the selfChange flag, on the
 * Handler given to the constructor. The callback must be a ResultCallback, or the cast fails.
 */
package app.blur;

import android.database.ContentObserver;
import android.os.Handler;

import app.decode.ResultCallback;
import kotlin.jvm.functions.Function1;

public final class ChangeObserver extends ContentObserver {

    public final int mode;
    public final Function1 callback;

    public ChangeObserver(Function1 callback, Handler handler, int mode) {
        super(handler);
        this.mode     = mode;
        this.callback = callback;
    }

    @Override
    public final void onChange(boolean z) {
        // Mode 0 passes the raw boolean and every other mode passes it boxed.
        switch (this.mode) {
            case 0 -> ((ResultCallback) this.callback).invoke(z);

            case 1 -> ((ResultCallback) this.callback).invoke(Boolean.valueOf(z));

            default -> ((ResultCallback) this.callback).invoke(Boolean.valueOf(z));
        }
    }
}
