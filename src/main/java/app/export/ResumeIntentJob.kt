package app.export

import app.blur.MediaFileUtils
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Restores the saved session (currProj/session.txt) into the view model and opens it in the
 * editor; initEditorTask then handles a pending intent, if any. With no undo step left from the
 * last run, the centres of regions gone since then are deleted and the session saved again
 * (ReloadSoundsJob).
 */
class ResumeIntentJob(private val fragment: MainFragment) {
    suspend operator fun invoke() {
        val activity = fragment.mainActivity
        val restored = withContext(Dispatchers.IO) {
            val bundle = MediaFileUtils.readJsonFileAsBundle(MediaFileUtils.getSessionFile(activity))
            if (bundle != null) activity.viewModel.restoreState(bundle) else null
        }
        if (restored != null && fragment.view != null) {
            fragment.initEditorTask()
            withContext(Dispatchers.IO) { ReloadSoundsJob(fragment, null).invokeSuspend(Unit) }
        }
    }
}
