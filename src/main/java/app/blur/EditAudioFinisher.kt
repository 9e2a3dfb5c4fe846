/*
 * Loads the fragment's saved state on the IO dispatcher, then configures tracks and title behind a
 * wait indicator, and finally hands over any intent queued on the activity.
 */
package app.blur

import com.pellania.calrodor.EditAudioFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun editAudioFinisher(fragment: EditAudioFragment)
{
    fragment.mainActivity.showPleaseWait()
    try {
        withContext(Dispatchers.IO) {
            fragment.loadSavedStateCoroutine()
        }
        fragment.mainActivity.itemsEnabled = false
        fragment.configureTracks()
        fragment.updateTitle()
    } catch (e: Exception)
    {
        fragment.mainActivity.hidePleaseWait()
        // Cancellation is rethrown, while other failures are only logged and leave the pending
        // intent queued.
        if (e is CancellationException) throw e
        e.printStackTrace()
        return
    }

    fragment.mainActivity.hidePleaseWait()

    val intent = fragment.mainActivity.pendingIntent
    if(intent != null)
    {
        fragment.mainActivity.pendingIntent = null
        fragment.handleNewIntent(intent)
    }
}
