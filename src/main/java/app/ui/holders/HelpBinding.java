package app.ui.holders;

import android.widget.ScrollView;
import android.widget.TextView;

/** View binding of layout/fragment_help.xml. */
public final class HelpBinding {
    public final ScrollView root;
    public final TextView textView;
    /** Which layout of the merged binding this is (12: the help screen). */
    public final int kind;

    public HelpBinding(ScrollView root, TextView textView, int kind) {
        this.root = root;
        this.textView = textView;
        this.kind = kind;
    }
}
