/*
 * Runs the video import on the IO dispatcher and turns its integer result into feedback. 0 selects
 * track 100, shows a saved toast and reports true; 1 shows an error dialog and reports false; any
 * other code shows a low-storage toast.
 */
package app.blur

import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun importResultTask(activity: MainActivity, callback: (Boolean) -> Unit, fileDest: File, projectName: String)
{
    val valueResult = Ref.IntRef()

    // videoImportTask clears the static saveChanges flag, so its earlier value is kept here and
    // restored when the import fails.
    val tempSaveChanges = EditorViewModel.saveChanges

    withContext(Dispatchers.IO) {
        videoImportTask(activity, fileDest, valueResult, projectName)
    }

    activity.hidePleaseWait()

    when(valueResult.element)
    {
        0 ->
        {
            activity.viewModel.selectedTrack.setValue(100)
            MediaFileUtils.showToast(R.string.project_saved, activity)
            callback(true)
        }
        1 ->
        {
            activity.showErrorDialog()
            EditorViewModel.saveChanges = tempSaveChanges
            callback(false)
        }
        else ->
        {
            EditorViewModel.saveChanges = tempSaveChanges
            MediaFileUtils.showToast(R.string.not_enough_storage, activity)
        }
    }
}
