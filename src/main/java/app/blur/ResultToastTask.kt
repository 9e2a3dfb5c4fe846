/*
 * Runs ProjectExportJob on the IO dispatcher, then hides the please-wait overlay. It reports the
 * result with a toast or an error dialog and passes true or false to the optional onComplete
 * callback.
 */
package app.blur

import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ResultToastTask(private val act: MainActivity, private val onComplete: ((Boolean) -> Any?)?) {
  suspend fun execute() {
    val count = Ref.IntRef()
    @Suppress("UNCHECKED_CAST")
    withContext(Dispatchers.IO, ProjectExportJob(act, count, null) as suspend CoroutineScope.() -> Any?)
    act.hidePleaseWait()
    // A count of zero means the export went through
    if (count.element == 0) {
      MediaFileUtils.showToast(R.string.msg_video_exported, act)
      // onComplete may be null, and its return value is ignored.
      onComplete?.let { it(true) }
    } else {
      act.showErrorDialog()
      onComplete?.let { it(false) }
    }
  }
}
