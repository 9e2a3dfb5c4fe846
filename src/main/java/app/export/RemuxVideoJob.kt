/*
 * Runs AudioMuxJob on a chosen video into a private "remuxed" folder, keeping the source's file
 * name, then points the item at the output and imports it. The folder is emptied before each run,
 * so only the latest output stays there. The wait indicator spans the IO work.
 */
package app.export

import app.blur.AudioMuxJob
import app.blur.MediaFileUtils
import app.blur.MediaItem2
import com.pellania.calrodor.R
import com.pellania.fragments.ChooseVideoFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun remuxVideo(fragment: ChooseVideoFragment, item: MediaItem2) {
    val context = fragment.mainActivity
    val remuxDir = File(context.filesDir, "remuxed")
    if (!remuxDir.exists()) {
        remuxDir.mkdir()
    }
    MediaFileUtils.deleteContents(remuxDir)
    fragment.mainActivity.showPleaseWait(R.string.please_wait)
    val outputPath = File(remuxDir, File(item.path).name).absolutePath
    withContext(Dispatchers.IO) {
        @Suppress("UNCHECKED_CAST")
        (AudioMuxJob(
            item.path, outputPath,
            fragment.mainActivity, null
        ) as suspend CoroutineScope.() -> Any?).invoke(this)
    }
    fragment.mainActivity.hidePleaseWait()
    // The path changes only after the IO block returns, so importMedia sees the new file.
    item.path = outputPath
    fragment.importMedia(item)
}
