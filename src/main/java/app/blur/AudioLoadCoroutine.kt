/*
 * Runs DeleteMediaFilesAction on the IO dispatcher with a shared IntRef, then hides the wait
 * indicator and reports nothing loaded if the ref is still 0.
 */
package app.blur

import androidx.lifecycle.lifecycleScope
import com.pellania.calrodor.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun audioLoadCoroutine(activity: MainActivity, showHint: Boolean, result: ArrayList<MediaItem2>) {
    val owner = Ref.IntRef()
    withContext(Dispatchers.IO) { DeleteMediaFilesAction(owner, activity, result, null).invokeSuspend(Unit) }
    activity.hidePleaseWait()
    if(owner.element == 0) activity.showNothingLoaded()
    else if(showHint) {
        val f = activity.currentFragment
        if(f != null) {
            // onBind is deferred until the fragment is at least started.
            f.lifecycleScope.launchWhenStarted {
                f.onBind()
            }
        }
    }
}
