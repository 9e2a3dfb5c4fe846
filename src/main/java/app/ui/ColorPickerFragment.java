/*
 * Shows a holocolorpicker ColorPicker wheel with value and opacity bars, a strip of recent colors,
 * and two buttons. onCreateView checks that seven views exist but keeps only the two buttons in a
 * ColorPickerButtons holder. onViewCreated finds the picker parts again by ID, links the bars to
 * the wheel and seeds it with initialColor. It then fills the recent strip from recentColorList
 * and attaches one ActionClickListener that also holds the picker. initialColor and
 * recentColorList must be set before the view is created.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.pellania.calrodor.R;
import com.pellania.calrodor.RecentColors;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

import java.util.ArrayList;

import adapters.ActionClickListener;
import app.export.ResultHandler;
import app.work.ColorPickerButtons;
import kotlin.jvm.internal.Intrinsics;

public final class ColorPickerFragment extends BaseDialogFragment {
    public ResultHandler colorModel;
    /**
     * Used as both center colors and as the starting selection; it stays 0 if the caller never
     * sets it.
     */
    public int initialColor;
    /**
     * Colors for the recent strip: null leaves the strip as inflated, an empty list goes to e_2.hideView,
     * and any other list goes to e_2.showView.
     */
    public ArrayList recentColorList;
    /**
     * Only the two buttons are held here; the picker views are looked up again in onViewCreated
     * instead.
     */
    public ColorPickerButtons pickerBinding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(2131558466, container, false);
        // missingId tracks the lookup in progress, so the first null result ends the chain with
        // the ID of the view that was not found.
        int missingId = 2131362092;
        Button firstButton = (Button) f_2.i(2131362092, view);
        if (firstButton != null) {
            missingId = R.id.opacityBar;
            if ((OpacityBar) f_2.i(R.id.opacityBar, view) != null) {
                missingId = R.id.colorPicker;
                if ((ColorPicker) f_2.i(R.id.colorPicker, view) != null) {
                    missingId = R.id.recentColorsList;
                    if ((RecentColors) f_2.i(R.id.recentColorsList, view) != null) {
                        missingId = 2131362753;
                        if ((TextView) f_2.i(2131362753, view) != null) {
                            missingId = 2131362763;
                            Button secondButton = (Button) f_2.i(2131362763, view);
                            if (secondButton != null) {
                                missingId = R.id.valueBar;
                                if ((SVBar) f_2.i(R.id.valueBar, view) != null) {
                                    // The wheel, bars, strip and text view are only checked for
                                    // presence here; onViewCreated fetches the ones it needs again
                                    // with findViewById.
                                    LinearLayout root = (LinearLayout) view;
                                    ColorPickerButtons buttons = new ColorPickerButtons();
                                    buttons.firstButton = firstButton;
                                    buttons.secondButton = secondButton;
                                    pickerBinding = buttons;
                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                    return root;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only a failed lookup gets here, and the resource name turns the numeric ID into a
        // readable view name.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pickerBinding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        View findViewById = view.findViewById(R.id.colorPicker);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        ColorPicker colorPicker = (ColorPicker) findViewById;
        View findViewById2 = view.findViewById(R.id.valueBar);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        SVBar sVBar = (SVBar) findViewById2;
        View findViewById3 = view.findViewById(R.id.opacityBar);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        OpacityBar opacityBar = (OpacityBar) findViewById3;
        // The wheel's D and E fields are set to the bars, and each bar gets the wheel and
        // colorPicker.r, all before initialColor is applied, so the setColor call below runs with
        // both bars already attached.
        colorPicker.addSVBar(sVBar);
        colorPicker.addOpacityBar(opacityBar);
        // Both center colors and the selection start at initialColor.
        colorPicker.setOldCenterColor(initialColor);
        colorPicker.setNewCenterColor(initialColor);
        colorPicker.setColor(initialColor);

        View findViewById4 = view.findViewById(R.id.recentColorsList);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        RecentColors recentColors = (RecentColors) findViewById4;
        // The touch listener gets the same picker instance, so a tapped swatch changes this wheel
        // directly.
        recentColors.setOnTouchListener(new RecentColorsTouchListener(recentColors, colorPicker));
        ArrayList arrayList = recentColorList;
        // setColors runs only for a non-null list, and the list size then chooses between e_2.showView
        // and e_2.hideView.
        if (arrayList != null) {
            recentColors.setColors(arrayList);
            ArrayList recentColorList2 = recentColorList;
            Intrinsics.checkNotNull(recentColorList2);
            if (recentColorList2.size() > 0) {
                e_2.showView(recentColors);
            } else {
                e_2.hideView(recentColors);
            }
        }
        // One listener, built from this fragment, the code 3 and the picker, serves both buttons
        // and holds the same picker instance.
        ActionClickListener actionClickListener = new ActionClickListener(this, 3, colorPicker);
        ColorPickerButtons colorPickerButtons = pickerBinding;
        Intrinsics.checkNotNull(colorPickerButtons);
        ((Button) colorPickerButtons.firstButton).setOnClickListener(actionClickListener);
        ColorPickerButtons colorPickerButtons2 = pickerBinding;
        Intrinsics.checkNotNull(colorPickerButtons2);
        ((Button) colorPickerButtons2.secondButton).setOnClickListener(actionClickListener);
    }
}
