package app.ui.holders;

import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;

/** View binding of layout/dialog_help.xml (app.ui.HelpFragment). */
public final class HelpDialogBinding {
    public final ScrollView root;
    /** The close button (R.id.dialogButtonPositive). */
    public final AppCompatButton target;
    /** Which layout of the merged binding this is (11: the help dialog). */
    public final int kind;

    public HelpDialogBinding(ScrollView root, AppCompatButton target, int kind) {
        this.root = root;
        this.target = target;
        this.kind = kind;
    }

    public ScrollView getRoot() {
        return root;
    }
}
