/*
 * Runs RenameProjectJob on the IO dispatcher, then, back on the caller's context, hides the wait
 * indicator and redraws only the adapter row at the view model's position.
 */
package app.export

import com.pellania.db.Project
import com.pellania.fragments.MyProjectsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshProjects(
    fragment: MyProjectsFragment,
    name: String,
    viewModel: Project
) {
    withContext(Dispatchers.IO) { RenameProjectJob(null, fragment, name, viewModel).invokeSuspend(Unit) }
    fragment.mainActivity.hidePleaseWait()
    fragment.adapter.notifyItemChanged(fragment.viewModel.selectedIndex)
}
