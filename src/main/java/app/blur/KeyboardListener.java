/*
 * Layout listener that guesses whether the soft keyboard is open by comparing the visible window
 * frame with the screen height. Both modes run the same test and differ only in where the result
 * goes: mode 0 sets the static EditorViewModel.softInputPending flag and any other mode sets the
 * activity's pendingFlagZ.
 */
package app.blur;

import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.view.View;

import com.pellania.calrodor.databinding.ActivityMainBinding;
import com.pellania.calrodor.EditorViewModel;
import com.pellania.calrodor.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivity activity;
    public final int mode;

    public KeyboardListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void onGlobalLayout() {
        boolean z6 = false;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                ActivityMainBinding pi = mainActivity.binding;
                if (pi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View linearLayout = pi.mainLayout;
                Rect rect = mainActivity.clipBounds;
                // The activity's clipBounds Rect is reused as the output buffer, so its contents
                // are overwritten on every layout pass.
                linearLayout.getWindowVisibleDisplayFrame(rect);
                // A visible area much shorter than the screen means the soft keyboard is shown
                if (Math.abs(MediaFileUtils.getScreenSize().y - rect.bottom) > 256) {
                    // For example, a 2400 pixel screen with the frame ending at 1500 gives 900,
                    // above 256, so the flag is true; a bottom of 2300 gives 100 and false.
                    z6 = true;
                }
                EditorViewModel.softInputPending = z6;
                break;
            default:
                ActivityMainBinding pi2 = mainActivity.binding;
                if (pi2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View linearLayout2 = pi2.mainLayout;
                Rect rect2 = mainActivity.clipBounds;
                linearLayout2.getWindowVisibleDisplayFrame(rect2);
                if (Math.abs(MediaFileUtils.getScreenSize().y - rect2.bottom) > 256) {
                    z6 = true;
                }
                mainActivity.pendingFlagZ = z6;
                break;
        }
    }
}
