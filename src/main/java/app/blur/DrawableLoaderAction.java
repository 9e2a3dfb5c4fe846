/*
 * Loads seven drawable resources from the Application of an EditorViewModel, turns each into a
 * Bitmap with MediaFileUtils.drawableToBitmap and stores the results in static EditorViewModel
 * fields. It runs as a coroutine body with no suspension point: invoke builds a fresh instance
 * through create and runs invokeSuspend to completion at once, returning Unit.
 */
package app.blur;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.lifecycle.AndroidViewModel;

import kotlin.ResultKt;

import com.pellania.calrodor.EditorViewModel;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

public final class DrawableLoaderAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Supplies the Application whose Resources are read; it is passed unchanged to each instance
     * made by create.
     */
    public final EditorViewModel ownerContext;

    public DrawableLoaderAction(EditorViewModel ownerContext, Continuation completion) {
        super(2, completion);
        this.ownerContext = ownerContext;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object completion) {
        // The scope argument is cast but not kept, because create ignores it and copies only
        // ownerContext.
        DrawableLoaderAction action = (DrawableLoaderAction) create((CoroutineScope) coroutineScope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        return new DrawableLoaderAction(ownerContext, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result is a failure, so a failed resume stops before anything
        // is loaded.
        ResultKt.throwOnFailure(result);
		int bgColor = EditorViewModel.bgColor;
        AndroidViewModel handler = ownerContext;
        Resources res = handler.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(res, "getResources(...)");
        // Each lookup uses a null theme. A missing id makes getDrawable throw
        // Resources.NotFoundException, and a null result fails checkNotNull with a
        // NullPointerException.
        Drawable anyOrder = res.getDrawable(2131231173, null);
        Intrinsics.checkNotNull(anyOrder);
        Resources res0 = handler.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(res0, "getResources(...)");
        Drawable drawable = res0.getDrawable(2131231142, null);
        Intrinsics.checkNotNull(drawable);
        Resources res1 = handler.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(res1, "getResources(...)");
        Drawable drawableR = res1.getDrawable(2131231143, null);
        Intrinsics.checkNotNull(drawableR);
        Resources res2 = handler.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(res2, "getResources(...)");
        Drawable drawableChecked = res2.getDrawable(2131231103, null);
        Intrinsics.checkNotNull(drawableChecked);
        Resources res3 = handler.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(res3, "getResources(...)");
        Drawable drawableU = res3.getDrawable(2131231131, null);
        Intrinsics.checkNotNull(drawableU);
        Resources res4 = handler.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(res4, "getResources(...)");
        Drawable drawableU0 = res4.getDrawable(2131231167, null);
        Intrinsics.checkNotNull(drawableU0);
        Resources res5 = handler.getApplication().getResources();
        Intrinsics.checkNotNullExpressionValue(res5, "getResources(...)");
        Drawable drawableM = res5.getDrawable(2131231049, null);
        Intrinsics.checkNotNull(drawableM);
        // Conversion starts only after all seven drawables have loaded, so a failed lookup leaves
        // every static bitmap field as it was.
        EditorViewModel.handleBmp = MediaFileUtils.drawableToBitmap(anyOrder);
        EditorViewModel.rotatorBmp = MediaFileUtils.drawableToBitmap(drawable);
        EditorViewModel.rotatorBmpBlack = MediaFileUtils.drawableToBitmap(drawableR);
        EditorViewModel.moveBmp = MediaFileUtils.drawableToBitmap(drawableChecked);
        EditorViewModel.resizeBmp = MediaFileUtils.drawableToBitmap(drawableU);
        EditorViewModel.topMarkerBmp = MediaFileUtils.drawableToBitmap(drawableU0);
        EditorViewModel.bottomMarkerBmp = MediaFileUtils.drawableToBitmap(drawableM);
        return Unit.INSTANCE;
    }
}
