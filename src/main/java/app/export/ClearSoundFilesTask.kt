/*
 * Shows the wait indicator, then runs ResampleSoundsJob and DeleteSoundFilesContinuation one after
 * the other on the IO dispatcher. After that it hides the indicator, syncs playback positions,
 * refreshes the list and handles any deep link.
 */
package app.export

import com.pellania.calrodor.MainActivity
import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SoundFilesFragment.clearSoundFilesTask() {
    mainActivity.showPleaseWait()

    withContext(Dispatchers.IO, ResampleSoundsJob(this@clearSoundFilesTask, null) as suspend CoroutineScope.() -> Any?)
    withContext(Dispatchers.IO, DeleteSoundFilesContinuation(this@clearSoundFilesTask, null) as suspend CoroutineScope.() -> Any?)
    mainActivity.hidePleaseWait()
    syncPlaybackPositions()
    refreshList()
    mainActivity.handleDeepLink()
}
