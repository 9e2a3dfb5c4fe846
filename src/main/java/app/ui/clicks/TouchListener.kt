package app.ui.clicks

import adapters.ThumbnailsAdapter
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener whose branch is fixed by the kind given at construction. Kind 1 (timeline
 * thumbnails, ThumbnailsAdapter): a press records the touched cell as the adapter's selected index
 * and lets the click and long-click listeners run (the touch is not consumed).
 */
class TouchListener(val target: Any?, val kind: Int) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (kind) {
            1 -> {
                val adapter = target as ThumbnailsAdapter
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    val index = adapter.getPosition(view)
                    if (index != null) {
                        adapter.selectedIndex = index
                    }
                }
            }
        }
        return false
    }
}
