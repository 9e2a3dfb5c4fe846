/*
 * Runs RenameAudioJob on the IO dispatcher with a shared result holder, hides the wait indicator,
 * and shows an info snackbar when the result is 0.
 */
package app.blur

import app.export.BaseFragment
import com.pellania.calrodor.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun projectSaveTask(activity: MainActivity, mediaItem: MediaItem, projectName: String)
{
    val result = Ref.IntRef()
    withContext(Dispatchers.IO) {
        RenameAudioJob(mediaItem, projectName, result, activity, null).invokeSuspend(Unit)
    }
    activity.hidePleaseWait()
    when(result.element)
    {
        0 -> MainActivity.showInfoSnackbar(activity)
        else ->
        {
            if(mediaItem.mediaId == -1L)
            {
                val fragment = activity.currentFragment
                // For a nonzero result with media id -1, the current fragment is rebound at once,
                // but only while it is added to its activity.
                if(fragment != null && fragment.isAdded)
                    (fragment as BaseFragment).onBind()
            }
        }
    }
}
