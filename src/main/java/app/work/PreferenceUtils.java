/*
 * The app's one SharedPreferences: every put/get helper (e_2.putBooleanPref, putIntPref, ...)
 * and every direct reader use this file.
 */
package app.work;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(context);
    }
}
