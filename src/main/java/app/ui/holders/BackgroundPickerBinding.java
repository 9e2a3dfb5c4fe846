/*
 * Holds the background picker's views in final fields that the constructor fills once from its
 * arguments; the class does no lookup or inflation itself.
 */
package app.ui.holders;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** View binding of layout/background_picker.xml. */
public final class BackgroundPickerBinding {
    public final LinearLayout root;
    public final Button cancelButton;
    /**
     * The four choices (blur, color, trans, image) each have a preview image and a frame, and the
     * previews share one type, so swapped arguments still compile.
     */
    public final ImageView blurPreview;
    public final ImageView colorPreview;
    public final ImageView transPreview;
    public final ImageView imagePreview;
    public final FrameLayout blurFrame;
    public final Button doneButton;
    public final FrameLayout colorFrame;
    public final FrameLayout transFrame;
    public final FrameLayout imageFrame;

    /**
     * Arguments are stored in the given order, with doneButton between blurFrame and colorFrame;
     * none is checked for null.
     */
    public BackgroundPickerBinding(LinearLayout root, Button cancelButton, ImageView blurPreview, ImageView colorPreview,
            ImageView transPreview, ImageView imagePreview, FrameLayout blurFrame, Button doneButton, FrameLayout colorFrame,
            FrameLayout transFrame, FrameLayout imageFrame) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.blurPreview = blurPreview;
        this.colorPreview = colorPreview;
        this.transPreview = transPreview;
        this.imagePreview = imagePreview;
        this.blurFrame = blurFrame;
        this.doneButton = doneButton;
        this.colorFrame = colorFrame;
        this.transFrame = transFrame;
        this.imageFrame = imageFrame;
    }
}
