package app.views;

import android.view.View;
import android.widget.LinearLayout;

/** View binding of the two-option choice dialog: two buttons and a radio group with two options. */
public final class FragmentLayoutBinding {
    public final LinearLayout root;
    public final View firstButton;
    public final View secondButton;
    public final View radioGroup;
    public final View firstRadioButton;
    public final View secondRadioButton;
    /** Which layout of the merged binding this is (22: the choice dialog). */
    public final int kind;

    public FragmentLayoutBinding(LinearLayout root, View firstButton, View secondButton, View radioGroup, View firstRadioButton,
            View secondRadioButton, int kind) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.radioGroup = radioGroup;
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.kind = kind;
    }
}
