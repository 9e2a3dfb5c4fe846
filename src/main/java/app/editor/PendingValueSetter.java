/*
 * Jumps a RulerDecimal to the value at a given fraction of its step width, after stopping any
 * fling or drag, then passes that fraction to onValueChanged and redraws.
 */
package app.editor;

import android.widget.OverScroller;

import com.pellania.myviews.RulerDecimal;

public final class PendingValueSetter implements T3.a_2 {
    public final float fraction;
    public final RulerDecimal ruler;

    public PendingValueSetter(float fraction, RulerDecimal ruler) {
        this.fraction = fraction;
        this.ruler    = ruler;
    }

    @Override
    public final Object a() {
        RulerDecimal r = ruler;
        float step = r.stepWidth;
        float frac = this.fraction;

        OverScroller scroller = r.scroller;
        U3.i.b(scroller);
        scroller.forceFinished(true);
        r.isFlinging = false;
        r.isDragging = false;
        // The pixel position is step × fraction, truncated, minus scrollOffset. For example, 20 ×
        // 2.5 − 10 gives 40.
        int n = (int)(step * frac) - r.scrollOffset;
        r.value = r.valueAt(n);
        T3.p_2 origin = r.onValueChanged;
        if (origin != null) {
            origin.h(r, frac);
        }

        r.invalidate();
        return F3.n_2.a;
    }
}
