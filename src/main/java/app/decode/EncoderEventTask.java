/*
 * A Runnable whose behavior depends on kind; each constructor fixes kind and the types expected in
 * payload and extra. Kind 0 draws a frame at timestampUs through the EncoderThread's VideoEncoder
 * and reports success as a Boolean to a k_2 callback. Kind 1 records event 26 with extra and the
 * timestamp through source.b.b, and notifies listeners when extra is engine.H. Kind 2 passes the
 * label and timestamp to marker.b. Any other kind forwards the timestamp under "pano_ts" to
 * adSource.n, using classes from the Play services ads library.
 */
package app.decode;

import android.util.Log;

import com.google.android.gms.internal.ads.B3_2;
import com.google.android.gms.internal.ads.Nk;
import com.google.android.gms.internal.ads.Nz;
import com.google.android.gms.internal.ads.bF;
import com.google.android.gms.internal.ads.fF;
import com.google.android.gms.internal.ads.nt;
import com.google.android.gms.internal.ads.os;
import com.google.android.gms.internal.ads.q_2;
import com.google.android.gms.internal.ads.qk;
import com.google.android.gms.internal.ads.ro;
import com.google.android.gms.internal.ads.uE;
import com.google.android.gms.internal.ads.xo;
import com.google.android.gms.internal.ads.ys;

import I1.b_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

import java.util.Optional;

import app.blur.VideoEncoder;

public final class EncoderEventTask implements Runnable {
    public final int kind;
    public final long timestampUs;
    public final Object payload;
    public final Object extra;

    /**
     * Builds a kind-1 task; extra is later compared by identity with engine.H.
     */
    public EncoderEventTask(q_2 source, Object extra, long timestampUs) {
        this.kind = 1;
        this.payload = source;
        this.extra = extra;
        this.timestampUs = timestampUs;
    }

    @Override
    public final void run() {
        // Fields are copied to locals once; each case casts them to the types its constructor
        // supplies.
        long timestampUs = this.timestampUs;
        Object payload = this.payload;
        Object extra = this.extra;
        switch (this.kind) {
            case 0:
                // For kind 0, built through the four-argument constructor, payload must be an
                // EncoderThread and extra a k_2.
                Continuation callback = (Continuation) extra;
                try {
                    VideoEncoder videoEncoder = ((EncoderThread) payload).mp4Creator;
                    if (videoEncoder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mp4Creator");
                        throw null;
                    }
                    // Any exception is caught, logged and reported as FALSE instead of
                    // propagating, including the null thrown for a missing encoder.
                    videoEncoder.drawFrame(timestampUs);
                    callback.resumeWith(Boolean.TRUE);
                    return;
                } catch (Exception e) {
                    Log.e("VideoCreatorLooper", "Error encoding frame: " + e.getMessage());
                    callback.resumeWith(Boolean.FALSE);
                    return;
                }
            case 1:
                q_2 source = (q_2) payload;
                int ignoredValue = ro.a;
                uE engine = source.b.b;
                fF events = engine.s;
                bF eventTime = events.l();
                events.i(eventTime, 26, new nt(eventTime, extra, timestampUs));
                // Listeners are notified only when extra is the very same object as engine.H.
                if (engine.H == extra) {
                    Nz event = new Nz(26);
                    Nk listeners = engine.n;
                    listeners.c(26, event);
                    listeners.b();
                    return;
                }
                return;
            case 2:
                B3_2 marker = (B3_2) extra;
                marker.b.a((String) payload, timestampUs);
                marker.b.b(marker.toString());
                return;
            default:
                // Other kinds: extra must be an Optional and payload an os; nothing happens when
                // adSource.n is null.
                Optional optional = (Optional) extra;
                os adSource = (os) payload;
                xo listener = adSource.n;
                if (listener == null) {
                    return;
                }
                b_2 key = b_2.a(adSource.e.c);
                // The Optional is filtered and mapped through ys and qk, so an empty Optional
                // stays empty.
                listener.q(key, Optional.empty(), "pano_ts", this.timestampUs, optional.filter(new ys(0)).map(new qk(3)).map(new qk(4)));
                return;
        }
    }

    /**
     * Kind-2 constructor: payload holds the label and extra the marker.
     */
    public EncoderEventTask(B3_2 marker, String label, long timestampUs) {
        this.kind = 2;
        this.payload = label;
        this.timestampUs = timestampUs;
        this.extra = marker;
    }

    /**
     * General constructor; kind 0 and any kind above 2 can only be built here.
     */
    public EncoderEventTask(int kind, long timestampUs, Object payload, Object extra) {
        this.kind = kind;
        this.payload = payload;
        this.timestampUs = timestampUs;
        this.extra = extra;
    }
}
