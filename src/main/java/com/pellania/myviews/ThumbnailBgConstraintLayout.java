package com.pellania.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Container of one timeline thumbnail (layout timeline_list_item). Its ThumbnailImageView draws
 * nothing itself and invalidates this parent instead (FilterOrder 16), so this layout paints the
 * cell: the background colour, the image over the child's bounds, then a badge on cells that show
 * video and the start/end resizer bars when a segment is being resized.
 */
public final class ThumbnailBgConstraintLayout extends ConstraintLayout {
    /** Mark the cell as one that shows a video frame. */
    public boolean drawVideoBadge;
    /** Draw the resize bar at the start edge. */
    public boolean drawStartResizer;
    /** Draw the resize bar at the end edge. */
    public boolean drawEndResizer;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThumbnailBgConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                Drawable drawable = ((ImageView) child).getDrawable();
                if (drawable != null) {
                    drawable.setBounds(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    drawable.draw(canvas);
                }
            }
        }
        float density = getResources().getDisplayMetrics().density;
        if (drawVideoBadge) {
            paint.setColor(0xCCFFFFFF);
            float radius = 3 * density;
            canvas.drawCircle(getWidth() - 2 * radius, getHeight() - 2 * radius, radius, paint);
        }
        float barWidth = 4 * density;
        paint.setColor(0xFFFFC107);
        if (drawStartResizer) {
            canvas.drawRect(0, 0, barWidth, getHeight(), paint);
        }
        if (drawEndResizer) {
            canvas.drawRect(getWidth() - barWidth, 0, getWidth(), getHeight(), paint);
        }
    }
}
