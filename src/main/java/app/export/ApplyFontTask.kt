/*
 * Copies a picked font file into the app's private "fonts" directory, deletes the source, then
 * hides the panel, reloads typefaces and shows a toast. The file is accepted only if its resolved
 * path ends in .ttf or .otf. A path that can't be resolved ends the task silently, and any other
 * extension shows an alert. If the copy fails part-way, the half-written target is deleted and the
 * panel is hidden.
 */
package app.export

import android.net.Uri
import app.blur.MediaFileUtils
import com.bumptech.glide.e_2
import com.pellania.fragments.MainFragment
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

suspend fun MainFragment.applyFontTask(uri: Uri) {
    val imagePath = MediaFileUtils.getFilePath(requireContext(), uri) as String?
    if (imagePath == null) return
    if (!imagePath.endsWith(".ttf") && !imagePath.endsWith(".otf")) {
        e_2.showFinalAlertDialogDefault(mainActivity, 2132017536, 2132017535, null, 4)
        return
    }
    val fontsDir = File(requireContext().filesDir, "fonts")
    if (!fontsDir.exists()) {
        fontsDir.mkdir()
    }
    val targetDir = fontsDir.path
    // This is set once the output stream is open and cleared after the copy completes, so the
    // catch deletes only a target that this run started writing.
    var partialFile: File? = null
    try {
        val dirFile = File(targetDir)
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
        val separator = File.separator
        // Only the name after the last separator is kept, e.g. /sdcard/x/Font.ttf gives Font.ttf.
        // A font of the same name already in fonts is overwritten.
        val sourceFileName = imagePath.substring(imagePath.lastIndexOf(separator) + 1)
        val targetFilePath = targetDir + separator + sourceFileName
        FileInputStream(imagePath).use { input ->
            FileOutputStream(targetFilePath).use { output ->
                partialFile = File(targetFilePath)
                val buffer = ByteArray(1024)
                while (true) {
                    val bytesRead = input.read(buffer)
                    if (bytesRead == -1) break
                    output.write(buffer, 0, bytesRead)
                }
                output.flush()
            }
        }
        partialFile = null
        // The source is removed only after a complete copy, and the result of delete is ignored.
        File(imagePath).delete()
    } catch (e: Exception) {
        e.printStackTrace()
        partialFile?.delete()
        setFgPanelVisible(false)
        return
    }
    setFgPanelVisible(false)
    loadTypefaces()
    val activity = mainActivity
    MediaFileUtils.showToast(2132017465, activity)
}
