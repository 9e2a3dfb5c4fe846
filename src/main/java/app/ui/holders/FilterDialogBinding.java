/*
 * Keeps the song-filter dialog's views in final fields that the constructor fills from its
 * arguments; the class reads and changes none of them itself.
 */
package app.ui.holders;

import android.view.View;
import android.widget.LinearLayout;

/** View binding of the song-filter dialog: two buttons, seven options and their radio group. */
public final class FilterDialogBinding {
    public final LinearLayout root;
    /**
     * Apart from root every field is a plain View, so a caller casts each one to its widget type
     * before use.
     */
    public final View firstButton;
    public final View firstOption;
    public final View secondOption;
    public final View thirdOption;
    public final View fourthOption;
    public final View fifthOption;
    public final View sixthOption;
    public final View seventhOption;
    public final View secondButton;
    public final View radioGroup;

    /**
     * Arguments match by position only; since all but root are View, swapping two options compiles
     * and binds the wrong view.
     */
    public FilterDialogBinding(LinearLayout root, View firstButton, View firstOption, View secondOption, View thirdOption,
            View fourthOption, View fifthOption, View sixthOption, View seventhOption, View secondButton, View radioGroup) {
        this.root = root;
        this.firstButton = firstButton;
        this.firstOption = firstOption;
        this.secondOption = secondOption;
        this.thirdOption = thirdOption;
        this.fourthOption = fourthOption;
        this.fifthOption = fifthOption;
        this.sixthOption = sixthOption;
        this.seventhOption = seventhOption;
        this.secondButton = secondButton;
        this.radioGroup = radioGroup;
    }
}
