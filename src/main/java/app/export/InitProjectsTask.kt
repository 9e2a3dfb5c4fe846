/*
 * Makes sure the Projects folder exists and runs DeleteSelectedProjectsJob on it on the IO
 * dispatcher. Then it clears the selection count and calls loadVideos.
 */
package app.export

import com.pellania.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class InitProjectsTask(
    private val fragment: MyProjectsFragment
) {
    suspend operator fun invoke() {
        val mainActivity = fragment.mainActivity
        // Falls back to internal storage when getExternalFilesDir returns null, which happens when
        // shared storage is unavailable.
        val projectsDir = File(
            mainActivity.getExternalFilesDir(null) ?: mainActivity.filesDir,
            "Projects"
        )

        if (!projectsDir.exists()) {
            projectsDir.mkdir()
        }

        withContext(Dispatchers.IO) {
            DeleteSelectedProjectsJob(fragment, projectsDir, null).invokeSuspend(Unit)
        }

        // Runs only after the IO job has finished, so the reload sees its result.
        fragment.adapter.selectedCount = 0
        fragment.viewModel.loadVideos()
    }
}
