/*
 * Keeps the root and two buttons of the buttons dialog in final fields set once by the
 * constructor; getRoot hands back that same root.
 */
package app.ui.holders;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/** View binding of layout/dialog_buttons.xml (app.ui.DialogButtonsFragment). */
public final class DialogButtonsBinding {
    public final LinearLayout root;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;

    /**
     * No null checks: a view passed as null stays null.
     */
    public DialogButtonsBinding(LinearLayout root, AppCompatButton firstButton, AppCompatButton secondButton) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
