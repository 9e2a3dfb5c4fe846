/*
 * Resets the MainFragment's flags when a touch ends. Both kinds behave the same.
 */
package app.export;

import android.view.MotionEvent;
import android.view.View;

import com.pellania.fragments.MainFragment;

public final class MainFragmentTouchListener implements View.OnTouchListener {
    public final int kind;
    public final MainFragment fragment;

    public MainFragmentTouchListener(MainFragment mainFragment, int i) {
        this.kind = i;
        this.fragment = mainFragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (this.kind) {
            case 0:
                // Action 1 is MotionEvent.ACTION_UP. Every path returns false, so the view's own
                // touch and click handling still run.
                if (event.getAction() == 1) {
                    this.fragment.resetFlags();
                    return false;
                }
                return false;
            default:
                if (event.getAction() == 1) {
                    this.fragment.resetFlags();
                    return false;
                }
                return false;
        }
    }
}
