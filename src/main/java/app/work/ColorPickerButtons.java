package app.work;

import android.widget.Button;

/**
 * The two buttons of layout/dialog_color_picker.xml (app.ui.ColorPickerFragment); the picker views
 * themselves are looked up by id.
 */
public final class ColorPickerButtons {
    /** R.id.dialogButtonNegative. */
    public Button firstButton;
    /** R.id.color_ok_button. */
    public Button secondButton;
}
