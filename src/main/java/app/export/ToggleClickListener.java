/*
 * Forwards 0 to the owner's invoke when mode is 0, and 1 for every other mode, so one class can
 * serve two buttons.
 */
package app.export;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {

    public final FragmentActionHandler owner;
    public final int mode;

    public ToggleClickListener(FragmentActionHandler owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Integer num;
        switch (this.mode) {
            case 0:
                num = 0;
                this.owner.invoke(num);
                break;
            default:
                num = 1;
                this.owner.invoke(num);
                break;
        }
    }
}
