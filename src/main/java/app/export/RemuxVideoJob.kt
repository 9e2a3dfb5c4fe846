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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun remuxVideo(fragment: ChooseVideoFragment, item: MediaItem2) {
    val context = fragment.getMainActivity()
    val remuxDir = File(context.filesDir, "remuxed")
    if (!remuxDir.exists()) {
        remuxDir.mkdir()
    }
    MediaFileUtils.deleteContents(remuxDir)
    fragment.getMainActivity().showPleaseWait(R.string.please_wait)
    val outputPath = File(remuxDir, File(item.getPath()).getName()).getAbsolutePath()
    withContext(Dispatchers.IO) {
        AudioMuxJob(
            item.getPath(), outputPath,
            fragment.getMainActivity()
        )
    }
    fragment.getMainActivity().hidePleaseWait()
    // The path changes only after the IO block returns, so importMedia sees the new file.
    item.setPath(outputPath)
    fragment.importMedia(item)
}
