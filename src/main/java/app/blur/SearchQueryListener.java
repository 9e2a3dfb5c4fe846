/*
 * Forwards search text from a SearchView to whichever fragment the activity currently shows, and
 * treats typing and submitting the same way.
 */
package app.blur;

import androidx.appcompat.widget.SearchView;

import app.export.BaseFragment;
import com.pellania.calrodor.MainActivity;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final MainActivity activity;

    public SearchQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onQueryTextChange(String str) {
        BaseFragment baseFragment = this.activity.currentFragment;
        if (baseFragment != null) {
            // A null query is sent as an empty string, and with no current fragment the text is
            // dropped.
            if (str == null) {
                str = "";
            }
            baseFragment.onSearchQueryChanged(str);
        }
        // Returning true marks the event as handled, so SearchView performs no default action of
        // its own.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String str) {
        BaseFragment baseFragment = this.activity.currentFragment;
        if (baseFragment != null) {
            if (str == null) {
                str = "";
            }
            baseFragment.onSearchQueryChanged(str);
        }
        return true;
    }
}
