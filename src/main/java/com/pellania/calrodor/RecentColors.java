/*
 * Draws the entries of an integer color list as a row of filled squares from the left edge, with
 * the list's last entry leftmost, over a solid background fill.
 */
package com.pellania.calrodor;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public final class RecentColors extends View {

    /**
     * Must be set before the view draws: onDraw requires it non-null, while getNumberOfColors
     * treats null as zero colors.
     */
    public ArrayList colors;
     public Rect rect;
     public Paint paint;
    
    public RecentColors(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        rect = new Rect();
        paint = new Paint();
    }
    
    public final ArrayList<Integer> getColors() {
        return colors;
    }
    
    public final int getNumberOfColors() {
        if (colors == null)
            return 0;
        return colors.size();
    }
    
    public final Paint getPaint() {
        return paint;
    }
    
    public final Rect getRect() {
        return rect;
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Squares use the full height unless it exceeds 128 px, then 32 px; the gap is 10% of the
        // side, truncated. Height 40 gives 40 px squares 4 px apart at x 0, 44, 88; height 200
        // gives 32 px squares 3 px apart.
        int squareSize = getHeight();
        if (squareSize > 128) {
            squareSize = 32;
        }
        int gap = (int) (squareSize * 0.1f);
        canvas.drawColor(-13421773);
        Intrinsics.checkNotNull(colors);
        int totalSize = colors.size();
        int lastRight = 0;
        // Walks from the last index down to 0 so the list's last element lands at x 0.
        for (int pos = totalSize - 1; -1 < pos; pos--) {
            rect.set(lastRight, 0, lastRight + squareSize, squareSize);
            paint.setStyle(Paint.Style.FILL);
            Paint paint2 = paint;
            Intrinsics.checkNotNull(colors);
            paint2.setColor(((Number) colors.get(pos)).intValue());
            canvas.drawRect(rect, paint);
            lastRight += squareSize + gap;
        }
    }
    
    public final void setColors(ArrayList<Integer> arrayList) {
        colors = arrayList;
    }
    
    public final void setPaint(Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paint = paint;
    }
    
    public final void setRect(Rect rect) {
        Intrinsics.checkNotNullParameter(rect, "<set-?>");
        this.rect = rect;
    }
}
