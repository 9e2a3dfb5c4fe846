/*
 * Passes its binder, string and int straight to the G5 constructor and adds no behavior.
 */
package app.review;

import android.os.IBinder;

import com.google.android.gms.internal.ads.G5;

public final class ClientProxy extends G5 {
    public ClientProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
