/*
 * An image view that turns each draw pass into a callback: onDraw hands the view to onInvalidated.
 */
package com.pellania.myviews;

import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class ThumbnailImageView extends AppCompatImageView {
    public Function1 onInvalidated;

    public ThumbnailImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final Function1 getOnInvalidated() {
        return this.onInvalidated;
    }

    // Drawing is left to the callback instead of the image view itself.
    @Override
    public final void onDraw(Canvas canvas) {
        // super.onDraw is never called, so with no callback set, nothing is drawn, not even the
        // image set on the view.
        Function1 bitmapCallback = this.onInvalidated;
        if (bitmapCallback != null) {
            bitmapCallback.invoke(this);
        }
    }

    public final void setOnInvalidated(Function1 bitmapCallback) {
        this.onInvalidated = bitmapCallback;
    }
}
