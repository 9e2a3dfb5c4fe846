/*
 * Keeps the project name dialog's root, two buttons, name input and label in final fields set once
 * by the constructor.
 */
package app.ui.holders;

import android.view.View;
import android.widget.LinearLayout;

/** View binding of layout/dialog_new_project.xml (project name dialog). */
public final class NewProjectBinding {
    public final LinearLayout root;
    public final View firstButton;
    public final View secondButton;
    public final View nameInput;
    public final View labelView;

    /**
     * All but root are typed View, so a caller casts nameInput and the others to their widget
     * types before use.
     */
    public NewProjectBinding(LinearLayout root, View firstButton, View secondButton, View nameInput, View labelView) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.nameInput = nameInput;
        this.labelView = labelView;
    }
}
