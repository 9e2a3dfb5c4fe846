/*
 * Shows a help screen with a text view carrying an HTML link and a second, underlined text view
 * that reacts to clicks. onCreateView inflates the layout and checks that both views exist before
 * building the binding; onViewCreated then fills in the link, makes it clickable, sets the screen
 * title and attaches the click listener. onReady and handleNewIntent both end in the activity's
 * handleDeepLink, the latter after storing the new intent on the activity.
 */
package com.pellania.fragments;

import util.FileNameUtil;

import kotlin.jvm.internal.Intrinsics;

import app.ui.clicks.ItemClickListener;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.f_2;

import java.util.Locale;

import app.export.BaseFragment;

import app.ui.holders.HelpBinding;

public final class HelpFragment extends BaseFragment {

    public HelpBinding binding;

    @Override
    public final void onReady() {
        this.getMainActivity().handleDeepLink();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131558484, container, false);
        // Id reported if a required child view is missing.
        int missingId = 2131362232;
        // Each missing child leaves missingId at its own id, so the exception below names the
        // first view not found.
        TextView textView = (TextView) f_2.i(2131362232, view);
        if (textView != null) {
            missingId = 2131362728;
            // The second view is only checked for presence here; onViewCreated finds it again by
            // the same id.
            if ((TextView) f_2.i(2131362728, view) != null) {
                ScrollView root = (ScrollView) view;
                this.binding = new HelpBinding(root, textView, 12);
                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                return root;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the destroyed view is not held; binding is usable only between onCreateView
        // and onDestroyView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((TextView) this.binding.textView).setClickable(true);
        ((TextView) this.binding.textView).setMovementMethod(LinkMovementMethod.getInstance());
        String linkText = this.getResources().getString(2132017491);
        Intrinsics.checkNotNullExpressionValue(linkText, "getString(...)");
        String wrapper;
        if (Intrinsics.areEqual(Locale.getDefault().getLanguage(), "es")) {
            wrapper = FileNameUtil.wrap("<a href='https://youtube.com/shorts/exampleVideo'>", linkText, "</a>");
        } else {
            wrapper = FileNameUtil.wrap("<a href='https://youtube.com/shorts/exampleVideo'>", linkText, "</a>");
        }

        // The flag-taking fromHtml overload exists from API 24; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            ((TextView) this.binding.textView).setText(Html.fromHtml(wrapper, Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) this.binding.textView).setText(Html.fromHtml(wrapper));
        }

        this.getMainActivity().setTitleRes(2132017470);
        TextView mVerClickableText = (TextView) view.findViewById(2131362728);
        SpannableString underlined = new SpannableString(this.getString(2132017751));
        // The underline covers the whole string, from 0 to its length.
        underlined.setSpan(new UnderlineSpan(), 0, underlined.length(), 0);
        mVerClickableText.setText(underlined);
        mVerClickableText.setOnClickListener(new ItemClickListener(this, 21));
    }

    @Override
    public final void handleNewIntent(Intent intent) {
        // Stored before onReady so the activity's handleDeepLink works on this new intent.
        this.getMainActivity().pendingIntent = intent;
        this.onReady();
    }
}
