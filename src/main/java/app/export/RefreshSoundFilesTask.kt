package app.export

import com.pellania.calrodor.MainActivity
import com.pellania.fragments.SoundFilesFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SoundFilesFragment.refreshSoundFilesTask() {
    MainActivity.showPleaseWaitDefault(mainActivity, null, null, 3)

    withContext(Dispatchers.IO) {
        ResampleSoundsJob(this@refreshSoundFilesTask).invoke()
    }
    withContext(Dispatchers.IO) {
        DeleteSoundFilesContinuation(this@refreshSoundFilesTask).invoke()
    }
    mainActivity.hidePleaseWait()
    refreshList()
    mainActivity.handleDeepLink()
}
