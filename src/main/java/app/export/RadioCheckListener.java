/*
 * Reacts to a radio selection by turning the checked button into a type code and passing it to
 * setTextSize. The selected shape's blur radius, scaled by 100, goes with it.
 */
package app.export;

import android.widget.RadioGroup;

import com.pellania.fragments.MainFragment;

import overlay.Shape;
import kotlin.jvm.internal.Intrinsics;

public final class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final MainFragment fragment;

    public RadioCheckListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup rg, int checkedId) {
        Intrinsics.checkNotNullParameter(rg, "rg");

        // The id is read back from the group rather than taken from checkedId.
        int checkedRadioButtonId = rg.getCheckedRadioButtonId();
        MainFragment fragment = this.fragment;
        float blurRadius;

        Shape selectedElement = fragment.selectedElement;
        if (selectedElement != null) {
            // Example: a blurRadius of 0.35 gives 35; with no selected shape 0 is sent.
            blurRadius = selectedElement.blurRadius * 100;
        } else {
            blurRadius = 0.0F;
        }

        boolean isPixelate = checkedRadioButtonId == 2131362747;
        boolean isMosaic = checkedRadioButtonId == 2131362745;

        // Two specific ids map to 10 and 2. Any other id, including -1 when nothing is checked,
        // keeps 1024.
        int type = 1024;
        if (isPixelate) {
            type = 10;
        } else if (isMosaic) {
            type = 2;
        }

        fragment.setTextSize(blurRadius, type);
    }
}
