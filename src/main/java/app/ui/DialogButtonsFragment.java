/*
 * Shows a two-button dialog. onCreateView checks that four views exist in the inflated layout and
 * keeps only the two buttons in a DialogButtonsBinding. onViewCreated attaches one ItemClickListener, built
 * from this fragment and the code 11, to both buttons. onDestroyView clears the DialogButtonsBinding, so
 * button access is valid only while the view exists.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.f_2;

import app.export.DoneCallback;
import app.ui.clicks.ItemClickListener;
import app.ui.holders.DialogButtonsBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DialogButtonsFragment extends BaseDialogFragment {
    public DoneCallback positiveButton;
    public DoneCallback negativeButton;
    /**
     * Holds the two buttons between onCreateView and onDestroyView; it is null at all other times.
     */
    public DialogButtonsBinding buttonBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131558464, container, false);
        int missingId = 2131362084;
        AppCompatButton firstButton = (AppCompatButton) f_2.i(2131362084, view);
        if (firstButton != null) {
            missingId = 2131362085;
            AppCompatButton secondButton = (AppCompatButton) f_2.i(2131362085, view);
            if (secondButton != null) {
                missingId = 2131362930;
                // The text view and the inner layout must be present, but they are not stored,
                // since nothing here changes them after inflation.
                if ((TextView) f_2.i(2131362930, view) != null) {
                    missingId = 2131362932;
                    if ((LinearLayout) f_2.i(2131362932, view) != null) {
                        LinearLayout root = (LinearLayout) view;
                        buttonBinding = new DialogButtonsBinding(root, firstButton, secondButton);
                        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                        return root;
                    }
                }
            }
        }
        // Only a null lookup reaches here, and missingId still names the view that was not found.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        buttonBinding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The same listener object is attached to both buttons, so any click on either button
        // reaches one handler built with this fragment.
        ItemClickListener itemClickListener = new ItemClickListener(this, 11);
        DialogButtonsBinding bind = buttonBinding;
        Intrinsics.checkNotNull(bind);
        ((AppCompatButton) bind.firstButton).setOnClickListener(itemClickListener);
        DialogButtonsBinding bind2 = buttonBinding;
        Intrinsics.checkNotNull(bind2);
        ((AppCompatButton) bind2.secondButton).setOnClickListener(itemClickListener);
    }
}
