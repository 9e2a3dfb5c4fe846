/*
 * Saves the current project into a destination folder and registers it in the database, reporting
 * through result: 0 on success, 1 or 2 on copy failure. It prepares gains and marker files, copies
 * the project directory out and back with progress, then writes thumbnail, info file, Project row,
 * view-model state and session copy.
 */
package app.blur

import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.db.AppDb
import com.pellania.db.Project
import java.io.File
import java.io.FileOutputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun videoImportTask(activity: MainActivity, folderDest: File, result: Ref.IntRef, projectName: String)
{
    // Cleared first; the caller restores its earlier value when the result is nonzero.
    EditorViewModel.saveChanges = false
    MainActivity.cleanUnusedMedia(activity)

    val context = activity.applicationContext

    val file = MediaFileUtils.getAudioGainsFile(context)
    // The gains file is written only when absent and only if the voice track has source info; a
    // write failure is logged and the import continues.
    if(!file.exists())
    {
        val model = activity.viewModel
        val gainsFile = MediaFileUtils.getAudioGainsFile(model.context)
        val audio = model.voiceTrack.sourceInfo

        if(audio != null)
        {
            val gainsText = audio.channelOffsetsText()
            try
            {
                val fos = FileOutputStream(gainsFile)
                fos.use { it.write(gainsText.toByteArray()) }
            } catch(e: Exception)
            {
                e.printStackTrace()
            }
        }
    }

    val projectDir = MediaFileUtils.getProjectDir(context)
    val wfNoMedia = File(projectDir, ".nomedia")
    val mediaDir = File(context.filesDir, "currProj/media")
    if(!mediaDir.exists())
        mediaDir.mkdirs()
    val nmf = File(mediaDir, ".nomedia")
    // Empty .nomedia markers keep these folders out of media scans.
    MediaFileUtils.createEmptyFile(wfNoMedia)
    MediaFileUtils.createEmptyFile(nmf)


    val dir = MediaFileUtils.getProjectDir(context)

    val copyMedia = SettingsHolder()
    val totalSize = copyMedia.copyWithProgress(dir, folderDest, ActivityCallback(activity, 8))
    // -2 gives result 1 and leaves the destination untouched, while -1 gives result 2 and deletes
    // the destination.
    if(totalSize == -2L)
    {
        result.element = 1
        return
    } else if(totalSize == -1L)
    {
        result.element = 2
        MediaFileUtils.deleteContents(folderDest)
        if(folderDest.exists())
            folderDest.delete()
        return
    }


    val copyFiles = SettingsHolder()
    val totalSize2 = copyFiles.copyWithProgress(folderDest, dir, ActivityCallback(activity, 9))
    if(totalSize2 == -1L)
    {
        result.element = 2
        MediaFileUtils.deleteContents(folderDest)
        if(folderDest.exists())
            folderDest.delete()
        if(SettingsHolder.cancelled)
            return
    }


    val temp = folderDest.absolutePath
    val marker = "/"
    // Keeps the last path segment, so /x/projects/p1 gives p1, which is stored as the Project
    // path.
    val start = temp.lastIndexOf(marker) + 1
    val destFile = temp.substring(start)
    val sizeFormat = MediaFileUtils.formatFileSize(totalSize)
    // The name carries the current time in milliseconds, giving t123.webp at time 123.
    val thFileName = "t" + System.currentTimeMillis() + ".webp"
    val thDestFile = File(folderDest, thFileName)
    MainActivity.saveSquareThumbnail(activity, thDestFile)
    MainActivity.writeInfoFile(folderDest, projectName, destFile, sizeFormat, thFileName)

    val videoClip = Project()

    videoClip.title = projectName
    videoClip.thumbnail = thFileName
    videoClip.path = destFile
    videoClip.size = sizeFormat

    val db = AppDb.getInstance(activity)
    db.projectDao().insert(videoClip)
    // The row just inserted is read back with selectLast and becomes the current project.
    activity.viewModel.currentProject = db.projectDao().selectLast()

    activity.viewModel
    val vidThumbnails = activity.viewModel.vidThumbnails

    withContext(Dispatchers.IO) {
        ImageSizeJob(vidThumbnails, null).invokeSuspend(Unit)
    }

    activity.viewModel.saveState()

    val sessionFile = MediaFileUtils.getSessionFile(activity)
    val dest = File(folderDest, "session.txt")
    MediaFileUtils.copyFile(sessionFile, dest)
}
