package com.bumptech.glide;

import android.view.View;
import android.view.ViewGroup;

/**
 * The app's view-binding look-up (the generated bindings' ViewBindings.findChildViewById, kept under
 * this library-looking name): the descendant of {@code rootView} with {@code id}, or null.
 */
public final class f_2 {

    private f_2() {
    }

    public static View i(int id, View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        int childCount = rootViewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
