/*
 * Runs RenameVideoJob on the IO dispatcher with a shared result holder, hides the wait indicator,
 * and shows an info snackbar when the result is 0.
 */
package app.blur

import androidx.lifecycle.lifecycleScope
import app.export.BaseFragment
import com.pellania.calrodor.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun projectLoadTask(activity: MainActivity, mediaItem2: MediaItem2, newProjectName: String)
{
    val result = Ref.IntRef()
    withContext(Dispatchers.IO) {
        RenameVideoJob(mediaItem2, newProjectName, result, activity, null).invokeSuspend(Unit)
    }
    activity.hidePleaseWait()
    when(result.element)
    {
        0 -> MainActivity.showInfoSnackbar(activity)
        else ->
        {
            // On a nonzero result with media id -1, the current fragment is rebound, deferred
            // until its lifecycle is at least started.
            if(mediaItem2.mediaId == -1L)
            {
                val fragment = activity.currentFragment
                if(fragment != null)
                    fragment.lifecycleScope.launchWhenStarted { (fragment as BaseFragment).onBind() }
            }
        }
    }
}
