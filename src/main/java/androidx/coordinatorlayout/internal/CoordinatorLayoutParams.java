/*
 * Layout parameters that add gravity, anchor, keyline, inset-edge and interaction-blocking data to
 * margin parameters, plus an optional CoordinatorBehavior. The XML constructor reads these from
 * styled attributes, builds the behavior from a class name by reflection while caching
 * constructors per thread, and then tells the behavior it is attached. The other constructors copy
 * only what their superclass copies and set the added fields to their defaults.
 */
package androidx.coordinatorlayout.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.attrs.ViewStyleIds;
import files.FileNameUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class CoordinatorLayoutParams extends ViewGroup.MarginLayoutParams {
    public int insetOffsetX;
    public int insetOffsetY;
    public int anchorGravity;
    public int anchorId;
    public View anchorView;
    public CoordinatorBehavior behavior;
    public boolean blockingInteractionAbove;
    public boolean blockingInteractionBelow;
    public int dodgeInsetEdges;
    public View dodgeView;
    /**
     * True whenever the behavior attribute is present, even if it is empty and behavior stays
     * null.
     */
    public boolean hasBehavior;
    public int insetEdge;
    public final Rect insetsRect;
    public int keyline;
    public int layoutGravity;

    /**
     * Mode 0 reports blocking below, mode 1 reports blocking above, and any other mode returns
     * false.
     */
    public boolean isBlockingInteraction(int i) {
        if (i == 0) {
            return this.blockingInteractionBelow;
        }
        if (i != 1) {
            return false;
        }
        return this.blockingInteractionAbove;
    }

    public CoordinatorLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.hasBehavior = false;
        this.layoutGravity = 0;
        this.anchorGravity = 0;
        // keyline and anchorId start at -1, the same value the attribute reads below return when
        // an attribute is absent.
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
        // Attributes are read by index into ViewStyleIds.trackStyleIds, so the indexes used below
        // must match that array's order.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ViewStyleIds.trackStyleIds);
        this.layoutGravity = obtainStyledAttributes.getInteger(0, 0);
        this.anchorId = obtainStyledAttributes.getResourceId(1, -1);
        this.anchorGravity = obtainStyledAttributes.getInteger(2, 0);
        this.keyline = obtainStyledAttributes.getInteger(6, -1);
        this.insetEdge = obtainStyledAttributes.getInt(5, 0);
        this.dodgeInsetEdges = obtainStyledAttributes.getInt(4, 0);
        boolean hasValue = obtainStyledAttributes.hasValue(3);
        this.hasBehavior = hasValue;
        if (hasValue) {
            String string = obtainStyledAttributes.getString(3);
            CoordinatorBehavior parsed;
            if (TextUtils.isEmpty(string)) {
                parsed = null;
            } else {
                // Relative class names are resolved against the app package or the widget package.
                if (string.startsWith(".")) {
                    // For example, ".MyBehavior" in package p.q becomes "p.q.MyBehavior".
                    string = context.getPackageName() + string;
                } else if (string.indexOf(46) < 0) {
                    // Reached only for names with no dot (46 is '.'): a non-empty v is put in
                    // front with a dot, giving v + ".MyBehavior", while an empty v leaves the name
                    // unchanged.
                    String widgetPackage = CoordinatorLayout.WIDGET_PACKAGE_NAME;
                    if (!TextUtils.isEmpty(widgetPackage)) {
                        string = widgetPackage + "." + string;
                    }
                }
                try {
                    ThreadLocal constructors = CoordinatorLayout.sConstructors;
                    // Each thread keeps its own map from class name to constructor, created on
                    // first use, so reflection looks up a class once per thread.
                    Map map = (Map) constructors.get();
                    if (map == null) {
                        map = new HashMap<>();
                        constructors.set(map);
                    }
                    Constructor constructor = (Constructor) map.get(string);
                    if (constructor == null) {
                        // The class is loaded without being initialized; its constructor must
                        // match CoordinatorLayout.w and is then called with the context and
                        // attribute set.
                        constructor = Class.forName(string, false, context.getClassLoader())
                                .getConstructor(CoordinatorLayout.CONSTRUCTOR_PARAMS);
                        constructor.setAccessible(true);
                        map.put(string, constructor);
                    }
                    parsed = (CoordinatorBehavior) constructor.newInstance(context, attributeSet);
                } catch (Exception e) {
                    // Any lookup or construction failure is rethrown unchecked, with the resolved
                    // class name in the message.
                    throw new RuntimeException(FileNameUtil.concat("Could not inflate Behavior subclass ", string), e);
                }
            }
            this.behavior = parsed;
        }
        obtainStyledAttributes.recycle();
        CoordinatorBehavior behavior = this.behavior;
        if (behavior != null) {
            // The behavior is told of its params only after the attributes are read and recycled;
            // an empty name skips this because behavior is null.
            behavior.onAttachedToLayoutParams(this);
        }
    }

    public CoordinatorLayoutParams(CoordinatorLayoutParams coordinatorLayoutParams) {
        // Only the superclass fields are copied; the source's behavior, anchor and gravity
        // settings are not, and start at their defaults.
        super((ViewGroup.MarginLayoutParams) coordinatorLayoutParams);
        this.hasBehavior = false;
        this.layoutGravity = 0;
        this.anchorGravity = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
        this.hasBehavior = false;
        this.layoutGravity = 0;
        this.anchorGravity = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
        this.hasBehavior = false;
        this.layoutGravity = 0;
        this.anchorGravity = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
    }

    public CoordinatorLayoutParams() {
        // -2 for width and height is WRAP_CONTENT in ViewGroup.LayoutParams.
        super(-2, -2);
        this.hasBehavior = false;
        this.layoutGravity = 0;
        this.anchorGravity = 0;
        this.keyline = -1;
        this.anchorId = -1;
        this.insetEdge = 0;
        this.dodgeInsetEdges = 0;
        this.insetsRect = new Rect();
    }
}
