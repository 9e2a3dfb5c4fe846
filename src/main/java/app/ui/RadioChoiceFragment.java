/*
 * Shows a dialog with two buttons and a two-option radio group. onCreateView checks that six views
 * exist and packs the buttons, the group and both radio buttons into a FragmentLayoutBinding.
 * onViewCreated attaches one ItemClickListener, built with the code 12, to both buttons and checks
 * the first option. onDestroyView drops the binding, so the views can be reached only while the
 * fragment's view exists.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.bumptech.glide.f_2;

import app.decode.ResultCallback;
import app.ui.clicks.ItemClickListener;
import app.views.FragmentLayoutBinding;
import kotlin.jvm.internal.Intrinsics;

public final class RadioChoiceFragment extends BaseDialogFragment {
    public ResultCallback choiceModel;
    /**
     * Set in onCreateView and cleared in onDestroyView; between those calls it is the only route
     * this class has to the buttons and the radio group.
     */
    public FragmentLayoutBinding choiceBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131558465, container, false);
        // Each missingId assignment comes before its lookup, so a null result leaves the failing
        // ID ready for the exception at the end.
        int missingId = 2131362092;
        AppCompatButton firstButton = (AppCompatButton) f_2.i(2131362092, view);
        if (firstButton != null) {
            missingId = 2131362658;
            AppCompatButton secondButton = (AppCompatButton) f_2.i(2131362658, view);
            if (secondButton != null) {
                missingId = 2131362744;
                RadioGroup radioGroup = (RadioGroup) f_2.i(2131362744, view);
                if (radioGroup != null) {
                    missingId = 2131362749;
                    RadioButton firstRadioButton = (RadioButton) f_2.i(2131362749, view);
                    if (firstRadioButton != null) {
                        missingId = 2131362750;
                        RadioButton secondRadioButton = (RadioButton) f_2.i(2131362750, view);
                        if (secondRadioButton != null) {
                            missingId = 2131362973;
                            // This layout must be present but is not stored in the binding,
                            // because nothing here touches it again.
                            if ((LinearLayout) f_2.i(2131362973, view) != null) {
                                LinearLayout root = (LinearLayout) view;
                                choiceBinding = new FragmentLayoutBinding(root, firstButton, secondButton, radioGroup,
                                        firstRadioButton, secondRadioButton, 22);
                                Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only on a null lookup; the resource name makes the message name the view that
        // was not found instead of a bare number.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding here lets the destroyed views be released even if the fragment
        // object lives on.
        choiceBinding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // A single listener built from this fragment and the code 12 is shared by both buttons.
        ItemClickListener itemClickListener = new ItemClickListener(this, 12);
        FragmentLayoutBinding fragmentLayoutBinding = choiceBinding;
        Intrinsics.checkNotNull(fragmentLayoutBinding);
        ((AppCompatButton) fragmentLayoutBinding.firstButton).setOnClickListener(itemClickListener);
        FragmentLayoutBinding fragmentLayoutBinding2 = choiceBinding;
        Intrinsics.checkNotNull(fragmentLayoutBinding2);
        ((AppCompatButton) fragmentLayoutBinding2.secondButton).setOnClickListener(itemClickListener);
        FragmentLayoutBinding fragmentLayoutBinding3 = choiceBinding;
        Intrinsics.checkNotNull(fragmentLayoutBinding3);
        ((RadioButton) fragmentLayoutBinding3.firstRadioButton).setChecked(true);
        FragmentLayoutBinding fragmentLayoutBinding4 = choiceBinding;
        Intrinsics.checkNotNull(fragmentLayoutBinding4);
        ((RadioButton) fragmentLayoutBinding4.secondRadioButton).setChecked(false);
    }
}
