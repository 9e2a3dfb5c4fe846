/*
 * Shows a dialog with a message field and two buttons, built from name_input_layout, reusing the
 * DialogViews holder with a LinearLayout root. onCreateView resolves configButton, okButton and
 * messageField in that order and throws naming the first id that is missing. onViewCreated
 * prefills the field with message when it is set. It then hands the field, the value 5 and the
 * fragment to a single ActionClickListener that is shared by both buttons.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import adapters.ActionClickListener;
import com.bumptech.glide.f_2;
import com.pellania.calrodor.MainActivity;
import com.pellania.calrodor.R;
import app.editor.ValueFactory;
import app.ui.holders.DialogViews;
import kotlin.jvm.functions.Function1;

public final class NameInputFragment extends BaseDialogFragment {

    public DialogViews binding;
    public ValueFactory item;
    public Function1 listener;
    public String message;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.name_input_layout, viewGroup, false);
        // i names the view whose lookup is in progress, so a missing okButton makes the exception
        // report R.id.okButton.
        int i = R.id.configButton;
        AppCompatButton configButton = (AppCompatButton) f_2.i(R.id.configButton, view);
        if (configButton != null) {
            i = R.id.okButton;
            AppCompatButton okButton = (AppCompatButton) f_2.i(R.id.okButton, view);
            if (okButton != null) {
                i = R.id.messageField;
                EditText editText = (EditText) f_2.i(R.id.messageField, view);
                if (editText != null) {
                    LinearLayout root = (LinearLayout) view;
                    this.binding = new DialogViews(root, configButton, okButton, editText);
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
        // Cleared so no destroyed views stay reachable; onViewCreated needs it non-null.
        this.binding = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(item != null) {
            int iconSizePx = MainActivity.iconSizePx;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        TextView input = binding.input;
        String message = this.message;
        // With message null the field keeps whatever text the layout gives it.
        if(message != null) input.setText(message);

        // The listener is given the field view itself rather than its current text.
        ActionClickListener clickListener = new ActionClickListener(
                input,
                5,
                this
        );

        binding.positiveButton.setOnClickListener(clickListener);
        binding.negativeButton.setOnClickListener(clickListener);
    }
}
