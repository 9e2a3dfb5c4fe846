/*
 * Draws a rotatable box of one or more text lines over a target rectangle, with an optional
 * time-based fade, a shadow or background boxes, a stroke and a fill. loadState restores the text
 * style and scale from the last two saved entries, buildPath turns the stored bounds and rotation
 * into a closed four-corner path, and drawShape renders each line onto the canvas. Bounds are kept
 * in normalized units and are scaled to pixels by the shorter side of the target rectangle at draw
 * time. drawShape writes textBounds and then reads it back through lineHeight, so line height
 * follows the most recent draw.
 */
package app.calrodor.overlay;

import overlay.Shape;

import app.editor.ValueFactory;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.blur.MediaFileUtils;
import app.blur.PlayerController;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BlurRegion extends Shape {
    /**
     * When true, drawShape skips the playback-position fade and uses only the 0.3 dim factor for
     * the z flag; when false, the fade is used and the z flag has no effect on alpha.
     */
    public static boolean sDrawWithoutFade = false;
    /**
     * Pixel-space box set at the start of each drawShape; lineHeight divides its height, so it
     * holds meaningful values only after a draw.
     */
    public final RectF textBounds = new RectF();
    /**
     * Scratch rect reused for the sample-letter height, for each line's measured bounds and for
     * the padded background boxes.
     */
    public final Rect measureRect = new Rect();
    public Align textAlign;
    public String[] textLines;
    public int lineCount;
    public String text;

    /**
     * Path reused across draws for the rounded background boxes when blurPasses is 1024; it is
     * reset before each fill.
     */
    public final Lazy pathCache;

    public TextStyleConfig textData;
    /**
     * Divisor applied to the text size in drawShape; for example, 2 draws glyphs at half the line
     * height. It is read from the last saved entry.
     */
    public float textScale;

    public BlurRegion(Context ctx) {
        super(ctx, 9);
        this.pathCache = LazyKt.lazy(new ValueFactory(10));
        this.textData = new TextStyleConfig(ctx);
        this.textScale = 1.0f;
        this.text = "";
        // Four scratch corners that buildPath overwrites on every call, so no new points are
        // allocated per rebuild.
        PointF[] pointArr = new PointF[4];
        for (int i = 0; i < 4; i++) {
            pointArr[i] = new PointF();
        }
        this.pointArray = pointArr;
        this.textData.texts = new String[0];
        // -1 is opaque white (0xFFFFFFFF) and -16777216 is opaque black (0xFF000000) as ARGB ints.
        this.fillColor = -1;
        this.strokeColor = -16777216;
    }

    @Override
    public final void loadState(List list) {
        // The superclass reads its own entries first; only the last two list entries belong to
        // this subclass.
        super.loadState(list);
        int size = list.size();
        String[] strArr = new String[1];
        String[] strArr2 = new String[1];
        TextStyleConfig textData = this.textData;
        // The second-to-last entry holds the text fields joined by textData.separator: lines, font
        // file, line count, style code, offsetY and alignment code, in that order.
        String str = (String) list.get(size - 2);
        strArr2[0] = textData.separator;
        List fields = StringsKt.split(str, strArr2, false, 0);
        // The first field is passed to the helper with the first char of separator, then split
        // again by itemSeparator into lines; each line is passed through the helper with that
        // separator's first char.
        String textPart = com.bumptech.glide.e_2.decodeCharEscape((String) fields.get(0), textData.separator.charAt(0));
        strArr[0] = textData.itemSeparator;
        List lines = StringsKt.split(textPart, strArr, false, 0);
        ArrayList arrayList = new ArrayList();
        Iterator it = lines.iterator();
        while (it.hasNext()) {
            arrayList.add(com.bumptech.glide.e_2.decodeCharEscape((String) it.next(), textData.itemSeparator.charAt(0)));
        }
        String[] strArr3 = (String[]) arrayList.toArray(new String[0]);
        textData.texts = strArr3;
        textData.fontFile = (String) fields.get(1);
        // A missing field or non-numeric text throws here, and textData is left partly updated.
        textData.lineCount = Integer.parseInt((String) fields.get(2));
        textData.offsetX = Integer.parseInt((String) fields.get(3));
        textData.offsetY = Integer.parseInt((String) fields.get(4));
        int parseInt = Integer.parseInt((String) fields.get(5));
        // Alignment code 0 gives LEFT, 1 gives CENTER, and any other value, such as 2 or 7, gives
        // RIGHT.
        textData.align = parseInt != 0 ? parseInt != 1 ? Align.RIGHT : Align.CENTER : Align.LEFT;
        Context context = textData.context;
        // The typeface is loaded only when a context exists; otherwise the previous typeface is
        // kept.
        if (context != null) {
            textData.typeface = MediaFileUtils.loadFont(context, textData.fontFile);
        }
        this.textScale = Float.parseFloat((String) list.get(size - 1));
    }

    @Override
    public final void buildPath(Path path, boolean z) {
        PointF[] pointFArr = this.pointArray;
        // The rotation pivot is the midpoint of the first two entries of pointList rather than the
        // bounds centre; for example, (0,0) and (2,4) give the pivot (1,2).
        PointF pointF = (PointF) this.pointList.get(1);
        float f = pointF.x;
        PointF pointF2 = (PointF) this.pointList.get(0);
        float f2 = (f + pointF2.x) / 2.0f;
        float f3 = pointF.y;
        PointF pointF3 = (PointF) this.pointList.get(0);
        float f4 = (f3 + pointF3.y) / 2.0f;
        RectF rectF = this.bounds;
        // Each bounds corner is written into its scratch point and then passed to the helper with
        // the pivot and rotation, in the order top-left, top-right, bottom-right, bottom-left.
        PointF pointF4 = pointFArr[0];
        pointF4.x = rectF.left;
        pointF4.y = rectF.top;
        com.bumptech.glide.e_2.rotateAround(pointF4, f2, f4, this.rotation);
        PointF pointF5 = pointFArr[1];
        pointF5.x = rectF.right;
        pointF5.y = rectF.top;
        com.bumptech.glide.e_2.rotateAround(pointF5, f2, f4, this.rotation);
        PointF pointF6 = pointFArr[2];
        pointF6.x = rectF.right;
        pointF6.y = rectF.bottom;
        com.bumptech.glide.e_2.rotateAround(pointF6, f2, f4, this.rotation);
        PointF pointF7 = pointFArr[3];
        pointF7.x = rectF.left;
        pointF7.y = rectF.bottom;
        com.bumptech.glide.e_2.rotateAround(pointF7, f2, f4, this.rotation);
        PointF[] pointFArr2 = this.pointArray;
        path.reset();
        // z walks the corners 0,1,2,3 and otherwise walks them 3,2,1,0, so the same quadrilateral
        // is produced with the opposite winding direction.
        if (z) {
            PointF pointF8 = pointFArr2[0];
            path.moveTo(pointF8.x, pointF8.y);
        } else {
            PointF pointF9 = pointFArr2[3];
            path.moveTo(pointF9.x, pointF9.y);
        }
        if (z) {
            PointF pointF10 = pointFArr2[1];
            path.lineTo(pointF10.x, pointF10.y);
            PointF pointF11 = pointFArr2[2];
            path.lineTo(pointF11.x, pointF11.y);
            PointF pointF12 = pointFArr2[3];
            path.lineTo(pointF12.x, pointF12.y);
        } else {
            PointF pointF13 = pointFArr2[2];
            path.lineTo(pointF13.x, pointF13.y);
            PointF pointF14 = pointFArr2[1];
            path.lineTo(pointF14.x, pointF14.y);
            PointF pointF15 = pointFArr2[0];
            path.lineTo(pointF15.x, pointF15.y);
        }
        path.close();
        this.filled = true;
        updateBounds();
    }

    public final float lineHeight() {
        // Box height split evenly per line; for example, a height of 120 with 3 lines gives 40.
        // drawShape calls this only when at least one line exists.
        return this.textBounds.height() / (((float) this.textData.texts.length) * 1.0f);
    }

    @Override
    public final Shape copy(boolean z) {
        BlurRegion blurRegion = new BlurRegion(this.context);
        copyTo(blurRegion, z);
        super.copyStyleTo(blurRegion);
        TextStyleConfig textData = this.textData;
        TextStyleConfig textStyleConfig = new TextStyleConfig(textData.context);
        // Assigning the array shares the same String[] with the source, so changing an element in
        // place would affect both copies.
        textStyleConfig.texts = textData.texts;
        textStyleConfig.fontFile = textData.fontFile;
        textStyleConfig.lineCount = textData.lineCount;
        textStyleConfig.offsetX = textData.offsetX;
        textStyleConfig.offsetY = textData.offsetY;
        textStyleConfig.typeface = textData.typeface;
        textStyleConfig.align = textData.align;
        blurRegion.textData = textStyleConfig;
        // Rebuilds the copy's path from the copied bounds so it can be drawn without a separate
        // rebuild.
        blurRegion.buildPath(blurRegion.path, blurRegion.closed);
        return blurRegion;
    }

    @Override
    public final void drawShape(Canvas canvas, RectF rectF, boolean z) {
        // Normalized bounds are scaled by the shorter side and offset by the target origin; with a
        // 1000x500 target, a bounds left of 0.2 maps to x = 100.
        float min = Math.min(rectF.width(), rectF.height());
        RectF rectF2 = this.textBounds;
        RectF rectF3 = this.bounds;
        float f = rectF3.left;
        float f2 = rectF.left;
        float f3 = (f * min) + f2;
        float f4 = rectF3.top;
        float f5 = rectF.top;
        rectF2.set(f3, (f4 * min) + f5, (rectF3.right * min) + f2, (rectF3.bottom * min) + f5);
        canvas.save();
        float centerX = rectF2.centerX();
        float centerY = rectF2.centerY();
        // Rotates the canvas about the box centre, opposite in sign to this.rotation; the save
        // above is paired with the restore at the end.
        canvas.rotate(-com.bumptech.glide.e_2.radiansToDegrees(this.rotation), centerX, centerY);
        float centerX2 = rectF2.centerX();
        float centerY2 = rectF2.centerY();
        int i = this.blendMode;
        // blendMode 1 mirrors horizontally, 2 vertically and 3 both ways about the box centre; any
        // other value leaves the canvas unmirrored.
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    canvas.scale(-1.0f, -1.0f, centerX2, centerY2);
                }
            } else {
                canvas.scale(1.0f, -1.0f, centerX2, centerY2);
            }
        } else {
            canvas.scale(-1.0f, 1.0f, centerX2, centerY2);
        }
        if (this.textData.texts.length != 0) {
            float f6 = this.minValue;
            float f7 = this.threshold;
            float f8 = this.maxValue;
            float f9 = 1.0f;
            float f10 = z ? 0.3f : 1.0f;
            if (sDrawWithoutFade) {
                f9 = 1.0f * f10;
            } else {
                // The fade ramps in over threshold after minValue and out over threshold before
                // maxValue; with minValue 2, threshold 0.5 and position 2.25, alpha is 0.5.
                float f11 = PlayerController.position;
                if (f11 < f6 + f7) {
                    f9 = kotlin.ranges.RangesKt.coerceIn((f11 - f6) / f7, 0.0f, 1.0f);
                } else if (f11 > f8 - f7) {
                    f9 = kotlin.ranges.RangesKt.coerceIn((f8 - f11) / f7, 0.0f, 1.0f);
                }
            }
            Paint paint = this.paint;
            paint.setTextSize(lineHeight() / this.textScale);
            paint.setStyle(Style.FILL);
            paint.setAntiAlias(true);
            paint.setTextAlign(this.textData.align);
            paint.setTextScaleX(1.0f);
            paint.setTypeface(this.textData.typeface);
            // offsetX is used as a style code here: 1 is bold, 2 is italic by skew, 3 is bold
            // italic and anything else is plain.
            int i2 = this.textData.offsetX;
            if (i2 != 1) {
                if (i2 != 2) {
                    if (i2 != 3) {
                        paint.setTextSkewX(0.0f);
                        paint.setFakeBoldText(false);
                    } else {
                        paint.setTextSkewX(-0.25f);
                        paint.setFakeBoldText(true);
                    }
                } else {
                    paint.setTextSkewX(-0.25f);
                    paint.setFakeBoldText(false);
                }
            } else {
                paint.setTextSkewX(0.0f);
                paint.setFakeBoldText(true);
            }
            float width = rectF2.width();
            int length = this.textData.texts.length;
            float f12 = 0.0f;
            for (int i3 = 0; i3 < length; i3++) {
                // Widths are measured at scaleX 1, reset above, so the ratio below does not
                // compound with the previous draw's stretch.
                float measureText = paint.measureText(this.textData.texts[i3]);
                if (measureText > f12) {
                    f12 = measureText;
                }
            }
            // Stretches or squeezes glyphs horizontally so the widest line exactly fills the box
            // width.
            paint.setTextScaleX(width / f12);
            Rect rect = this.measureRect;
            float textHeight;
            if (this.textData.texts.length == 0) {
                textHeight = 0.0f;
            } else {
                // a capital or small sample letter gives the height of the first line
                String sample;
                if (this.textData.texts[0].length() > 0 && Character.isUpperCase(this.textData.texts[0].charAt(0))) {
                    sample = "O";
                } else {
                    sample = "o";
                }
                paint.getTextBounds(sample, 0, sample.length(), rect);
                // Text block height is one sample glyph height plus a full lineHeight for each
                // further line; for 3 lines of 40 with a sample height of 28, this gives 108.
                textHeight = ((float) rect.height()) + (((float) (this.textData.texts.length - 1)) * lineHeight());
            }
            float height = (rectF2.height() - textHeight) / 2.0f;
            Align align = this.textData.align;
            float f13;
            // The x anchor follows the paint's text alignment, so drawText places each line
            // relative to the left edge, right edge or centre.
            switch (align) {
                case LEFT:
                    f13 = rectF2.left;
                    break;
                case RIGHT:
                    f13 = rectF2.right;
                    break;
                default:
                    f13 = rectF2.centerX();
                    break;
            }
            // The first baseline sits one lineHeight below the top, less the half-gap; a box of
            // height 120 and text of 108 gives a gap of 6 and a baseline at top + 34.
            float f14 = (rectF2.top + lineHeight()) - height;
            float f17 = f13;
            float min2 = Math.min(rectF.width(), rectF.height());
            paint.setStrokeWidth(this.strokeWidth * min2);
            // Geometric mean of the normalized box sides scaled to pixels, so blur and shadow
            // offsets grow with the box; a 0.4 by 0.1 box on a 500 px side gives 100, and a
            // blurRadius of 0.05 gives 5 px.
            float width2 = (float) Math.sqrt((double) (rectF3.width() * rectF3.height()));
            float f18 = width2 * min2;
            float f19 = this.blurRadius * f18;
            // blurPasses acts as a mode: 1024 draws rounded background boxes, 10 draws a thickened
            // offset copy, and other positive values draw that many blurred passes.
            if (this.blurPasses == 1024) {
                Lazy lazyDashEffect = this.pathCache;
                ((Path) lazyDashEffect.getValue()).reset();
                int length2 = this.textData.texts.length;
                float f21 = f14;
                for (int i4 = 0; i4 < length2; i4++) {
                    String str = this.textData.texts[i4];
                    paint.getTextBounds(str, 0, str.length(), rect);
                    int width3 = rect.width();
                    int abs = Math.abs(rect.height());
                    Align align2 = this.textData.align;
                    float lineLeft;
                    switch (align2) {
                        case LEFT:
                            lineLeft = f17;
                            break;
                        case RIGHT:
                            // Measured bounds are relative to the origin, so they are moved to the
                            // anchor for the current alignment before padding.
                            lineLeft = f17 - ((float) width3);
                            break;
                        default:
                            lineLeft = f17 - ((float) (width3 / 2));
                            break;
                    }
                    rect.left = (int) lineLeft;
                    Align align3 = this.textData.align;
                    switch (align3) {
                        case LEFT:
                            rect.right = (int) (width3 + f17);
                            break;
                        case RIGHT:
                            rect.right = (int) f17;
                            break;
                        default:
                            rect.right = (int) ((width3 / 2) + f17);
                            break;
                    }
                    rect.top = (int) (f21 - ((float) abs));
                    rect.bottom = (int) f21;
                    // Each box is shifted down by the blur radius in pixels and padded by twice
                    // that value on every side, with corners rounded to a quarter of its height.
                    rect.offset(0, (int) f19);
                    int i5 = rect.left;
                    int i6 = (int) (f19 * 2.0f);
                    rect.left = i5 - i6;
                    rect.right += i6;
                    rect.top -= i6;
                    rect.bottom += i6;
                    ((Path) lazyDashEffect.getValue()).addRoundRect((float) rect.left, (float) rect.top, (float) rect.right, (float) rect.bottom, ((float) rect.height()) / 4.0f, ((float) rect.height()) / 4.0f, Direction.CW);
                    f21 = lineHeight() + f21;
                }
                // All line boxes are collected into one path and filled once with shadowColor at
                // fill alpha times the fade.
                paint.setStyle(Style.FILL);
                paint.setColor(this.shadowColor);
                paint.setAlpha((int) (((float) getFillAlpha()) * f9));
                canvas.drawPath((Path) lazyDashEffect.getValue(), paint);
            }
            int length3 = this.textData.texts.length;
            for (int i7 = 0; i7 < length3; i7++) {
                if (this.blurRadius > 0.0f && this.blurPasses > 0.0f) {
                    paint.setColor(this.shadowColor);
                    // The blur filter is rebuilt only when it is missing or the pixel radius has
                    // changed, and only for radii above 0.5 px in the blurred-pass mode; otherwise
                    // the cached filter is kept.
                    if (!(min2 == 0.0f) && f19 > 0.5f && this.blurPasses != 10 && this.blurPasses != 1024 && (this.blurFilter == null || f19 != this.lastBlurRadius)) {
                        this.lastBlurRadius = f19;
                        this.blurFilter = new BlurMaskFilter(f19, Blur.NORMAL);
                    }
                    // Shadow offsets use the same box-size scale as the blur radius.
                    float f22 = this.shadowOffsetX * f18;
                    float f23 = this.shadowOffsetY * f18;
                    if (this.blurPasses == 10) {
                        // The stroke width is saved and restored so the widened outline does not
                        // carry into the normal stroke pass below.
                        float strokeWidth2 = paint.getStrokeWidth();
                        paint.setStrokeWidth(f19 + paint.getStrokeWidth());
                        paint.setStyle(Style.FILL);
                        paint.setAlpha((int) (f9 * ((float) getFillAlpha())));
                        canvas.drawText(this.textData.texts[i7], f17 + f22, f23 + f14, paint);
                        paint.setStyle(Style.STROKE);
                        paint.setAlpha((int) (f9 * ((float) getStrokeAlpha())));
                        canvas.drawText(this.textData.texts[i7], f17 + f22, f23 + f14, paint);
                        paint.setStrokeWidth(strokeWidth2);
                    } else if (this.blurPasses != 1024) {
                        // The mask filter is cleared after the passes so the stroke and fill below
                        // are drawn sharp.
                        paint.setMaskFilter(this.blurFilter);
                        int i8 = (int) this.blurPasses;
                        for (int i9 = 0; i9 < i8; i9++) {
                            paint.setStyle(Style.FILL);
                            paint.setAlpha((int) (f9 * ((float) getFillAlpha())));
                            canvas.drawText(this.textData.texts[i7], f17 + f22, f14 + f23, paint);
                            paint.setStyle(Style.STROKE);
                            paint.setAlpha((int) (f9 * ((float) getStrokeAlpha())));
                            canvas.drawText(this.textData.texts[i7], f17 + f22, f14 + f23, paint);
                        }
                        paint.setMaskFilter(null);
                    }
                }
                if (this.strokeWidth > 0.0f) {
                    GradientShaderState gradientShaderState = this.strokeShader;
                    if (gradientShaderState == null) {
                        paint.setColor(this.strokeColor);
                        // The colour alpha is scaled by the fade and by this.alpha; with a colour
                        // alpha of 255, a fade of 0.5 and an alpha of 200, the result is 100.
                        paint.setAlpha((int) (((float) Color.alpha(this.strokeColor)) * f9 / 255.0f * this.alpha));
                        paint.setStyle(Style.STROKE);
                        canvas.drawText(this.textData.texts[i7], f17, f14, paint);
                    } else {
                        // The gradient's matrix is refreshed for this box before drawing, and the
                        // shader is cleared afterwards so later plain-colour draws are not shaded.
                        gradientShaderState.updateLocalMatrix(rectF, getBounds(), rectF3, 0.0f);
                        paint.setAlpha((int) (255.0f * f9));
                        GradientShaderState gradientShaderState2 = this.strokeShader;
                        paint.setShader(gradientShaderState2.shader);
                        paint.setStyle(Style.STROKE);
                        canvas.drawText(this.textData.texts[i7], f17, f14, paint);
                        paint.setShader(null);
                    }
                }
                GradientShaderState gradientShaderState3 = this.fillShader;
                if (gradientShaderState3 == null) {
                    paint.setColor(this.fillColor);
                    paint.setAlpha((int) (((float) Color.alpha(this.fillColor)) * f9 / 255.0f * this.alpha));
                    paint.setStyle(Style.FILL);
                    canvas.drawText(this.textData.texts[i7], f17, f14, paint);
                } else {
                    gradientShaderState3.updateLocalMatrix(rectF, getBounds(), rectF3, 0.0f);
                    paint.setAlpha((int) (f9 * 1.0f * ((float) this.alpha)));
                    GradientShaderState gradientShaderState4 = this.fillShader;
                    paint.setShader(gradientShaderState4.shader);
                    paint.setStyle(Style.FILL);
                    canvas.drawText(this.textData.texts[i7], f17, f14, paint);
                    paint.setShader(null);
                }
                // Each following line's baseline is one lineHeight lower.
                f14 = lineHeight() + f14;
            }
            // Resets the typeface so it does not carry into later uses of this paint.
            paint.setTypeface(null);
        }
        // Undoes the rotation and mirroring applied since the save.
        canvas.restore();
    }

    @Override
    public final String toString() {
        String obj = super.toString();
        TextStyleConfig textStyleConfig = this.textData;
        float f = this.textScale;
        // Appends the style config and textScale as the last two lines, the same order in which
        // loadState reads its final two entries.
        return obj + "\n" + textStyleConfig + "\n" + f;
    }
}
