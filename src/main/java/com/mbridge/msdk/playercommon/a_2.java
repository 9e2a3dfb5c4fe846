package com.mbridge.msdk.playercommon;

import android.content.Context;
import android.widget.Toast;

import java.util.Map;

import app.export.BaseFragment;
import app.export.OverlayParamsSaver;
import com.pellania.calrodor.EditorViewModel;

/**
 * The app's small outlined helpers (R8 put them under this library-looking name): string joins,
 * a linear interpolation, toasts at the top of the screen, toolbar-item registration and map look-ups.
 */
public final class a_2 {

    private a_2() {
    }

    /** Linear interpolation: (end - start) * fraction + base. */
    public static float b(float end, float start, float fraction, float base) {
        return (end - start) * fraction + base;
    }

    /** A short or long toast with the string [res] ({@code label} only names the checked value). */
    public static Toast d(Context resources, int res, String label, Context context, int duration) {
        String text = resources.getString(res);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, label);
        return Toast.makeText(context, text, duration);
    }

    /** The editor state of the fragment's activity ({@code binding} is the caller's view binding). */
    public static EditorViewModel e(Object binding, BaseFragment fragment) {
        return fragment.getMainActivity().getViewModel();
    }

    /** Registers toolbar item {@code id} (icon, title) and hands back {@code nextId} for the next call. */
    public static int f(int titleRes, OverlayParamsSaver items, int id, int iconRes, int nextId) {
        items.storeParams(id, iconRes, titleRes);
        return nextId;
    }

    /** The value of {@code key}, which must be present. */
    public static Object g(Object key, Map map) {
        Object value = map.get(key);
        if (value == null) {
            throw new java.util.NoSuchElementException("Key " + key + " is missing in the map.");
        }
        return value;
    }

    public static String i(String a, String b) {
        return a + b;
    }

    public static String j(String a, String b, String c) {
        return a + b + c;
    }

    public static String k(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /** Shows the toast with {@code gravity} (48 = top), {@code offsetDp} dp from that edge. */
    public static void p(int offsetDp, Context context, Toast toast, int gravity, int xOffset) {
        toast.setGravity(gravity, xOffset, com.bumptech.glide.e_2.dpToPx(offsetDp, context));
        toast.show();
    }
}
