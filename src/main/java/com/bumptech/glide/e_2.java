package com.bumptech.glide;




import androidx.room.util.TableInfo;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import com.google.android.material.resources.MaterialAttributes;


import com.google.android.gms.ads.AdError;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.CoroutineContext.Key;



import androidx.work.Clock;
import androidx.work.Configuration;





import kotlin.jvm.functions.Function0;


import kotlin.jvm.internal.Intrinsics;


import app.work.PreferenceUtils;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.impl.background.systemjob.SystemJobService;


import kotlin.text.StringsKt;

import com.pellania.calrodor.MainActivity;

import androidx.appcompat.app.AppCompatActivity;

import androidx.navigation.NavController;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import androidx.core.graphics.PathParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import app.blur.ActionCallbackWrapper;
import app.blur.AppConfig;
import app.blur.CallbackWrapper;
import app.blur.HideOnAnimationEndListener;
import app.blur.ViewHeightUpdater;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.ui.BaseDialogFragment;
import app.ui.ConfirmDialogFragment;

/**
 * Only the abstract hooks below need a subclass; every other member is static and is called
 * without an instance.
 */
public abstract class e_2 {

    /** Step of the stored region-centre times, in milliseconds. */
    public static final int TIME_STEP_MS = 100;

    /** Orders map entries by their (Comparable) keys. */
    static final class EntryKeyComparator implements java.util.Comparator<Object> {
        @Override
        @SuppressWarnings("unchecked")
        public int compare(Object a, Object b) {
            return ((Comparable<Object>) ((Map.Entry) a).getKey()).compareTo(((Map.Entry) b).getKey());
        }
    }

    /**
     * Both factories differ only in the domain string given to AdError, and both
     * always pass null as the last argument.
     */
    public static AdError createMintegralAdapterInfo(int code, String message) {
        return new AdError(code, message, "com.google.ads.mediation.mintegral", null);
    }

    public static AdError createMbridgeAdapterInfo(int code, String message) {
        return new AdError(code, message, "com.mbridge.msdk", null);
    }

    /**
     * Zero passes; only negative values throw, and the exception carries no message.
     */
    public static void checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Nothing is returned, so callers keep using their own reference after the check.
     */
    public static void requireNonNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * The abstract members form the per-view contract; the transformation and filter methods take
     * a current value and return a value of the same type.
     */
    public abstract boolean isEnabled();

    public abstract void setAllCaps(boolean allCaps);

    public abstract void setEnabled(boolean enabled);

    public abstract TransformationMethod applyTransformationMethod(TransformationMethod transformationMethod);

    public abstract InputFilter[] applyInputFilters(InputFilter[] inputFilters);

    /**
     * Both ends are checked, so "path(M0,0 L1,1)" matches "path" while "xpath(...)" or an unclosed
     * "path(" do not; the text inside the parentheses is not validated.
     */
    public static boolean isFunctionCall(String input, String functionName) {
        return input.startsWith(functionName.concat("(")) && input.endsWith(")");
    }

    /**
     * A null list is replaced by a fresh one and a null array adds nothing, so the result is never
     * null; elements are appended after any already in the list, and getString turns a number such
     * as 5 into "5".
     */
    public static List jsonArrayToStringList(JSONArray jsonArray, ArrayList list) throws JSONException {
        if (list == null) {
            list = new ArrayList<>();
        }
        if (jsonArray != null) {
            int i = 0;
            while (i < jsonArray.length()) {
                list.add(jsonArray.getString(i));
                i += 1;
            }
        }
        return list;
    }

    /**
     * The reader must be positioned at BEGIN_OBJECT; nested values recurse through readJsonArray
     * and this method. Every number is read with nextDouble, so 3 comes back as 3.0, and a JSON
     * null token throws IllegalStateException because NULL matches none of the branches.
     */
    public static JSONObject readJsonObject(JsonReader reader) throws IOException, JSONException {
        JSONObject jsonObject = new JSONObject();
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            JsonToken peek = reader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(peek)) {
                jsonObject.put(name, readJsonArray(reader));
            } else if (JsonToken.BEGIN_OBJECT.equals(peek)) {
                jsonObject.put(name, readJsonObject(reader));
            } else if (JsonToken.BOOLEAN.equals(peek)) {
                jsonObject.put(name, reader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(peek)) {
                jsonObject.put(name, reader.nextDouble());
            } else {
                if (!JsonToken.STRING.equals(peek)) {
                    throw new IllegalStateException("unexpected json token: " + peek);
                }

                jsonObject.put(name, reader.nextString());
            }
        }

