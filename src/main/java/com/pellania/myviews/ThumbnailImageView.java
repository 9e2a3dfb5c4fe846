package com.pellania.myviews;

import functions.BitmapCallback;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public final class ThumbnailImageView extends AppCompatImageView {
    public BitmapCallback onInvalidated;

    public ThumbnailImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final BitmapCallback getOnInvalidated() {
        return this.onInvalidated;
    }

    // Drawing is left to the callback instead of the image view itself.
    @Override
    public final void onDraw(Canvas canvas) {
        BitmapCallback bitmapCallback = this.onInvalidated;
        if (bitmapCallback != null) {
            bitmapCallback.onInvalidate(this);
        }
    }

    public final void setOnInvalidated(BitmapCallback bitmapCallback) {
        this.onInvalidated = bitmapCallback;
    }
}
