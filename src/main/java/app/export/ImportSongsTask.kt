/*
 * Runs SegmentSaver for the given Shape on the IO dispatcher while the wait indicator shows, and
 * hides the indicator once the save returns.
 */
package app.export

import app.calrodor.overlay.SegmentSaver
import overlay.Shape
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImportSongsTask(
    private val fragment: MainFragment,
    private val importName: Shape
) {
    suspend operator fun invoke() {
        fragment.mainActivity.showPleaseWait()
        // The activity is read here, before the dispatcher switch, so the IO block never goes
        // through the fragment.
        val mainActivity = fragment.mainActivity
        val zipName = importName
        withContext(Dispatchers.IO) {
            SegmentSaver(zipName, mainActivity, null).invokeSuspend(Unit)
        }
        fragment.mainActivity.hidePleaseWait()
    }
}
