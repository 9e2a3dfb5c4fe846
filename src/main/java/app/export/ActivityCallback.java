/*
 * Kotlin no-argument callback that, when invoked, asks the fragment's main activity to select the
 * stored index with the stored label, then returns Unit.
 */
package app.export;

import com.pellania.calrodor.MainActivity;
import com.pellania.fragments.MainFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActivityCallback implements Function0 {
    public final MainFragment fragment;
    public final String label;
    public final int index;

    public ActivityCallback(MainFragment fragment, String label, int index) {
        this.fragment = fragment;
        this.label = label;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = fragment.getMainActivity();
        String str = label;
        // Index and label are fixed at construction, so every invocation selects the same entry.
        mainActivity.selectItem(index, str);
        return Unit.INSTANCE;
    }
}
