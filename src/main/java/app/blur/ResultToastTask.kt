package app.blur

import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ResultToastTask(private val act: MainActivity, private val onComplete: ((Boolean) -> Unit)?) {
  suspend fun execute() {
    val count = Ref.IntRef()
    withContext(Dispatchers.IO) { ProjectExportJob(act, count).execute() }
    act.hidePleaseWait()
    // A count of zero means the export went through
    if (count.element == 0) {
      showToast(R.string.msg_video_exported, act)
      onComplete?.let { it(true) }
    } else {
      act.showErrorDialog()
      onComplete?.let { it(false) }
    }
  }
}
