/*
 * Keeps the options screen's root and its five buttons in final fields, each set once by the
 * constructor; getRoot returns that root.
 */
package app.ui.holders;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * View binding of layout/fragment_layout.xml (OptionsFragment): the root and its five option buttons.
 */
public final class OptionsBinding {
    public final LinearLayout root;
    public final AppCompatButton applyButton;
    public final AppCompatButton cancelButton;
    public final AppCompatButton clearButton;
    public final AppCompatButton editButton;
    public final AppCompatButton playButton;

    /**
     * Buttons come in the alphabetical order of their field names (apply, cancel, clear, edit,
     * play); as all are AppCompatButton, a swapped pair still compiles.
     */
    public OptionsBinding(LinearLayout root, AppCompatButton applyButton, AppCompatButton cancelButton,
            AppCompatButton clearButton, AppCompatButton editButton, AppCompatButton playButton) {
        this.root = root;
        this.applyButton = applyButton;
        this.cancelButton = cancelButton;
        this.clearButton = clearButton;
        this.editButton = editButton;
        this.playButton = playButton;
    }

    public LinearLayout getRoot() {
        return root;
    }
}
