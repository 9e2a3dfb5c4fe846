package com.pellania.myviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that shows its content description as a word under its image: the app's icons are plain
 * placeholder shapes, so the word tells the buttons apart. Hiding, disabling (alpha) and clicks act on both.
 */
public class LabeledImageButton extends ImageButton {

    private final TextPaint labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public LabeledImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        labelPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setShadowLayer(2 * density, 0, 0, Color.BLACK);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) (12 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence label = getContentDescription();
        if (TextUtils.isEmpty(label)) return;
        CharSequence shown = TextUtils.ellipsize(label, labelPaint, getWidth(), TextUtils.TruncateAt.END);
        canvas.drawText(shown, 0, shown.length(), getWidth() / 2f, getHeight() - labelPaint.descent() - 2, labelPaint);
    }
}
