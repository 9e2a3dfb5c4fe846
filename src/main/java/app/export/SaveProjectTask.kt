/*
 * Saves a project behind a saving indicator and branches on the code returned by queryItemCount. A
 * code of -2 reports an existing project, any other nonzero code shows the error dialog, and 0
 * makes segment the current project.
 */
package app.export

import app.editor.ValueFactory
import com.pellania.db.Project
import com.pellania.calrodor.R
import com.pellania.fragments.MyProjectsFragment
import com.mbridge.msdk.playercommon.a_2

class SaveProjectTask(
    private val fragment: MyProjectsFragment,
    private val items: String,
    private val segment: Project
) {
    suspend operator fun invoke() {
        fragment.mainActivity.showPleaseWait(R.string.saving, ValueFactory(24))
        fragment.mainActivity.clearState()
        val result = MyProjectsFragment.queryItemCount(fragment, items)
        // Hidden before branching, so every outcome runs with the indicator gone.
        fragment.mainActivity.hidePleaseWait()

        if (result == -2) {
            val activity = fragment.mainActivity
            a_2.p(
                64,
                activity,
                a_2.d(
                    activity,
                    R.string.there_is_already_a_project, "getString(...)", activity, 0
                ), 48, 0
            )
            return
        }

        if (result != 0) {
            fragment.mainActivity.showErrorDialog()
            return
        }

        // Reached only when result is 0. The earlier branches return without changing
        // currentProject.
        fragment.mainActivity.viewModel.currentProject = segment
        fragment.mainActivity.itemsEnabled = false
        fragment.mainActivity.handleDeepLink()
    }
}
