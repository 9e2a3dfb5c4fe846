/*
 * Jumps a RulerDecimal to the value at a given fraction of its step width, after stopping any
 * fling or drag, then passes that fraction to onValueChanged and redraws.
 */
package app.editor;

import android.widget.OverScroller;

import com.pellania.myviews.RulerDecimal;
import kotlin.jvm.internal.Intrinsics;

public final class PendingValueSetter implements kotlin.jvm.functions.Function0 {
    public final float fraction;
    public final RulerDecimal ruler;

    public PendingValueSetter(float fraction, RulerDecimal ruler) {
        this.fraction = fraction;
        this.ruler    = ruler;
    }

    @Override
    public final Object invoke() {
        RulerDecimal r = ruler;
        float step = r.stepWidth;
        float frac = this.fraction;

        OverScroller scroller = r.scroller;
        Intrinsics.checkNotNull(scroller);
        scroller.forceFinished(true);
        r.isFlinging = false;
        r.isDragging = false;
        // The pixel position is step × fraction, truncated, minus scrollOffset. For example, 20 ×
        // 2.5 − 10 gives 40.
        int n = (int)(step * frac) - r.scrollOffset;
        r.value = r.valueAt(n);
        kotlin.jvm.functions.Function2 origin = r.onValueChanged;
        if (origin != null) {
            origin.invoke(r, frac);
        }

        r.invalidate();
        return kotlin.Unit.INSTANCE;
    }
}
