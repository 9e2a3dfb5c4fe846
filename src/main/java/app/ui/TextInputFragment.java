/*
 * Shows a dialog with an editable text field and two buttons, built from dialog_layout.
 * onCreateView resolves the buttons and the nameField, throwing with the id of the first one
 * missing, and wraps them with the ConstraintLayout root in a DialogViews holder. onViewCreated
 * fills the field from title, optionally relabels the negative button with defaultText, and
 * attaches one shared listener to both buttons. title and defaultText must be set before the view
 * is created.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.clicks.ItemClickListener;
import com.bumptech.glide.f_2;
import com.pellania.calrodor.R;
import kotlin.jvm.functions.Function1;
import app.ui.holders.DialogViews;

public final class TextInputFragment extends BaseDialogFragment {
    public DialogViews binding;
    public Function1 listener;
    public String title;
    public String defaultText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.dialog_layout, viewGroup, false);
        // i tracks the lookup in progress so the exception names the view that was not found, for
        // instance R.id.nameField when only the text field is absent.
        int i = R.id.configButton;
        AppCompatButton configButton = (AppCompatButton) f_2.i(R.id.configButton, view);
        if (configButton != null) {
            ConstraintLayout root = (ConstraintLayout) view;
            i = R.id.negativeButton;
            AppCompatButton negativeButton = (AppCompatButton) f_2.i(R.id.negativeButton, view);
            if (negativeButton != null) {
                i = R.id.nameField;
                EditText editText = (EditText) f_2.i(R.id.nameField, view);
                if (editText != null) {
                    this.binding = new DialogViews(root, configButton, negativeButton, editText);
                    return root;
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after the views are destroyed; onViewCreated dereferences it, so it is only
        // valid between onCreateView and onDestroyView.
        this.binding = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // title is written into the editable field itself, so it serves as the field's starting
        // text.
        binding.input.setText(title);
        String defaultText = this.defaultText;
        // Without defaultText the negative button keeps the label from the layout.
        if(defaultText != null) binding.negativeButton.setText(defaultText);
        ItemClickListener clickListener = new ItemClickListener(this, 17);

        binding.positiveButton.setOnClickListener(clickListener);
        binding.negativeButton.setOnClickListener(clickListener);
    }
}
