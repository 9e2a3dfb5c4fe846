package app.ui.holders;

import android.view.View;
import android.widget.LinearLayout;

/**
 * View binding of layout/dialog_confirm.xml: firstView the negative button, secondView the check box,
 * thirdView the root, fourthView the message, fifthView the positive button, sixthView the title.
 */
public final class ConfirmDialogBinding {
    public final View firstView;
    public final View secondView;
    public final LinearLayout thirdView;
    public final View fourthView;
    public final View fifthView;
    public final View sixthView;

    public ConfirmDialogBinding(View firstView, View secondView, LinearLayout thirdView, View fourthView, View fifthView,
            View sixthView) {
        this.firstView = firstView;
        this.secondView = secondView;
        this.thirdView = thirdView;
        this.fourthView = fourthView;
        this.fifthView = fifthView;
        this.sixthView = sixthView;
    }
}
