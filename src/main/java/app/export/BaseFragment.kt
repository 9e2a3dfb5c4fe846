/*
 * Base for fragments hosted by MainActivity. When its view is created, the fragment registers
 * itself as the activity's current fragment and resets the toolbar and back state. On resume it
 * locks or unlocks the drawer and sets the play icon, depending on whether that current fragment
 * is a MainFragment. Subclasses override only the no-op hooks they need.
 */
package app.export

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.blur.MediaItem
import com.pellania.calrodor.MainActivity
import com.pellania.fragments.MainFragment

open class BaseFragment : Fragment() {
    val stateHolder = OverlayParamsSaver(this)

    /** The hosting activity (Java: getMainActivity()). */
    val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity.run {
            currentFragment = this@BaseFragment
            itemsById.clear()
            setBackVisible(true)
            updateToolbarLayout(1)
        }
    }

    open fun onBind() {}

    open fun onReady() {}

    open fun onRefresh() {}
    open fun onCleanup() {}
    open fun onSongSelected(song: MediaItem) {}
    open fun onSearchQueryChanged(query: String) {}
    open fun handleNewIntent(intent: Intent) {}
    /**
     * Returns false unless overridden, so the click counts as not handled.
     */
    open fun onMenuItemClicked(item: MenuItem): Boolean = false
    open fun onTabSelected(tabId: Int) {}
    open fun onPositionChanged(position: Int) {}
    open fun onPageSelected(position: Int) {}

    override fun onResume() {
        super.onResume()

        // Tests the activity's current fragment, which is set by whichever fragment last ran
        // onViewCreated, not necessarily this instance.
        if (mainActivity.currentFragment is MainFragment) {
            val activity = mainActivity

            // With an active project, the drawer's lock mode is left as it was.
            if (!activity.hasActiveProject()) {
                activity.binding.drawerLayout.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_UNLOCKED
                )
            }

            activity.updatePlayIcon(false)
        } else {
            val activity = mainActivity
            activity.binding.drawerLayout.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )

            activity.updatePlayIcon(true)
        }
    }
}
