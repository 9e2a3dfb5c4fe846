/*
 * Runs GalleryLoadCoroutine on the IO dispatcher with a shared IntRef, then hides the wait
 * indicator; a count of 0 shows nothing loaded, otherwise mediaId -1 refreshes the current
 * fragment.
 */
package app.blur

import com.pellania.calrodor.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sessionLoadCoroutine(activity: MainActivity, session: MediaItem) {
    val owner = Ref.IntRef()
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.IO, GalleryLoadCoroutine(owner, activity, session, null) as suspend CoroutineScope.() -> Any?)
    activity.hidePleaseWait()
    if(owner.element == 0) activity.showNothingLoaded()
    else if(session.mediaId == -1L) activity.currentFragment?.onRefresh()
}
