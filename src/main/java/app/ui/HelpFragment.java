/*
 * Help dialog with a single button. onCreateView inflates a ScrollView layout, checks that the
 * button exists and keeps both the root and the button in a HelpDialogBinding holder.
 * onViewCreated then attaches ItemClickListener kind 14 to that button. The holder is cleared in
 * onDestroyView, so it is valid only between those callbacks.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.holders.HelpDialogBinding;
import app.ui.clicks.ItemClickListener;
import kotlin.jvm.internal.Intrinsics;

public final class HelpFragment extends BaseDialogFragment {
    public HelpDialogBinding binding;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View root = inflater.inflate(2131558468, container, false);

        // The layout root must be a ScrollView, or this cast throws a ClassCastException.
        ScrollView scrollView = (ScrollView) root;

        int id = 2131362658;
        AppCompatButton closeButton = (AppCompatButton) com.bumptech.glide.f_2.i(id, root);

        // A missing button stops view creation with an exception that names the resource.
        if (closeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        binding = new HelpDialogBinding(scrollView, closeButton, 11);

        Intrinsics.checkNotNullExpressionValue(scrollView, "getRoot(...)");


        return scrollView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public void onViewCreated(View view,  Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        HelpDialogBinding views = this.binding;
        Intrinsics.checkNotNull(views);

        AppCompatButton button = (AppCompatButton) views.target;
        ItemClickListener listener = new ItemClickListener(this, 14);

        button.setOnClickListener(listener);
    }
}
