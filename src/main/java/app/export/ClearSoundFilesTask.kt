package app.export

import com.pellania.calrodor.MainActivity
import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SoundFilesFragment.clearSoundFilesTask() {
    MainActivity.showPleaseWaitDefault(mainActivity, null, null, 3)

    withContext(Dispatchers.IO) {
        ResampleSoundsJob(this@clearSoundFilesTask).invoke()
    }
    withContext(Dispatchers.IO) {
        DeleteSoundFilesContinuation(this@clearSoundFilesTask).invoke()
    }
    mainActivity.hidePleaseWait()
    syncPlaybackPositions()
    refreshList()
    mainActivity.handleDeepLink()
}
