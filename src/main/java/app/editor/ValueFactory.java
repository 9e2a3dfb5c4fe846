/*
 * Acts as a no-argument function whose result depends on the int fixed at construction. Some
 * variants build a new graphics or collection object on each call, and one looks up a hidden
 * SQLiteDatabase method. The rest set a static flag in another class and return Unit. Variants 12
 * to 14, negative values and values above 25 fall to the default, which clears
 * VideoRendererWorker.paused.
 */
package app.editor;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.CancellationSignal;

import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.VideoRendererWorker;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.blur.SettingsHolder;
import app.calrodor.overlay.FilterOrder;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.media.MediaImporter;

public final class ValueFactory implements Function0 {
    /**
     * Read on every invoke call and never changed, so one instance always takes the same branch.
     */
    private final int variant;
    public ValueFactory(int a){
        this.variant = a;
    }

    @Override
    public final Object invoke(){
        int i = variant;
        Method method = null;
        // Shared Unit singleton returned by the side-effect branches, so they still return a
        // non-null value.
        Unit unit = Unit.INSTANCE;
        switch (i){
            case 0:
                return (Object) new RectF();
            case 1: {
                // The color is passed to setColor unchanged, and stroke width 0 does not matter
                // for a FILL style paint.
                int linesColor = -1728041669;
                int borderWidth = 0;
                Paint paint = new Paint();
                paint.setColor(linesColor);
                paint.setStrokeWidth(borderWidth);
                paint.setStyle(Paint.Style.FILL);
                return (Object) paint;
            }
            case 2:
                return (Object) new ArrayList();
            case 3:
                return (Object) new Point();
            case 4:
                return (Object) new ArrayList();
            case 5:
                return (Object) new PointF();
            case 6:
                return (Object) new RectF();
            case 7:
                return (Object) new Path();
            case 8:
                return (Object) new PointF();
            case 9:
                return (Object) new PointF();
            case 10:
                return (Object) new Path();
            case 11:
                // Hidden SQLiteDatabase method, resolved reflectively; null when unavailable
                try {
                    Class methodCls = SQLiteDatabase.class;
                    // Only a method with no parameters matches. The catch also covers
                    // setAccessible, so callers must null-check the result.
                    method = methodCls.getDeclaredMethod("getThreadSession");
                    method.setAccessible(true);
                } catch (Throwable t) {
                    method = null;
                }
                return (Object) method;
            case 15: {
                int size = MainActivity.iconSizePx;
                // Sets a static flag that stays true after this call; nothing here resets it.
                MediaImporter.enabled = true;
                return (Object) unit;
            }
            case 16:
                return (Object) unit;
            case 17:
                // Variants 17 and 22 to 24 all set the same SettingsHolder flag, so they behave
                // identically.
                SettingsHolder.cancelled = true;
                return (Object) unit;
            case 18:
                return (Object) new ArrayList();
            case 19:
                // Dash pattern of 4 units drawn and 4 skipped, starting at phase 0.
                return (Object) new DashPathEffect(new float[]{4, 4}, 0);
            case 20:
                return (Object) Boolean.TRUE;
            case 21:
                EditorViewModel.audioBelongsToVideo = false;
                return (Object) unit;
            case 22:
                SettingsHolder.cancelled = true;
                return (Object) unit;
            case 23:
                SettingsHolder.cancelled = true;
                return (Object) unit;
            case 24:
                SettingsHolder.cancelled = true;
                return (Object) unit;
            case 25:
                // Variant 25 and the default do the same thing: they clear the worker's pause
                // flag.
                VideoRendererWorker.paused = false;
                return (Object) unit;
            default:
                VideoRendererWorker.paused = false;
                return (Object) unit;
        }
    }
}
