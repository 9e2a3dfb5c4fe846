package app.export

import app.editor.ValueFactory
import app.project.Project
import com.pellania.calrodor.R
import com.pellania.fragments.MyProjectsFragment
import com.mbridge.msdk.playercommon.a_2

class SaveProjectTask(
    private val fragment: MyProjectsFragment,
    private val items: String,
    private val segment: Project
) {
    suspend operator fun invoke() {
        fragment.getMainActivity().showPleaseWait(R.string.saving, ValueFactory(24))
        fragment.getMainActivity().clearState()
        val result = fragment.queryItemCount(items)
        fragment.getMainActivity().hidePleaseWait()

        if (result == -2) {
            val activity = fragment.getMainActivity()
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
            fragment.getMainActivity().showErrorDialog()
            return
        }

        fragment.getMainActivity().viewModel.currentProject = segment
        fragment.getMainActivity().itemsEnabled = false
        fragment.getMainActivity().handleDeepLink()
    }
}
