/*
 * Adds an ActionItem to MainActivity.itemsById under its id, built from three int arguments.
 * storeParams calls invoke with the ints boxed, so both entry points do the same work.
 */
package app.export;

import app.blur.ActionItem;
import com.pellania.calrodor.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class OverlayParamsSaver implements Function3 {
    public final BaseFragment fragment;

    public OverlayParamsSaver(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    /** Registers the toolbar item {@code id} with its icon and title in the activity's itemsById. */
    public final void storeParams(int id, int iconRes, int titleRes) {
        invoke(id, iconRes, titleRes);
    }

    /**
     * Each argument is unboxed from an Integer, so a null or non-Integer argument throws. The
     * entry is stored under the boxed id together with the other two values.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Integer num = (Integer) obj;
        int id = num;
        int second = (Integer) obj2;
        int third = (Integer) obj3;
        MainActivity mainActivity = this.fragment.getMainActivity();
        ActionItem actionItem = new ActionItem(id, second, third);
        mainActivity.itemsById.put(num, actionItem);
        return Unit.INSTANCE;
    }
}
