/*
 * Shows the wait indicator, then runs ResampleSoundsJob and DeleteSoundFilesContinuation in
 * sequence on IO. It then hides the indicator, refreshes the list and handles any deep link.
 * Unlike clearSoundFilesTask, it does not sync playback positions.
 */
package app.export

import com.pellania.calrodor.MainActivity
import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SoundFilesFragment.refreshSoundFilesTask() {
    mainActivity.showPleaseWait()

    withContext(Dispatchers.IO, ResampleSoundsJob(this@refreshSoundFilesTask, null) as suspend CoroutineScope.() -> Any?)
    withContext(Dispatchers.IO, DeleteSoundFilesContinuation(this@refreshSoundFilesTask, null) as suspend CoroutineScope.() -> Any?)
    mainActivity.hidePleaseWait()
    refreshList()
    mainActivity.handleDeepLink()
}
