/*
 * Gathers the views of the native ad dialog: title and message texts, OK and cancel buttons, the
 * main layout, and an ad card with its container frame. The constructor only stores the views it
 * is given, unchecked.
 */
package app.bindings;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/** View binding of layout/native_ad_dialog.xml. */
public final class NativeAdDialogBinding {
    public final AppCompatButton cancelButton;
    public final ConstraintLayout mainLayout;
    public final TextView messageView;
    public final CardView adCard;
    public final FrameLayout adContainer;
    public final AppCompatButton okButton;
    public final TextView titleView;

    public NativeAdDialogBinding(AppCompatButton cancelButton, ConstraintLayout mainLayout, TextView messageView, CardView adCard,
            FrameLayout adContainer, AppCompatButton okButton, TextView titleView) {
        this.cancelButton = cancelButton;
        this.mainLayout = mainLayout;
        this.messageView = messageView;
        this.adCard = adCard;
        this.adContainer = adContainer;
        this.okButton = okButton;
        this.titleView = titleView;
    }
}
