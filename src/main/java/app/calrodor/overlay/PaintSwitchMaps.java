/*
 * Builds lookup tables, indexed by enum ordinal, that turn Paint.Cap, Paint.Join and Path.FillType
 * values into small case numbers for switch statements. Constants not listed stay 0, so BUTT caps,
 * BEVEL joins and every fill type except EVEN_ODD fall to the default case.
 */
package app.calrodor.overlay;

import android.graphics.Paint;
import android.graphics.Path;

public abstract class PaintSwitchMaps {
    public static final int[] $SwitchMap$android$graphics$Paint$Cap;
    public static final int[] $SwitchMap$android$graphics$Paint$Join;
    public static final int[] $SwitchMap$android$graphics$Path$FillType;

    static {
        int[] capMap = new int[Paint.Cap.values().length];
        // Each entry has its own try. A constant missing from the runtime enum then leaves only
        // that entry at 0 and does not stop the class from loading.
        try {
            capMap[Paint.Cap.SQUARE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            capMap[Paint.Cap.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Cap = capMap;
        int[] joinMap = new int[Paint.Join.values().length];
        try {
            joinMap[Paint.Join.MITER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            joinMap[Paint.Join.ROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Paint$Join = joinMap;
        int[] fillTypeMap = new int[Path.FillType.values().length];
        try {
            fillTypeMap[Path.FillType.EVEN_ODD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Path$FillType = fillTypeMap;
    }
}