        reader.endObject();
        return jsonObject;
    }

    /**
     * Mirrors readJsonObject for arrays, with the same double-only numbers and the same rejection
     * of null elements; the reader must be at BEGIN_ARRAY.
     */
    public static JSONArray readJsonArray(JsonReader reader) throws IOException, JSONException {
        JSONArray jsonArray = new JSONArray();
        reader.beginArray();

        while (reader.hasNext()) {
            JsonToken peek = reader.peek();
            if (JsonToken.BEGIN_ARRAY.equals(peek)) {
                jsonArray.put(readJsonArray(reader));
            } else if (JsonToken.BEGIN_OBJECT.equals(peek)) {
                jsonArray.put(readJsonObject(reader));
            } else if (JsonToken.BOOLEAN.equals(peek)) {
                jsonArray.put(reader.nextBoolean());
            } else if (JsonToken.NUMBER.equals(peek)) {
                jsonArray.put(reader.nextDouble());
            } else {
                if (!JsonToken.STRING.equals(peek)) {
                    throw new IllegalStateException("unexpected json token: " + peek);
                }

                jsonArray.put(reader.nextString());
            }
        }

        reader.endArray();
        return jsonArray;
    }

    /**
     * Nested objects and arrays reuse the writer returned by name(), so the key is written just
     * before them. Any other value, including JSONObject.NULL, raises JSONException, which is
     * wrapped in IOException so callers handle one failure type; in that case the writer is left
     * inside an unfinished object.
     */
    public static void writeJsonObject(JsonWriter jsonWriter, JSONObject jsonObject) throws IOException {
        try {
            jsonWriter.beginObject();
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    jsonWriter.name(key).value((String) value);
                } else if (value instanceof Number) {
                    jsonWriter.name(key).value((Number) value);
                } else if (value instanceof Boolean) {
                    jsonWriter.name(key).value((Boolean) value);
                } else if (value instanceof JSONObject) {
                    writeJsonObject(jsonWriter.name(key), (JSONObject) value);
                } else {
                    if (!(value instanceof JSONArray)) {
                        throw new JSONException("unable to write field: " + value);
                    }

                    writeJsonArray(jsonWriter.name(key), (JSONArray) value);
                }
            }

            jsonWriter.endObject();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Uses the same type dispatch as writeJsonObject but writes no names, and emits elements in
     * index order.
     */
    public static void writeJsonArray(JsonWriter jsonWriter, JSONArray jsonArray) throws IOException {
        try {
            jsonWriter.beginArray();
            int i = 0;

            while (i < jsonArray.length()) {
                Object value = jsonArray.get(i);
                if (value instanceof String) {
                    jsonWriter.value((String) value);
                } else if (value instanceof Number) {
                    jsonWriter.value((Number) value);
                } else if (value instanceof Boolean) {
                    jsonWriter.value((Boolean) value);
                } else if (value instanceof JSONObject) {
                    writeJsonObject(jsonWriter, (JSONObject) value);
                } else {
                    if (!(value instanceof JSONArray)) {
                        throw new JSONException("unable to write field: " + value);
                    }

                    writeJsonArray(jsonWriter, (JSONArray) value);
                }

                ++i;
            }

            jsonWriter.endArray();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * Expects the reader at BEGIN_ARRAY; nextString also accepts numbers and returns their text,
     * while booleans, nulls, arrays or objects throw IllegalStateException.
     */
    public static ArrayList<String> readStringList(JsonReader jsonReader) throws IOException {
        ArrayList<String> list = new ArrayList<>();
        jsonReader.beginArray();

        while (jsonReader.hasNext()) {
            list.add(jsonReader.nextString());
        }

        jsonReader.endArray();
        return list;
    }

    /**
     * Turns a theme attribute into an interpolator in one of three ways. An unresolved attribute
     * gives the fallback. A cubic-bezier(...) or path(...) string is built into a
     * PathInterpolator. Any other string value is loaded as an interpolator resource through its
     * resourceId. Values of a non-string type throw.
     */
    public static TimeInterpolator resolveMotionEasing(Context context, int attrRes, Interpolator fallback) {
        TimeInterpolator interpolator;
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attrRes, typedValue, true)) {
            interpolator = fallback;
        } else if (typedValue.type != 3) {
            throw new IllegalArgumentException("Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes.");
        } else {
            String easing = String.valueOf(typedValue.string);
            if (isFunctionCall(easing, "cubic-bezier") || isFunctionCall(easing, "path")) {
                if (isFunctionCall(easing, "cubic-bezier")) {
                    // Worked example: "cubic-bezier(0.2, 0, 0, 1)" loses its 13-character prefix
                    // and the closing parenthesis, leaving "0.2, 0, 0, 1". That splits into four
                    // pieces, and Float.parseFloat tolerates the spaces because it trims its
                    // input.
                    String[] points = easing.substring("cubic-bezier".length() + 1, easing.length() - 1).split(",");
                    if (points.length != 4) {
                        throw new IllegalArgumentException("Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: " + points.length);
                    }
                    float x1 = parseControlPoint(points, 0);
                    float y1 = parseControlPoint(points, 1);
                    float x2 = parseControlPoint(points, 2);
                    float y2 = parseControlPoint(points, 3);
                    return new PathInterpolator(x1, y1, x2, y2);
                }
                if (isFunctionCall(easing, "path")) {
                    // The text between "path(" and ")" is parsed into a Path by PathDataParser;
                    // malformed path data fails inside that parser.
                    return new PathInterpolator(PathParser.createPathFromPathData(easing.substring("path".length() + 1, easing.length() - 1)));
                }
                throw new IllegalArgumentException("Invalid motion easing type: ".concat(easing));
            }
            // Strings in neither function form are treated as an interpolator reference and loaded
            // through typedValue.resourceId.
            return AnimationUtils.loadInterpolator(context, typedValue.resourceId);
        }
        return interpolator;
    }

    /**
     * Every control point, the y values included, must lie in [0, 1], so "1.5" throws here, and
     * non-numeric text throws NumberFormatException from parseFloat.
     */
    public static float parseControlPoint(String[] strArr, int position) {
        float value = Float.parseFloat(strArr[position]);
        if (value < 0.0f || value > 1.0f) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + value);
        }
        return value;
    }

    /**
     * The returned list is immutable and holds exactly one element, which may itself be null.
     */
    public static List toSingletonList(Object value) {
        List singletonList = Collections.singletonList(value);
        Intrinsics.checkNotNullExpressionValue(singletonList, "singletonList(...)");
        return singletonList;
    }

    /**
     * Math.round(NaN) would quietly give 0, so NaN is rejected; infinities still clamp to
     * Integer.MAX_VALUE or MIN_VALUE, 2.5f rounds to 3, and -2.5f rounds to -2.
     */
    public static int roundToInt(float f) {
        if (Float.isNaN(f)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(f);
    }

    /**
     * Produces compact text such as "[1,2,3]"; an empty array gives "[]".
     */
    public static final String intArrayToJson(int[] input) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        JSONArray jsonArray = new JSONArray();
        for (int element : input) {
            jsonArray.put(element);
        }
        String jsonArrayToString = jsonArray.toString();
        Intrinsics.checkNotNullExpressionValue(jsonArrayToString, "toString(...)");
        return jsonArrayToString;
    }

    /**
     * Reverses intArrayToJson by passing each element through getString and parseInt, so
     * "[1,\"2\"]" works but 2.5 or a null element throws NumberFormatException. The catch passes
     * every failure unchanged through rethrow, so a JSONException from malformed text reaches the
     * caller although none is declared.
     */
    public static final int[] parseIntArrayJson(String input) {
        try {
            Intrinsics.checkNotNullParameter(input, "<this>");
            JSONArray jsonArray = new JSONArray(input);
            int[] result = new int[jsonArray.length()];
            int length = result.length;
            for (int i = 0; i < length; i++) {
                String stringValue = jsonArray.getString(i);
                Intrinsics.checkNotNullExpressionValue(stringValue, "getString(...)");
                result[i] = Integer.parseInt(stringValue);
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Each float is widened to double before storing, so 0.1f is written as 0.10000000149011612
     * rather than 0.1.
     */
    public static final String floatArrayToJson(float[] input) {
        try {
            Intrinsics.checkNotNullParameter(input, "<this>");
            JSONArray jsonArray = new JSONArray();
            for (float element : input) {
                jsonArray.put((double) element);
            }
            String jsonArrayToString = jsonArray.toString();
            Intrinsics.checkNotNullExpressionValue(jsonArrayToString, "toString(...)");
            return jsonArrayToString;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Float.parseFloat narrows the widened doubles back, so the output of floatArrayToJson
     * round-trips exactly; failures propagate unchanged as in parseIntArrayJson.
     */
    public static final float[] parseFloatArrayJson(String input) {
        try {
            Intrinsics.checkNotNullParameter(input, "<this>");
            JSONArray jsonArray = new JSONArray(input);
            float[] result = new float[jsonArray.length()];
            int length = result.length;
            for (int i = 0; i < length; i++) {
                String stringValue = jsonArray.getString(i);
                Intrinsics.checkNotNullExpressionValue(stringValue, "getString(...)");
                result[i] = Float.parseFloat(stringValue);
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Joins the edges with ';' in left, top, right, bottom order, for example
     * "0.0;10.5;100.0;200.0", which is the order parseRectF reads back.
     */
    public static final String rectToString(RectF input) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        return input.left + ";" + input.top + ";" + input.right + ";" + input.bottom;
    }

    /**
     * Needs at least four ';'-separated numbers; extra pieces are ignored, while fewer make
     * parts.get fail.
     */
    public static final RectF parseRectF(String input) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        List<String> parts = StringsKt.split(input, new String[]{";"}, false, 0);
        return new RectF(Float.parseFloat(parts.get(0)), Float.parseFloat(parts.get(1)), Float.parseFloat(parts.get(2)), Float.parseFloat(parts.get(3)));
    }

    /**
     * Uses the same format as rectToString with two values, for example "3.0;4.5".
     */
    public static final String pointToString(PointF input) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        return input.x + ";" + input.y;
    }

    /**
     * Reads x and then y; anything after the second piece is ignored.
     */
    public static final PointF parsePointF(String input) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        List<String> parts = StringsKt.split(input, new String[]{";"}, false, 0);
        return new PointF(Float.parseFloat(parts.get(0)), Float.parseFloat(parts.get(1)));
    }

    /**
     * Undoes encodeCharEscape in two steps, 37 being the code of '%'. First, "%" followed by the
     * escaped char's code becomes the char. Then "%37" becomes "%". For ';' (code 59), "a%59b%37c"
     * becomes "a;b%37c" and then "a;b%c".
     */
    public static final String decodeCharEscape(String input, char escapeChar) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        return StringsKt.replace(StringsKt.replace(input, "%" + ((int) escapeChar), String.valueOf(escapeChar), false), "%37", "%", false);
    }

    /**
     * '%' is escaped before the chosen char, so the '%' signs added for that char are not escaped
     * a second time; for ';', "a;b%c" becomes "a;b%37c" and then "a%59b%37c".
     */
    public static final String encodeCharEscape(String input, char escapeChar) {
        Intrinsics.checkNotNullParameter(input, "<this>");
        return StringsKt.replace(StringsKt.replace(input, "%", "%37", false), String.valueOf(escapeChar), "%" + ((int) escapeChar), false);
    }

    /**
     * Returns data only for a resolved value of type 16 (TypedValue.TYPE_INT_DEC); a missing
     * attribute or a value of any other type, hex integers included, gives the fallback.
     */
    public static int resolveIntAttr(Context context, int attrRes, int fallback) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrRes);
        return (typedValue == null || typedValue.type != 16) ? fallback : typedValue.data;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable ex) throws T {
        // After erasure the cast to T is unchecked, so the original throwable leaves as is; the
        // RuntimeException return type only lets callers write throw rethrow(e).
        throw (T) ex;
    }

    // Loads the named class reflectively; no instance is accepted as a GlideModule, so this always throws.
    public static void instantiateGlideModule(String className) {
        Class<?> clazz;
        Object module;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class becomes IllegalArgumentException, while every constructor failure
            // below becomes a RuntimeException through throwModuleInstantiationError.
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        try {
            module = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException instantiationException) {
            throwModuleInstantiationError(clazz, instantiationException);
            // The helper never returns, so this throw is never reached; it ends the path so that
            // module counts as assigned after the try.
            throw null;
        } catch (IllegalAccessException illegalAccessException) {
            throwModuleInstantiationError(clazz, illegalAccessException);
            throw null;
        } catch (NoSuchMethodException noSuchMethodException) {
            throwModuleInstantiationError(clazz, noSuchMethodException);
            throw null;
        } catch (InvocationTargetException invocationTargetException) {
            throwModuleInstantiationError(clazz, invocationTargetException);
            throw null;
        }
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }

    /**
     * Always throws, naming the class and keeping the reflective failure as the cause.
     */
    public static void throwModuleInstantiationError(Class cls, ReflectiveOperationException reflectiveOperationException) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, reflectiveOperationException);
    }

    /**
     * getJSONObject throws both for a missing key and for a value that is not an object. In both
     * cases a new empty object is stored under the key, replacing any non-object value there. The
     * returned object is the one held by the parent, so later puts on it show up in the parent.
     */
    public static JSONObject getOrCreateJsonObject(String key, JSONObject object) throws JSONException {
        try {
            return object.getJSONObject(key);
        } catch (JSONException e) {
            JSONObject newObject = new JSONObject();
            object.put(key, newObject);
            return newObject;
        }
    }

    /**
     * An empty context yields the element itself; otherwise the element is combined with the
     * existing context by folding it with a FoldFunction.
     */
    public static CoroutineContext combineContext(Element element, CoroutineContext coroutineContext) {
        Intrinsics.checkNotNullParameter(coroutineContext, "context");
        return coroutineContext == EmptyCoroutineContext.INSTANCE ? element : element.plus(coroutineContext);
    }

    /**
     * A lone element acts as a context holding only itself: lookup returns it when the key matches
     * and null for any other key.
     */
    public static Element getElementByKey(Element element, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        if (Intrinsics.areEqual(element.getKey(), key)) {
            return element;
        }
        return null;
    }

    /**
     * Removing the element's own key leaves the empty context; any other key leaves the element
     * unchanged.
     */
    public static CoroutineContext minusKey(Element element, Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
    }

    public static final TableInfo.Index readIndexInfo(SQLiteConnection db, String indexName, boolean unique) {
        SQLiteStatement cursor = db.prepare("PRAGMA index_xinfo(`" + indexName + "`)");
        TableInfo.Index indexInfo;
        try {
            int seqnoIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "seqno");
            int cidIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "cid");
            int nameIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "name");
            int descIndex = androidx.room.util.SQLiteStatementUtil.getColumnIndex(cursor, "desc");
            if (seqnoIndex != -1 && cidIndex != -1 && nameIndex != -1 && descIndex != -1) {
                LinkedHashMap columnsMap = new LinkedHashMap();
                LinkedHashMap ordersMap = new LinkedHashMap();
                while (cursor.step()) {
                    // In index_xinfo the rowid and expression entries carry negative cid values,
                    // so only real table columns are kept.
                    if (((int) cursor.getLong(cidIndex)) >= 0) {
                        int seqno = (int) cursor.getLong(seqnoIndex);
                        String column = cursor.getText(nameIndex);
                        // A positive desc flag marks a descending column, and 0 marks an ascending
                        // one.
                        String order = cursor.getLong(descIndex) > 0 ? "DESC" : "ASC";
                        // Both maps use seqno as the key, so after the same sort the column list
                        // and the order list line up position by position.
                        columnsMap.put(seqno, column);
                        ordersMap.put(seqno, order);
                    }
                }
                // The entries are reordered by EntryKeyComparator before their values are copied
                // out, rather than kept in the cursor's row order.
                Iterable sortedColumns = (Iterable) CollectionsKt.sortedWith((Iterable) columnsMap.entrySet(), new EntryKeyComparator());
                ArrayList columnList = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedColumns, 10));
                for (Map.Entry entry : (Iterable<Map.Entry>) sortedColumns) {
                    columnList.add((String) entry.getValue());
                }
                List columns = CollectionsKt.toList(columnList);
                Iterable sortedOrders = (Iterable) CollectionsKt.sortedWith((Iterable) ordersMap.entrySet(), new EntryKeyComparator());
                ArrayList orderList = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedOrders, 10));
                for (Map.Entry entry : (Iterable<Map.Entry>) sortedOrders) {
                    orderList.add((String) entry.getValue());
                }
                List orders = CollectionsKt.toList(orderList);
                indexInfo = new TableInfo.Index(indexName, unique, columns, orders);
            } else {
                indexInfo = null;
            }
        } catch (Throwable e) {
            // Rethrowing inside try/finally closes the cursor with the failure attached and then
            // lets the original error reach the caller.
            try {
                throw e;
            } finally {
                kotlin.jdk7.AutoCloseableKt.closeFinally(cursor, e);
            }
        }
        kotlin.jdk7.AutoCloseableKt.closeFinally(cursor, null);
        return indexInfo;
    }

    /**
     * Disables the view at once so it takes no input while it shrinks. ViewHeightUpdater receives
     * the height read at call time and a fraction animating from 1 to 0 over 200 ms. Visibility is
     * not changed here.
     */
    public static void collapse(View view) {
        int height = view.getLayoutParams().height;
        view.setEnabled(false);
        ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);
        animator.addUpdateListener(new ViewHeightUpdater(view, height, 1));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200L);
        animator.start();
    }

    /**
     * clearAnimation drops any running fade, so a repeated call starts again from fully opaque.
     * The view is disabled before fading, and onEnd is handed to the listener. The animation is
     * attached with setAnimation; start is not called here.
     */
    public static final void fadeOut(View view, Function0 onEnd) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.clearAnimation();
        view.setEnabled(false);
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200L);
        animation.setAnimationListener(new HideOnAnimationEndListener(view, onEnd));
        view.setAnimation(animation);
    }

    // Follows the given key path and returns the object that holds the last key.
    public static JSONObject getNestedObject(JSONObject object, String[] path) {
        // For the path {"a","b","c"}, the loop follows "a" and then "b" and returns the object
        // under "b". An empty or one-element path returns the input itself, and a missing or
        // non-object step gives null.
        for (int i = 0; i < path.length - 1; i++) {
            if (object == null) {
                return null;
            }
            object = object.optJSONObject(path[i]);
        }
        return object;
    }

    // Rotates the point around (centerX, centerY).
    public static final void rotateAround(PointF point, float centerX, float centerY, float angle) {
        Intrinsics.checkNotNullParameter(point, "<this>");
        // angle is in radians and is subtracted from the point's polar angle. For example, (1,0)
        // around the origin with angle π/2 ends near (0,-1), which lies above the centre when y
        // grows downward. The point is changed in place.
        float deltaX = point.x - centerX;
        double deltaY = point.y - centerY;
        double deltaXDouble = deltaX;
        float newAngle = (float) Math.atan2(deltaY, deltaXDouble) - angle;
        float radius = (float) Math.hypot(deltaXDouble, deltaY);
        double newAngleDouble = newAngle;
        float offsetX = (float) Math.cos(newAngleDouble) * radius;
        float offsetY = (float) Math.sin(newAngleDouble) * radius;
        point.x = centerX + offsetX;
        point.y = centerY + offsetY;
    }

    /**
     * Writes the rotated copy into outPointF and leaves point untouched; passing the same object
     * for both arguments behaves like rotateAround.
     */
    public static final void rotateAroundInto(PointF point, PointF outPointF, float centerX, float centerY, float angle) {
        Intrinsics.checkNotNullParameter(point, "<this>");
        Intrinsics.checkNotNullParameter(outPointF, "outPointF");
        outPointF.set(point);
        rotateAround(outPointF, centerX, centerY, angle);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * write failures are not reported to the caller.
     */
    public static final void putBooleanPref(Context context, String key, boolean value) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Writes through the same preferences as the other put helpers, but the activity gets no null
     * check here.
     */
    public static final void putFloatPref(MainActivity activity, String key, float value) {
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(activity).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * The value comes before the key in this helper, unlike in the other put helpers.
     */
    public static final void putIntPref(Context context, int value, String key) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * A null value is passed to putString, which the SharedPreferences editor treats as removing
     * the key.
     */
    public static final void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceUtils.getPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Visibility 0 is View.VISIBLE; enabling the view undoes the disable done by hideView.
     */
    public static final void showView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setEnabled(true);
        view.setVisibility(0);
    }

    // Reuses an already shown confirmation dialog if there is one.
    public static final void showConfirmationDialog(MainActivity activity, String title, String message, String positiveText,
            String negativeText, Function0 onPositive, Function0 onNegative, Function0 onCancel, boolean cancelable) {
        // Fragments are looked up by the shared "ConfirmationDialog" tag. A fragment with that tag
        // but of another type is ignored, and a new dialog is shown beside it.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("ConfirmationDialog");
        ConfirmDialogFragment existing;
        if (fragment instanceof ConfirmDialogFragment) {
            existing = (ConfirmDialogFragment) fragment;
        } else {
            existing = null;
        }
        ConfirmDialogFragment dialogFragment;
        if (existing == null) {
            dialogFragment = new ConfirmDialogFragment();
        } else {
            dialogFragment = existing;
        }
        dialogFragment.setCancelable(cancelable);
        // A reused fragment's live Dialog was built with the old cancelable flag, so it is updated
        // directly; for a new fragment getDialog is null until it is shown.
        Dialog dialog = dialogFragment.getDialog();
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        dialogFragment.positiveText = positiveText;
        dialogFragment.negativeText = negativeText;
        dialogFragment.title = title;
        dialogFragment.message = message;
        // All three callbacks are replaced every time, so a reused dialog drops the actions of
        // whoever showed it first; null actions are wrapped as well.
        dialogFragment.onPositive = new ActionCallbackWrapper(1, onPositive);
        dialogFragment.onNegative = new CallbackWrapper(0, onNegative);
        dialogFragment.onCancel = new CallbackWrapper(1, onCancel);
        // A reused fragment is already added, so it is only updated here and not shown a second
        // time.
        if (existing == null) {
            dialogFragment.show(activity.getSupportFragmentManager(), "ConfirmationDialog");
        }
    }

    // The bits of mask select which arguments take their default value.
    public static void showConfirmationDialogDefault(MainActivity activity, Integer titleRes, Integer messageRes,
            Integer positiveRes, Integer negativeRes, Function0 onPositive, Function0 onNegative, Function0 onCancel,
            int mask) {
        // Mask bits read here: 1 drops the title, 4 and 8 swap in the default positive and
        // negative text resources, and 0x20 and 0x40 drop the negative and cancel actions. Bit
        // 0x80 makes the dialog cancelable, which is false otherwise. Bits 2 and 0x10 are never
        // read, so messageRes and onPositive are always used as given, and messageRes must not be
        // null.
        String noTitle = null;
        Integer title;
        if ((mask & 1) != 0) {
            title = null;
        } else {
            title = titleRes;
        }
        // Without bit 4 or 8 the caller's positiveRes or negativeRes is used as given and must be
        // non-null, because intValue is called on it below.
        Integer positive = (mask & 4) != 0 ? Integer.valueOf(2132017896) : positiveRes;
        Integer negative = (mask & 8) != 0 ? Integer.valueOf(2132017700) : negativeRes;
        Function0 negativeAction = (mask & 0x20) != 0 ? null : onNegative;
        Function0 cancelAction = (mask & 0x40) != 0 ? null : onCancel;
        boolean cancelable = (mask & 0x80) != 0;
        showConfirmationDialog(activity, title != null ? activity.getString(title.intValue()) : noTitle,
                activity.getString(messageRes.intValue()), activity.getString(positive.intValue()),
                activity.getString(negative.intValue()), onPositive, negativeAction, cancelAction, cancelable);
    }

    /**
     * Shows an untitled, non-cancelable dialog with the same default button texts that bits 4 and
     * 8 select, and with no negative or cancel actions.
     */
    public static void showConfirmationMessage(MainActivity activity, String message, Function0 onPositive) {
        showConfirmationDialog(activity, null, message, activity.getString(2132017896), activity.getString(2132017700), onPositive, null, null, false);
    }

    /**
     * The dialog is added under the caller's tag without looking for an existing fragment that
     * already uses that tag.
     */
    public static final void showDialog(MainActivity activity, BaseDialogFragment dialogFragment, String tag) {
        dialogFragment.show(activity.getSupportFragmentManager(), tag);
    }

    /**
     * Always creates a new fragment, even when one tagged "ConfirmationDialog" is already showing,
     * unlike showConfirmationDialog; the title and cancel settings keep the fragment's own
     * defaults.
     */
    public static final void showNewConfirmationDialog(MainActivity activity, int messageRes, Function0 onPositive) {
        String message = activity.getString(messageRes);
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.positiveText = activity.getString(2132017896);
        dialogFragment.negativeText = activity.getString(2132017700);
        dialogFragment.message = message;
        dialogFragment.onPositive = new ActionCallbackWrapper(2, onPositive);
        dialogFragment.show(activity.getSupportFragmentManager(), "ConfirmationDialog");
    }

    /**
     * Enables the view first and makes it visible after starting the 0-to-1 animation;
     * ViewHeightUpdater receives the layout height read before any change.
     */
    public static final void expand(View view) {
        view.setEnabled(true);
        int height = view.getLayoutParams().height;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.addUpdateListener(new ViewHeightUpdater(view, height, 0));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(200L);
        animator.start();
        view.setVisibility(0);
    }

    // Reuses an already shown final alert dialog if there is one.
    public static final void showFinalAlertDialog(AppCompatActivity activity, String title, String message, Function0 onPositive) {
        // Follows the same reuse rule as showConfirmationDialog under the "FinalAlertDialog" tag.
        // Only the positive button text is set, so a reused fragment keeps any negative text it
        // already had.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("FinalAlertDialog");
        ConfirmDialogFragment existing;
        if (fragment instanceof ConfirmDialogFragment) {
            existing = (ConfirmDialogFragment) fragment;
        } else {
            existing = null;
        }
        ConfirmDialogFragment dialogFragment;
        if (existing == null) {
            dialogFragment = new ConfirmDialogFragment();
        } else {
            dialogFragment = existing;
        }
        dialogFragment.positiveText = activity.getString(2132017725);
        dialogFragment.title = title;
        dialogFragment.message = message;
        dialogFragment.onPositive = new ActionCallbackWrapper(0, onPositive);
        if (existing == null) {
            dialogFragment.show(activity.getSupportFragmentManager(), "FinalAlertDialog");
        }
    }

    /**
     * Takes the message before the condition; a true condition returns silently.
     */
    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Bit 1 drops the title and bit 4 drops onPositive; the message resource is always looked up
     * and must not be null.
     */
    public static void showFinalAlertDialogDefault(MainActivity activity, Integer titleRes, Integer messageRes, Function0 onPositive, int mask) {
        String noTitle = null;
        if ((mask & 1) != 0) {
            titleRes = null;
        }
        Function0 positiveAction = (mask & 4) != 0 ? null : onPositive;
        showFinalAlertDialog(activity, titleRes != null ? activity.getResources().getString(titleRes.intValue()) : noTitle,
                activity.getResources().getString(messageRes.intValue()), positiveAction);
    }

    /**
     * Bit 1 drops the title; no positive action is ever attached.
     */
    public static void showFinalAlertDialogText(AppCompatActivity activity, String title, String message, int mask) {
        showFinalAlertDialog(activity, (mask & 1) != 0 ? null : title, message, null);
    }

    /**
     * Delegates to showView or hideView, so hiding also disables the view and removes it from
     * layout.
     */
    public static final void setViewShown(View view, boolean shown) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        if (shown) {
            showView(view);
            return;
        }
        hideView(view);
    }

    /**
     * Mask 237 is binary 11101101, which sets bits 1, 4, 8, 0x20, 0x40 and 0x80. The result is no
     * title, default button texts, no negative or cancel actions, and a cancelable dialog; none of
     * the null arguments is read.
     */
    public static final void showConfirmationForResource(MainActivity activity, int messageRes, Function0 onPositive) {
        showConfirmationDialogDefault(activity, null, messageRes, null, null, onPositive, null, null, 237);
    }

    /**
     * Makes the view visible and enabled before the 0-to-1 fade so it can be seen while animating;
     * clearAnimation replaces any fade still running.
     */
    public static final void fadeIn(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.clearAnimation();
        view.setVisibility(0);
        view.setEnabled(true);
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(200L);
        view.setAnimation(animation);
    }

    public static final void disableView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // An alpha of 0.25 marks the disabled state; enableView restores full opacity.
        view.setAlpha(0.25F);
        view.setEnabled(false);
    }

    /**
     * The product is truncated, not rounded: 10 dp at density 2.75 gives 27.5, which returns 27.
     */
    public static final int dpToPx(int dp, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Applies the same truncation to fractional dp values, without the null check.
     */
    public static final int floatDpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    // Rounds up to the next multiple of 1024.
    public static final int alignTo1024(int value) {
        // For example, 1500 becomes 1024 + 1024 = 2048, while 2048 stays unchanged. Integer
        // division truncates toward zero, so -100 gives 1024. Values above 2147482624 overflow to
        // a negative result.
        if (value % 1024 == 0) {
            return value;
        }
        return value / 1024 * 1024 + 1024;
    }

    public static final void enableView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setAlpha(1.0F);
        view.setEnabled(true);
    }

    public static final float radiansToDegrees(float radians) {
        // Negative inputs are shifted by 2π first, so -π/2 gives 270 and π gives 180. Results
        // above 360 are reduced modulo 360, but exactly 2π stays at 360, and inputs below -2π stay
        // negative.
        float degrees = (radians < 0.0F ? (float) ((radians + 6.283185307179586) / 3.141592653589793) : (float) (radians / 3.141592653589793))
                * 180.0F;
        return degrees > 360.0F ? degrees % 360.0F : degrees;
    }

    // Converts seconds to milliseconds, rounded down to a multiple of the configured step.
    public static final int toSteppedMillis(float seconds) {
        // With a step of 100, 1.2345 s gives 1234 ms after the cast and 1200 after the integer
        // divide and multiply; a step of 0 throws ArithmeticException. The multiply by 1000
        // happens in float, so large inputs may lose precision before truncation.
        int step = TIME_STEP_MS;
        return (int) (seconds * 1000) / step * step;
    }

    public static final NavController findNavController(Fragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        // Walks up from the fragment itself. Each level is accepted if it is a NavHostFragment, or
        // if the primary navigation fragment of the manager holding it is one.
        for (Fragment current = fragment; current != null; current = current.getParentFragment()) {
            if (current instanceof NavHostFragment) {
                return ((NavHostFragment) current).getNavController();
            }
            Fragment primaryNavigation = current.getParentFragmentManager().getPrimaryNavigationFragment();
            if (primaryNavigation instanceof NavHostFragment) {
                return ((NavHostFragment) primaryNavigation).getNavController();
            }
        }
        // With no host in the hierarchy, the controller is looked up from the fragment's view,
        // then, for a DialogFragment, from its window's decor view; this method throws only when
        // neither view exists.
        View view = fragment.getView();
        if (view != null) {
            return androidx.navigation.Navigation.findNavController(view);
        }
        boolean isDialogFragment = fragment instanceof DialogFragment;
        View decorView = null;
        DialogFragment dialogFragment;
        if (isDialogFragment) {
            dialogFragment = (DialogFragment) fragment;
        } else {
            dialogFragment = null;
        }
        if (dialogFragment != null) {
            Dialog dialog = dialogFragment.getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    decorView = window.getDecorView();
                }
            }
        }
        if (decorView == null) {
            throw new IllegalStateException("Fragment " + fragment + " does not have a NavController set");
        }
        return androidx.navigation.Navigation.findNavController(decorView);
    }

    public static final PointF getCenter(RectF rect) {
        Intrinsics.checkNotNullParameter(rect, "<this>");
        return new PointF(rect.centerX(), rect.centerY());
    }

    public static final void getCenterInto(RectF rect, PointF outPointF) {
        Intrinsics.checkNotNullParameter(rect, "<this>");
        Intrinsics.checkNotNullParameter(outPointF, "outPointF");
        outPointF.set(rect.centerX(), rect.centerY());
    }

    // Ids that are not resource ids are returned as plain numbers.
    public static String getResourceName(Context context, int id) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Ids up to 16777215 have no bits above the low 24, so they skip the lookup and come back
        // as decimal text; larger ids that the host resources do not know fall back to the number
        // too.
        if (id <= 16777215) {
            return String.valueOf(id);
        }
        try {
            String resourceName = context.getResources().getResourceName(id);
            Intrinsics.checkNotNull(resourceName);
            return resourceName;
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        }
    }

    public static final Display getActivityDisplay(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        // From API 30 the display comes from Activity.getDisplay, and checkNotNull throws if that
        // returns null; earlier releases use the window manager's default display.
        if (Build.VERSION.SDK_INT >= 30) {
            Display display = activity.getDisplay();
            Intrinsics.checkNotNull(display);
            return display;
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        Intrinsics.checkNotNullExpressionValue(defaultDisplay, "getDefaultDisplay(...)");
        return defaultDisplay;
    }

    // Arrays take their element type from the first non-null element.
    public static Bundle jsonToBundle(JSONObject object) {
        // A null object gives null. Boolean, Double, Integer and Long each map to their own Bundle
        // type. A key with an explicit JSON null arrives as JSONObject.NULL and ends at the
        // unsupported-type warning. Empty arrays are skipped without any warning.
        if (object == null) {
            return null;
        }
        Iterator<String> keys = object.keys();
        Bundle bundle = new Bundle();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            if (value != null) {
                if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                    continue;
                }
                if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                    continue;
                }
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                    continue;
                }
                if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                    continue;
                }
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                    continue;
                }
                if (value instanceof JSONArray) {
                    JSONArray array = (JSONArray) value;
                    if (array.length() != 0) {
                        int length = array.length();
                        int index = 0;
                        Object first = null;
                        // The search stops at the first non-null element; an array of only nulls
                        // logs a warning and its key is left out of the Bundle.
                        for (int i = 0; first == null && i < length; i++) {
                            if (!array.isNull(i)) {
                                first = array.opt(i);
                            } else {
                                first = null;
                            }
                        }
                        if (first == null) {
                            Log.w("Ads", "Expected JSONArray with at least 1 non-null element for key:"
                                    .concat(String.valueOf(key)));
                            continue;
                        }
                        // Every element is converted by the first element's type. For [null, 1,
                        // "x"] the first non-null element is 1, so the key gets the double array
                        // [NaN, 1.0, NaN], because optDouble yields NaN where no number can be
                        // read. Boolean arrays use false in the same way.
                        if (first instanceof JSONObject) {
                            Bundle[] bundles = new Bundle[length];
                            for (; index < length; index++) {
                                // Nested objects become nested Bundles in a Parcelable array; null
                                // positions stay null, and non-object elements also become null
                                // because optJSONObject returns null and jsonToBundle maps null to
                                // null.
                                bundles[index] = !array.isNull(index) ? jsonToBundle(array.optJSONObject(index)) : null;
                            }
                            bundle.putParcelableArray(key, bundles);
                            continue;
                        }
                        if (first instanceof Number) {
                            double[] doubles = new double[array.length()];
                            for (; index < length; index++) {
                                doubles[index] = array.optDouble(index);
                            }
                            bundle.putDoubleArray(key, doubles);
                            continue;
                        }
                        if (first instanceof CharSequence) {
                            String[] strings = new String[length];
                            for (; index < length; index++) {
                                // String arrays keep nulls at null positions; other elements
                                // become their text through optString.
                                strings[index] = !array.isNull(index) ? array.optString(index) : null;
                            }
                            bundle.putStringArray(key, strings);
                            continue;
                        }
                        if (first instanceof Boolean) {
                            boolean[] booleans = new boolean[length];
                            for (; index < length; index++) {
                                booleans[index] = array.optBoolean(index);
                            }
                            bundle.putBooleanArray(key, booleans);
                            continue;
                        }
                        Log.w("Ads", "JSONArray with unsupported type " + first.getClass().getCanonicalName() + " for key:" + key);
                    }
                    continue;
                }
                if (value instanceof JSONObject) {
                    bundle.putBundle(key, jsonToBundle((JSONObject) value));
                    continue;
                }
                Log.w("Ads", "Unsupported type for key:".concat(String.valueOf(key)));
            }
        }
        return bundle;
    }

    public static final String getStringPref(MainActivity activity, String key, String defaultValue) {
        // Reads the same preferences the put helpers write; defaultValue comes back when the key
        // is absent.
        return PreferenceUtils.getPreferences(activity).getString(key, defaultValue);
    }

    // Values closer to zero than 1e-6 become exactly zero.
    public static final float snapToZero(float value) {
        // For 5e-7 the product is 0.5, below 1, so the result is 0; NaN fails the comparison and
        // passes through unchanged.
        return Math.abs(value) * 1000000 < 1.0F ? 0.0F : value;
    }

    public static final void hideView(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // Visibility 8 is View.GONE, so the view stops taking layout space, and disabling it keeps
        // it from reacting while hidden.
        view.setEnabled(false);
        view.setVisibility(8);
    }
}
