/*
 * Adapts one-argument callbacks to MainActivity, with the mode chosen at construction deciding how
 * the argument is cast and where it goes. Modes 0, 1, 2 and 4 forward tab, page or action ids to
 * the current fragment and do nothing when there is none. Modes 3 and 6 drive the please-wait
 * overlay, 5 relays to the activity's pending callback, and the rest post a track value to the
 * view model.
 */
package app.blur;

import com.pellania.calrodor.databinding.ActivityMainBinding;
import com.pellania.calrodor.MainActivity;
import com.pellania.myviews.ProgressCircle;
import app.export.BaseFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityCallback implements Function1 {
    public final MainActivity activity;
    public final int mode;

    public ActivityCallback(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.mode) {
            case 0:
                int tab = (Integer) obj;
                BaseFragment baseFragment = mainActivity.currentFragment;
                if (baseFragment != null) {
                    baseFragment.onTabSelected(tab);
                }
                return unit;
            case 1:
                int page = (Integer) obj;
                BaseFragment baseFragment2 = mainActivity.currentFragment;
                if (baseFragment2 != null) {
                    baseFragment2.onPageSelected(page);
                }
                return unit;
            case 2:
                ActionItem actionItem = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(actionItem, "it");
                BaseFragment baseFragment3 = mainActivity.currentFragment;
                if (baseFragment3 != null) {
                    baseFragment3.onPositionChanged(actionItem.actionId);
                }
                return unit;
            case 3:
                Integer num = (Integer) obj;
                Intrinsics.checkNotNull(num);
                int progress = num;
                // Zero and negative values are ignored; the first positive value switches the
                // circle from indeterminate to determinate before the progress is set.
                if (progress > 0) {
                    ActivityMainBinding pi = mainActivity.binding;
                    if (pi == null) {
                        // The binding is read as a late-initialized property, so calling this
                        // before it is assigned throws instead of carrying on with null.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ProgressCircle progressCircle = pi.pleaseWaitProgress;
                    if (progressCircle.indeterminate) {
                        progressCircle.setIndeterminate(false);
                    }
                    ActivityMainBinding pi2 = mainActivity.binding;
                    if (pi2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    pi2.pleaseWaitProgress.setProgress(progress);
                }
                return unit;
            case 4:
                int position = (Integer) obj;
                BaseFragment baseFragment4 = mainActivity.currentFragment;
                if (baseFragment4 != null) {
                    // Looks up the action id of the toolbar item at the given position; a position
                    // outside the adapter's current list throws.
                    baseFragment4.onPositionChanged(((ActionItem) mainActivity.getToolbarHorAdapter().getItems().get(position)).actionId);
                }
                return unit;
            case 5:
                ActionItem actionItem2 = (ActionItem) obj;
                Intrinsics.checkNotNullParameter(actionItem2, "it");
                // If no pending callback is set, the item is dropped silently.
                Function1 pendingCallback = mainActivity.pendingCallback;
                if (pendingCallback != null) {
                    pendingCallback.invoke(actionItem2);
                }
                return unit;
            case 6:
                if ((Boolean) obj) {
                    mainActivity.showPleaseWait();
                } else {
                    mainActivity.hidePleaseWait();
                }
                return unit;
            case 7:
                Integer value = (Integer) obj;
                // postValue hands the value to the main thread asynchronously, so these modes can
                // be invoked off the main thread, and when several posts arrive before dispatch
                // only the latest is delivered.
                mainActivity.getViewModel().selectedTrack.postValue(value);
                return unit;
            case 8:
                // Maps a 0 to 100 input onto 0 to 90, truncating toward zero: 50 gives 50 / 100 *
                // 90 = 45, and 100 gives 90.
                int scaled = (int) (((Integer) obj).intValue() / 100.0f * 90);
                mainActivity.getViewModel().selectedTrack.postValue(scaled);
                return unit;
            case 9:
                // Maps a 0 to 100 input onto the top band 90 to 100: 50 gives 5, posted as 95, so
                // modes 8 and 9 together cover the whole range.
                int scaled2 = (int) (((Integer) obj).intValue() / 100.0f * 10);
                mainActivity.getViewModel().selectedTrack.postValue(scaled2 + 90);
                return unit;
            default:
                Integer value2 = (Integer) obj;
                mainActivity.getViewModel().selectedTrack.postValue(value2);
                return unit;
        }
    }
}
