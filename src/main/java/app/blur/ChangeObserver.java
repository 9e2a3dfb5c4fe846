/*
 * Forwards every content change notification to its callback as the selfChange flag, on the
 * Handler given to the constructor. The callback must be a ResultCallback, or the cast fails.
 */
package app.blur;

import android.database.ContentObserver;
import android.os.Handler;

import app.decode.ResultCallback;

public final class ChangeObserver extends ContentObserver {

    public final int mode;
    public final T3.l_2 callback;

    public ChangeObserver(T3.l_2 callback, Handler handler, int mode) {
        super(handler);
        this.mode     = mode;
        this.callback = callback;
    }

    @Override
    public final void onChange(boolean z) {
        // Mode 0 passes the raw boolean and every other mode passes it boxed.
        switch (this.mode) {
            case 0 -> ((ResultCallback) this.callback).c(z);

            case 1 -> ((ResultCallback) this.callback).c(Boolean.valueOf(z));

            default -> ((ResultCallback) this.callback).c(Boolean.valueOf(z));
        }
    }
}
