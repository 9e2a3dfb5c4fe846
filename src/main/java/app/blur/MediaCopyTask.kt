/*
 * Copies a URI's content into the project media folder, created if absent, then hides the wait
 * indicator and passes the nullable result to the callback.
 */
package app.blur

import android.net.Uri
import com.pellania.calrodor.MainActivity
import app.media.MediaImporter
import java.io.File

suspend fun mediaCopyTask(activity: MainActivity, uri: Uri, callback: (String?) -> Unit)
{
    val dir = File(activity.filesDir, "currProj/media")
    if(!dir.exists())
        dir.mkdirs()

    val result = MediaImporter(activity).copyToFile(uri, dir, ActivityCallback(activity, 7))
    activity.hidePleaseWait()

    callback(result)
}
