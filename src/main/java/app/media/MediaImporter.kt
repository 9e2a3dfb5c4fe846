package app.media

import android.content.Context
import android.net.Uri
import app.blur.AudioItem
import app.blur.ResolveAudioUriCoroutine
import app.blur.ResolveUriToPathAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.net.URLDecoder
import kotlin.jvm.internal.Ref

/**
 * Brings a picked media uri into the app: a readable file-system path is used as it is, anything
 * else is copied into [downloadDir] (the project's media folder). The work runs on the IO
 * dispatcher in [ResolveUriToPathAction] (videos and images, with progress) and
 * [ResolveAudioUriCoroutine] (audio, giving an [AudioItem]). A copy stops early once [cancelled]
 * is set.
 */
class MediaImporter(@JvmField val context: Context) {
    /** Folder the copies go to; set by [copyToFile] and [copy] before the work starts. */
    @JvmField
    var downloadDir: File? = null

    /** Path of [uri], copying it into [dir] when needed; null when that fails or is cancelled. */
    @Suppress("UNCHECKED_CAST")
    suspend fun copyToFile(uri: Uri, dir: File, progress: (Int) -> Any?): String? {
        downloadDir = dir
        val result = Ref.ObjectRef<String?>()
        val work = ResolveUriToPathAction(result, this, uri, progress, null)
        withContext(Dispatchers.IO, work as suspend CoroutineScope.() -> Any?)
        return result.element
    }

    /** The audio file of [uri] (copied into [dir] when needed) with its title, or null. */
    @Suppress("UNCHECKED_CAST")
    suspend fun copy(uri: Uri, dir: File): AudioItem? {
        downloadDir = dir
        val result = Ref.ObjectRef<AudioItem?>()
        val work = ResolveAudioUriCoroutine(result, this, uri, null)
        withContext(Dispatchers.IO, work as suspend CoroutineScope.() -> Any?)
        return result.element
    }

    companion object {
        /** Set to stop a running copy; cleared when a new one starts. */
        @JvmField
        var cancelled = false

        @JvmField
        var enabled = false

        /** Decodes the %-escapes of a path (content uris of other apps are left as they are). */
        @JvmStatic
        fun normalizePath(path: String): String =
            try {
                if (!path.startsWith("content://com.")) URLDecoder.decode(path, "UTF-8") else path
            } catch (e: Exception) {
                // decode the most common escapes by hand
                path.replace("%20", " ").replace("%2B", "+").replace("%3D", "=").replace("%3F", "?")
            }

        /** File extension for a MIME type the platform's MimeTypeMap does not know, or null. */
        @JvmStatic
        fun getExtensionForType(mimeType: String?): String? {
            if (mimeType == null) return null
            val subtype = mimeType.substringAfter('/', "").substringBefore(';').trim().lowercase()
            if (subtype.isEmpty()) return null
            return when (subtype) {
                "mpeg" -> if (mimeType.startsWith("audio")) "mp3" else "mpg"
                "mp4a-latm", "x-m4a", "m4a" -> "m4a"
                "quicktime" -> "mov"
                "x-matroska" -> "mkv"
                "3gpp" -> "3gp"
                "3gpp2" -> "3g2"
                "x-wav", "wav", "wave" -> "wav"
                "jpeg" -> "jpg"
                else -> subtype.removePrefix("x-")
            }
        }
    }
}
