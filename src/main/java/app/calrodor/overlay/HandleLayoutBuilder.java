/*
 * Writes one dragged handle's position into the selection editor's handlePoints array as screen
 * coordinates inside EditorViewModel.canvasRect, and keeps a running extreme over every call: the
 * largest x and the smallest y written so far. Those extremes live in the two FloatRef fields,
 * which are shared by reference with whoever built this function. Their values therefore
 * accumulate across invocations, and their starting values act as the initial bounds.
 */
package app.calrodor.overlay;

import android.graphics.PointF;
import android.graphics.RectF;

import com.pellania.calrodor.EditorViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;

public final class HandleLayoutBuilder implements Function4 {
    public final SelectionEditor $path;
    public final float $scale;
    public final FloatRef $topScreenX;
    public final FloatRef $topScreenY;
    public final float $vbCenterX;
    public final float $vbCenterY;

    public HandleLayoutBuilder(SelectionEditor path, float f, float f2, float f3, FloatRef ref, FloatRef ref2) {
        this.$path = path;
        this.$vbCenterX = f;
        this.$vbCenterY = f2;
        this.$scale = f3;
        this.$topScreenX = ref;
        this.$topScreenY = ref2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        float floatValue = ((Number) obj).floatValue();
        float floatValue2 = ((Number) obj2).floatValue();
        int intValue = ((Number) obj3).intValue();
        int intValue2 = ((Number) obj4).intValue();
        SelectionEditor selectionEditor = this.$path;
        // dragCurrent is reused as scratch storage, so each call overwrites the previous drag
        // point before passing it to rotateAround with the view-box centre and the selection's
        // rotation.
        selectionEditor.dragCurrent.set(floatValue, floatValue2);
        PointF dragCurrent = selectionEditor.dragCurrent;
        com.bumptech.glide.e_2.rotateAround(dragCurrent, this.$vbCenterX, this.$vbCenterY, selectionEditor.currentSelection().rotation);
        float[] handlePoints = selectionEditor.handlePoints;
        Intrinsics.checkNotNull(handlePoints);
        RectF videoRect = EditorViewModel.canvasRect;
        // Adding the scaled point to the canvas origin gives screen coordinates: with left 10,
        // scale 2 and x 5, the slot receives 20.
        handlePoints[intValue] = videoRect.left + (dragCurrent.x * this.$scale);
        float[] handlePoints2 = selectionEditor.handlePoints;
        Intrinsics.checkNotNull(handlePoints2);
        handlePoints2[intValue2] = videoRect.top + (dragCurrent.y * this.$scale);
        float[] handlePoints3 = selectionEditor.handlePoints;
        Intrinsics.checkNotNull(handlePoints3);
        FloatRef floatRef = this.$topScreenX;
        // Only a larger x replaces the stored value, so after every handle is written the ref
        // holds the rightmost one.
        if (handlePoints3[intValue] > floatRef.element) {
            float[] handlePoints4 = selectionEditor.handlePoints;
            Intrinsics.checkNotNull(handlePoints4);
            floatRef.element = handlePoints4[intValue];
        }
        float[] handlePoints5 = selectionEditor.handlePoints;
        Intrinsics.checkNotNull(handlePoints5);
        FloatRef floatRef2 = this.$topScreenY;
        // The comparison is reversed here and keeps the smallest y, which is the highest point on
        // screen.
        if (handlePoints5[intValue2] < floatRef2.element) {
            float[] handlePoints6 = selectionEditor.handlePoints;
            Intrinsics.checkNotNull(handlePoints6);
            floatRef2.element = handlePoints6[intValue2];
        }
        return Unit.INSTANCE;
    }
}
