/*
 * Restores the song chooser's state on the IO dispatcher behind a wait indicator, then delivers
 * any intent the activity held back.
 */
package app.export

import com.pellania.fragments.ChooseSongFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChooseSongInitTask(
    private val fragment: ChooseSongFragment
) {
    suspend operator fun invoke() {
        fragment.mainActivity.showPleaseWait()

        try {
            withContext(Dispatchers.IO, RestoreStateJob(fragment, null) as suspend CoroutineScope.() -> Any?)
            fragment.mainActivity.itemsEnabled = false
        } catch (e: CancellationException) {
            fragment.mainActivity.hidePleaseWait()
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fragment.mainActivity.hidePleaseWait()

        fragment.mainActivity.pendingIntent?.let { intent ->
            fragment.mainActivity.pendingIntent = null
            fragment.handleNewIntent(intent)
        }
    }
}
