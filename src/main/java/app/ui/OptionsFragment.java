/*
 * Builds a five-button dialog from fragment_layout and wires the buttons once the view exists.
 * onCreateView resolves each button by id, stops at the first lookup that comes back null and
 * throws naming that id, and otherwise stores them all in an OptionsBinding. onViewCreated
 * reads that binding, so it relies on onCreateView having succeeded. It also reads the callback
 * and the three enabled flags, which must be set before the view is created. The binding is
 * dropped again in onDestroyView.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import app.ui.clicks.ItemClickListener;
import app.ui.holders.OptionsBinding;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.pellania.calrodor.R;
import kotlin.jvm.functions.Function1;

public final class OptionsFragment extends BaseDialogFragment {
    public OptionsBinding binding;
    public Function1 callback;
    /**
     * Set by the caller before the view is created and read only once, in onViewCreated.
     */
    public boolean firstEnabled;
    public boolean secondEnabled;
    public boolean thirdEnabled;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_layout, viewGroup, false);
        // i always holds the id of the lookup in progress, so when a lookup returns null the
        // exception below names that view; for example, a null editButton leaves i at
        // R.id.editButton.
        int i = R.id.applyButton;
        AppCompatButton applyButton = (AppCompatButton) f_2.i(R.id.applyButton, view);
        if (applyButton != null) {
            i = R.id.cancelButton;
            AppCompatButton cancelButton = (AppCompatButton) f_2.i(R.id.cancelButton, view);
            if (cancelButton != null) {
                i = R.id.clearButton;
                AppCompatButton clearButton = (AppCompatButton) f_2.i(R.id.clearButton, view);
                if (clearButton != null) {
                    i = R.id.editButton;
                    AppCompatButton editButton = (AppCompatButton) f_2.i(R.id.editButton, view);
                    if (editButton != null) {
                        i = R.id.playButton;
                        AppCompatButton playButton = (AppCompatButton) f_2.i(R.id.playButton, view);
                        if (playButton != null) {
                            LinearLayout root = (LinearLayout) view;
                            this.binding = new OptionsBinding(root, applyButton, cancelButton, clearButton, editButton, playButton);
                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment holds no views after they are destroyed; binding is only usable
        // between onCreateView and onDestroyView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Without a callback no click listeners are attached and the flags are never applied; the
        // method calls f(false, false) and returns instead.
        if (this.callback == null) {
            dismiss();
            return;
        }
        // One listener instance serves all five buttons.
        ItemClickListener clickListener = new ItemClickListener(this, 16);

        ((AppCompatButton) binding.editButton).setOnClickListener(clickListener);
        ((AppCompatButton) binding.clearButton).setOnClickListener(clickListener);
        ((AppCompatButton) binding.applyButton).setOnClickListener(clickListener);
        ((AppCompatButton) binding.cancelButton).setOnClickListener(clickListener);
        ((AppCompatButton) binding.playButton).setOnClickListener(clickListener);

        // The flags are passed with four of the buttons; thirdEnabled goes with both cancelButton
        // and applyButton, and playButton gets no flag.
        e_2.setViewShown((AppCompatButton) binding.editButton, firstEnabled);
        e_2.setViewShown((AppCompatButton) binding.clearButton, secondEnabled);
        e_2.setViewShown((AppCompatButton) binding.cancelButton, thirdEnabled);
        e_2.setViewShown((AppCompatButton) binding.applyButton, thirdEnabled);
    }

}
