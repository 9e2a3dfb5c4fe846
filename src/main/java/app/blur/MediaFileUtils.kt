/*
 * Resolves per-app folders under internal or external app storage, creating them on demand, and
 * picks file names that don't collide, either by checking the file system or, on scoped storage,
 * by querying MediaStore. It builds MediaItem2 and MediaItem descriptors from paths, URIs and
 * MediaStore cursors, and formats sizes and durations for display. It also copies, moves and
 * deletes files and directory trees, converts Bundles to and from JSON with a float offset, writes
 * bitmaps in a format chosen from the file name, and rebuilds project rows in the database from
 * the Projects folder. Most helpers catch exceptions, print the stack trace and return a default
 * such as 0, null, false or the unchanged input. The object holds no state of its own, but
 * setSizeOverride writes into the shared FontSettings.sizeOverride array.
 */
package app.blur

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Display
import android.view.Gravity
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.pellania.calrodor.FontSettings
import com.pellania.calrodor.MainActivity
import com.pellania.db.AppDb
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import com.pellania.db.Project
import app.export.MediaProjections
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object MediaFileUtils {
    /**
     * Renames the file at path to title plus the file's original extension and returns a file Uri
     * for wherever the file ends up. It first asks findAvailableVideoName for a name that is
     * unique in MediaStore under relativePath. If that rename fails, it strips the extension and
     * asks findAvailableFileName for a name that is unique in the directory. If both renames fail,
     * or anything throws, the Uri of the untouched path is returned. Example: title "My Clip" on
     * clip.mp4 tries "My Clip.mp4" or "My Clip (1).mp4", and the fallback would be
     * "My_Clip_1.mp4".
     */
    fun renameToUnique(context: Context, relativePath: String, path: String, title: String): Uri {
        val fileExtension = getFileExtension(path)
        val file = File(path)
        // Default result, kept when neither rename succeeds.
        var fromFile: Uri = Uri.fromFile(file)
        try {
            // The dot is added here because findAvailableVideoName appends the extension exactly
            // as given.
            val uniqueName = findAvailableVideoName(context, relativePath, title, ".$fileExtension")
            val renamedFile = File(file.parentFile, uniqueName)
            if (file.renameTo(renamedFile)) {
                fromFile = Uri.fromFile(renamedFile)
            } else {
                // findAvailableFileName returns only a file name, so it is resolved against the
                // same parent on the next line.
                val fallbackName = findAvailableFileName(
                    file.absoluteFile.parent,
                    stripExtension(uniqueName, false),
                    fileExtension
                )
                val fallbackFile = File(file.parentFile, fallbackName)
                if (file.renameTo(fallbackFile)) {
                    fromFile = Uri.fromFile(fallbackFile)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fromFile
    }

    @JvmStatic
    fun getAudioGainsFile(context: Context): File {
        val file = File(context.filesDir, "currProj/gains")
        if (!file.exists()) {
            file.mkdirs()
        }
        return File(file, "audio_gains.txt")
    }

    @JvmStatic
    fun getGainsDir(context: Context): File {
        val file = File(context.filesDir, "currProj/gains")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @JvmStatic
    fun getProjectDir(context: Context): File {
        val file = File(context.filesDir, "currProj")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @JvmStatic
    fun getProjectsDir(context: Context?): File {
        val file = File(context!!.getExternalFilesDir(null) ?: context.filesDir, "Projects")
        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }

    @JvmStatic
    fun getRecordingsDir(context: Context): File {
        val file =
            File(context.getExternalFilesDir(null) ?: context.filesDir, "recordings")
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    @JvmStatic
    fun getMyVideosDir(context: Context): File {
        val file =
            File(context.getExternalFilesDir(null) ?: context.filesDir, "my_videos")
        if (!file.exists()) {
            file.mkdir()
        }
        return file
    }

    @JvmStatic
    fun getVideoDir(context: Context): File {
        val externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_MOVIES
        )
        if (externalStoragePublicDirectory.canWrite() && !isScopedStorage()) {
            var file = File(
                externalStoragePublicDirectory,
                "Blur Video"
            )
            if (!file.exists() && !file.mkdir()) {
                file = File(
                    externalStoragePublicDirectory,
                    "CalroDor"
                )
                if (!file.exists()) {
                    file.mkdir()
                }
            }
            return file
        }
        return getMyVideosDir(context)
    }

    @JvmStatic
    fun isScopedStorage(): Boolean {
        return Build.VERSION.SDK_INT > 28
    }

    /**
     * Resolves a Uri to a file system path. A file: Uri whose path contains the package name is
     * returned at once, with no I/O. Any other Uri, including other file: Uris, is queried for the
     * _data column on the IO dispatcher. The result is the first row's string, or null when the
     * cursor is null or empty. The declared type is Any?, but the value is only ever a String or
     * null.
     */
    suspend fun getFilePath(context: Context, uri: Uri): Any? {
        var result: Any? = null
        if ("file".equals(uri.scheme, ignoreCase = true)) {
            val path = uri.path
            if (path != null && path.contains(context.packageName)) {
                return uri.path
            }
        }
        // The content resolver query runs on the IO dispatcher, not on the caller's thread.
        withContext(Dispatchers.IO) {
            val cursor = context.contentResolver.query(
                uri,
                arrayOf("_data"),
                null,
                null,
                null
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(0)
                }
                cursor.close()
            }
        }
        return result
    }

    @JvmStatic
    fun getFileExtension(path: String?): String {
        return path!!.substring(path.lastIndexOf(".") + 1)
    }

    @JvmStatic
    fun createVideoInfo(context: Context, path: String): MediaItem2? {
        val file = File(path)
        if (!file.exists()) {
            return null
        }
        val videoItem = MediaItem2(
            getFileBaseName(path),
            formatFileSize(file.length()),
            formatDuration(
                getMediaDuration(
                    context,
                    file
                )
            ), "Blur Video", path, -1L, true
        )
        videoItem.path = path
        return videoItem
    }

    /** The app's own videos (the my_videos folder) followed by the device's videos (MediaStore, external then internal), newest first. */
    @JvmStatic
    fun getAllVideos(context: Context): ArrayList<MediaItem2> {
        // Files in my_videos are added in listFiles order, and any that createVideoInfo rejects
        // are skipped. MediaStore rows that fromCursor turns into null are dropped. The same video
        // can appear in both parts, because nothing removes duplicates.
        val list = ArrayList<MediaItem2>()
        // Created here so that listFiles returns an array, not null, for a fresh install.
        val videosDir = File(context.getExternalFilesDir(null) ?: context.filesDir, "my_videos")
        if (!videosDir.exists()) {
            videosDir.mkdir()
        }
        videosDir.listFiles()?.forEach { file ->
            createVideoInfo(context, file.absolutePath)?.let { list.add(it) }
        }
        for (external in booleanArrayOf(true, false)) {
            val collection = if (external) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.INTERNAL_CONTENT_URI
            // "_id DESC" orders each volume newest-inserted first. A null cursor skips that
            // volume.
            val cursor = context.contentResolver.query(collection, MediaProjections.PROJECTION, null, null, "_id DESC") ?: continue
            // use closes the cursor even if fromCursor throws.
            cursor.use {
                while (it.moveToNext()) {
                    MediaItem2.fromCursor(context, it, external)?.let { item -> list.add(item) }
                }
            }
        }
        return list
    }

    @JvmStatic
    fun getFileBaseName(path: String?): String {
        // Strips the directory and only the last extension: "/a/b.c.mp4" gives "b.c", and a name
        // with no dot is kept whole. ".nomedia" gives an empty string, because its dot is at index
        // 0.
        val substring = path!!.substring(path.lastIndexOf("/") + 1)
        val lastIndexOf = substring.lastIndexOf(".")
        var length = substring.length
        if (lastIndexOf != -1) {
            length = lastIndexOf
        }
        return substring.substring(0, length)
    }

    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) {
            return "${size} bytes"
        }
        return if (size < 1048576) {
            String.format(Locale.ENGLISH, "%.1f KB", size.toFloat() / 1024.0f)
        } else if (size < 1073741824) {
            String.format(
                Locale.ENGLISH,
                "%.1f MB",
                size.toFloat() / (1024.0f * 1024.0f)
            )
        } else {
            // 1.073741824E9 is 1024³, so this branch is in GB.
            String.format(
                Locale.ENGLISH,
                "%.1f GB",
                (size.toDouble() / 1.073741824E9).toFloat()
            )
        }
    }

    @JvmStatic
    fun getFileDuration(context: Context?, file: File): Long {
        return try {
            val fromFile = Uri.fromFile(file)
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(context, fromFile)
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt().toLong()
            } finally {
                mediaMetadataRetriever.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun getMediaDuration(context: Context?, file: File): Long {
        return try {
            val fromFile = Uri.fromFile(file)
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(context, fromFile)
                mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toInt().toLong()
            } finally {
                mediaMetadataRetriever.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    @JvmStatic
    fun formatDuration(millis: Long): String {
        return String.format(
            Locale.ENGLISH, "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(millis),
            TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(millis)
            ),
            TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(millis)
            )
        )
    }

    @JvmStatic
    fun formatSeconds(seconds: Float): String {
        val totalSeconds = seconds.toInt()
        return String.format(Locale.ENGLISH, "%02d:%02d", totalSeconds / 60, totalSeconds % 60)
    }

    @JvmStatic
    fun stripExtension(fileName: String, onlyMp4: Boolean): String {
        if (onlyMp4) {
            if (fileName.endsWith(".mp4")) {
                val lastIndexOf = fileName.lastIndexOf(".")
                if (lastIndexOf != -1) {
                    return fileName.substring(0, lastIndexOf)
                }
            }
            return fileName
        }
        val lastIndexOf = fileName.lastIndexOf(".")
        if (lastIndexOf != -1) {
            return fileName.substring(0, lastIndexOf)
        }
        return fileName
    }

    @JvmStatic
    fun getVideoInfoFromUri(mainActivity: MainActivity, uri: Uri): MediaItem2? {
        if (!"file".equals(
                uri.scheme,
                ignoreCase = true
            )
        ) {
            val query = mainActivity.contentResolver.query(uri, MediaProjections.PROJECTION, null, null, null)
            if (query != null) {
                var videoInfo: MediaItem2? = null
                if (query.moveToFirst()) {
                    videoInfo =
                        MediaItem2.fromCursor(mainActivity, query, true)
                }
                query.close()
                return videoInfo
            }
        } else {
            return createVideoInfo(
                mainActivity,
                uri.path!!
            )
        }
        return null
    }

    @JvmStatic
    fun findAvailableFileName(dirPath: String, title: String, extension: String): String {
        val sb = StringBuilder()
        val replace = title.replace(" ", "_")
        for (element in replace) {
            if (Character.isLetterOrDigit(element)) {
                sb.append(element)
            } else if (element == '_') {
                sb.append(element)
            }
        }
        var dir = dirPath
        if (!dir.endsWith("/")) {
            dir = "$dir/"
        }
        var suffix = extension
        if (!suffix.startsWith(".")) {
            suffix = ".$suffix"
        }
        var i = 0
        // If all 1000 candidates exist, the loop ends without appending a number and the
        // unnumbered name is returned.
        while (i < 1000) {
            val candidate = if (i > 0) "$dir$sb$i$suffix" else "$dir$sb$suffix"
            if (File(candidate).exists()) {
                i++
                continue
            }
            // The number is appended only once a free slot is found, so sb holds exactly the base
            // of the returned name.
            if (i > 0) {
                sb.append(i)
            }
            break
        }
        return "$sb$suffix"
    }

    @JvmStatic
    fun findAvailableVideoName(
        context: Context,
        relativePath: String,
        baseName: String,
        extension: String
    ): String {
        var suffix = ""
        var exists = false
        var i = 0
        while (!exists) {
            val sb = StringBuilder()
            sb.append(baseName)
            sb.append(suffix)
            sb.append(extension)
            val candidate = sb.toString()
            exists = if (isScopedStorage()) {
                val uri: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                val selectionArgs = arrayOf(relativePath, candidate)
                val query =
                    context.contentResolver.query(
                        uri,
                        arrayOf("relative_path", "_display_name"),
                        "((relative_path = ?) AND (_display_name = ?))",
                        selectionArgs,
                        null
                    )
                // A null cursor counts as "not taken", which ends the loop.
                if (query != null) {
                    val moveToFirst = query.moveToFirst()
                    query.close()
                    moveToFirst
                } else {
                    false
                }
            } else {
                false
            }
            if (!exists) {
                break
            }
            i++
            val sb2 = StringBuilder()
            sb2.append(" ($i)")
            suffix = sb2.toString()
        }
        val sb3 = StringBuilder()
        sb3.append(baseName)
        sb3.append(suffix)
        sb3.append(extension)
        return sb3.toString()
    }

    @JvmStatic
    fun findAvailableAudioName(dirPath: String, extension: String): String {
        var dir = dirPath
        if (!dir.endsWith("/")) {
            val sb = StringBuilder()
            sb.append(dir)
            sb.append("/")
            dir = sb.toString()
        }
        for (i in 0..99999) {
            val nameBuilder = StringBuilder()
            nameBuilder.append("audio")
            nameBuilder.append(i)
            nameBuilder.append(".")
            nameBuilder.append(extension)
            val pathBuilder = StringBuilder()
            pathBuilder.append(dir)
            pathBuilder.append(nameBuilder.toString())
            if (!File(pathBuilder.toString()).exists()) {
                return nameBuilder.toString()
            }
        }
        // Reached only when all 100,000 names are taken. The fallback joins a constant and the
        // extension with no dot between them.
        val sb = StringBuilder()
        sb.append("holi")
        sb.append(extension)
        return sb.toString()
    }

    @JvmStatic
    fun getUrisFromIntent(intent: Intent): ArrayList<Uri> {
        val arrayList = ArrayList<Uri>()
        if (intent.clipData != null) {
            val clipData = intent.clipData!!
            var i = 0
            while (true) {
                if (i >= clipData.itemCount) {
                    return arrayList
                }
                arrayList.add(clipData.getItemAt(i).uri)
                i++
            }
        } else if (intent.data != null) {
            arrayList.add(intent.data!!)
            return arrayList
        } else if (intent.getStringExtra("data") == null) {
            return arrayList
        } else {
            for (path in intent.getStringExtra("data")!!.split("|").toTypedArray()) {
                arrayList.add(Uri.fromFile(File(path)))
            }
            return arrayList
        }
    }

    @JvmStatic
    fun loadFont(context: Context, name: String): Typeface? {
        val file = File(context.filesDir, "fonts")
        if (!file.exists()) {
            file.mkdir()
        }
        return try {
            if (!File(file, name).exists()) {
                if (name == "default.ttf") {
                    return Typeface.create(Typeface.DEFAULT, 0)
                }
                val assets = context.assets
                val sb = StringBuilder()
                sb.append("fonts/")
                sb.append(name)
                return Typeface.createFromAsset(assets, sb.toString())
            }
            val fontsDir = File(context.filesDir, "fonts")
            if (!fontsDir.exists()) {
                fontsDir.mkdir()
            }
            val sb = StringBuilder()
            sb.append(fontsDir.path)
            sb.append(File.separator)
            sb.append(name)
            Typeface.createFromFile(sb.toString())
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun mediaItemFromPath(path: String?): MediaItem? {
        MainActivity.iconSizePx
        if (path == null || !File(path).exists()) {
            return null
        }
        val substring = path.substring(path.lastIndexOf("/") + 1)
        val lastIndexOf = substring.lastIndexOf(".")
        return MediaItem(
            substring.substring(
                0,
                if (lastIndexOf == -1) substring.length else lastIndexOf
            ), path.substring(path.lastIndexOf(".") + 1), path, -1, true
        )
    }

    @JvmStatic
    fun getSessionFile(context: Context): File {
        val sb = StringBuilder()
        sb.append(getProjectDir(context).path)
        sb.append("/session.txt")
        return File(
            sb.toString()
        )
    }

    @JvmStatic
    fun setSizeOverride(size: Int) {
        val sizes = FontSettings.sizeOverride
        sizes[0] = 0
        sizes[1] = size
    }

    @JvmStatic
    fun getScreenSize(): Point {
        return MainActivity.screenSize
    }

    @JvmStatic
    fun getRealScreenSize(display: Display): Point {
        val point = Point()
        val displayMetrics = DisplayMetrics()
        display.getRealMetrics(displayMetrics)
        val width = displayMetrics.widthPixels
        point.x = width
        val height = displayMetrics.heightPixels
        point.y = height
        return Point(width, height)
    }

    @JvmStatic
    fun showToast(resId: Int, context: Context) {
        val string = context.getString(resId)
        val toast = Toast.makeText(context, string, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, com.bumptech.glide.e_2.dpToPx(64, context))
        toast.show()
    }

    @JvmStatic
    fun getColorCompat(colorRes: Int, context: Context): Int {
        if (Build.VERSION.SDK_INT >= 23) {
            return ResourcesCompat.getColor(context.resources, colorRes, null)
        }
        return context.resources.getColor(colorRes)
    }

    @JvmStatic
    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val createBitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        } else {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(createBitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return createBitmap
    }

    @JvmStatic
    fun moveFileIfDifferentDir(from: File, to: File) {
        if (to.parentFile != from.parentFile && copyFile(from, to)) {
            from.delete()
        }
    }

    @JvmStatic
    fun copyFile(srcFile: File, destFile: File): Boolean {
        if (!destFile.parentFile.exists()) {
            destFile.parentFile.mkdirs()
        }
        try {
            if (!destFile.exists()) {
                destFile.createNewFile()
            }
            FileInputStream(srcFile).use { fileInputStream ->
                FileOutputStream(destFile).use { fileOutputStream ->
                    val inChannel = fileInputStream.channel
                    val outChannel = fileOutputStream.channel
                    outChannel.transferFrom(inChannel, 0, inChannel.size())
                    inChannel.close()
                    outChannel.close()
                }
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    @JvmStatic
    fun createEmptyFile(file: File) {
        if (!file.parentFile.exists()) {
            file.parentFile.mkdir()
        }
        try {
            FileOutputStream(file).use { it.write("".toByteArray(Charsets.UTF_8)) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun deleteAudioFiles(context: Context, items: ArrayList<MediaItem?>): Int {
        val mediaIds = ArrayList<String>(items.size)
        var index = items.size + -1
        var deletedCount = 0
        while (index >= 0) {
            val item = items[index]!!
            val mediaId = item.mediaId
            if (mediaId != -1L) {
                mediaIds.add(mediaId.toString())
            } else if (File(item.filePath).delete()) {
                deletedCount++
            }
            index--
        }
        // Builds one "?" per queued ID. Example: IDs 5 and 9 give "_id in (?,?)" with arguments
        // ["9","5"], reversed because of the backward walk.
        val placeholders = TextUtils.join(
            ",",
            Collections.nCopies(mediaIds.size, "?")
        )
        val selectionArgs = mediaIds.toTypedArray()
        val selection = String.format(Locale.ENGLISH, "_id in (%s)", *arrayOf(placeholders))
        val contentUri = if ((items.get(0) as MediaItem).isExternal) {
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        }
        return context.contentResolver.delete(contentUri, selection, selectionArgs) + deletedCount
    }

    @JvmStatic
    fun deleteVideo(context: Context, videoName: String) {
        try {
            val file = File(getVideoDir(context), videoName)
            if (file.delete()) {
                context.deleteFile(file.absolutePath)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun copyStream(inputStream: InputStream?, outputStream: OutputStream?) {
        try {
            val buffer = ByteArray(4096)
            while (true) {
                val read = inputStream!!.read(buffer, 0, 4096)
                if (read >= 0) {
                    outputStream!!.write(buffer, 0, read)
                } else {
                    return
                }
            }
        } catch (unused: Exception) {
        }
    }

    @JvmStatic
    fun deleteRecursively(file: File?) {
        if (file!!.isDirectory) {
            val listFiles = file.listFiles()
            if (listFiles != null) {
                for (child in listFiles) {
                    if (child.isDirectory) {
                        deleteRecursively(child)
                    } else {
                        child.delete()
                    }
                }
            }
        }
        file.delete()
    }

    @JvmStatic
    fun isAccessibleFile(context: Context, file: File): Boolean {
        val filesDir = context.filesDir
        val externalFilesDir = context.getExternalFilesDir(null)
        val absolutePath = file.absolutePath
        if (absolutePath.contains(filesDir.absolutePath)) {
            return true
        }
        if (externalFilesDir != null && absolutePath.contains(externalFilesDir.absolutePath)) {
            return true
        }
        if (isScopedStorage()) {
            return false
        }
        return file.canRead()
    }

    @JvmStatic
    fun readJsonFileAsBundle(file: File): Bundle? {
        try {
            val fileInputStream = FileInputStream(file)
            val bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
            val sb = StringBuilder()
            while (true) {
                val readLine = bufferedReader.readLine()
                if (readLine != null) {
                    sb.append(readLine)
                } else {
                    fileInputStream.close()
                    val json = sb.toString()
                    return jsonToBundle(
                        JSONObject(json)
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    @JvmStatic
    fun bundleToJson(bundle: Bundle): JSONObject {
        return try {
            val jsonObject = JSONObject()
            for (key in bundle.keySet()) {
                var value = bundle.get(key)
                if (value is Float) {
                    // floats are written shifted by 0.1, NaN becomes 1.0 first
                    var f = value as Float
                    if (f.isNaN()) {
                        f = 1.0f
                    }
                    value = f + 0.1f
                }
                jsonObject.put(key, value)
            }
            jsonObject
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    fun jsonToBundle(jsonObject: JSONObject): Bundle {
        try {
            val bundle = Bundle()
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObject.get(key)
                if (value is String) {
                    bundle.putString(key, value as String)
                } else if (value is Int) {
                    bundle.putInt(key, (value as Int).toInt())
                } else if (value is Double) {
                    // undo the 0.1 shift applied in bundleToJson
                    bundle.putFloat(key, (value as Double).toFloat() - 0.1f)
                } else if (value is Boolean) {
                    bundle.putBoolean(key, value as Boolean)
                }
            }
            return bundle
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
    }

    @JvmStatic
    fun saveBitmap(file: File, bitmap: Bitmap) {
        val name = file.name
        try {
            val fileOutputStream: FileOutputStream
            if (name.contains("png")) {
                fileOutputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream)
            } else if (name.contains("webp")) {
                fileOutputStream = FileOutputStream(file)
                bitmap.compress(
                    if (Build.VERSION.SDK_INT >= 30) Bitmap.CompressFormat.WEBP_LOSSY else Bitmap.CompressFormat.WEBP,
                    90,
                    fileOutputStream
                )
            } else {
                fileOutputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
            }
            fileOutputStream.flush()
            fileOutputStream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun deleteContents(file: File?) {
        if (file!!.isDirectory) {
            val listFiles = file.listFiles()
            if (listFiles != null) {
                for (child in listFiles) {
                    if (child.isDirectory) {
                        deleteContents(child)
                        child.delete()
                    } else {
                        child.delete()
                    }
                }
            }
        }
    }

    @JvmStatic
    fun syncProjectsWithDb(mainActivity: MainActivity) {
        val listFiles = getProjectsDir(mainActivity).listFiles()
        if (listFiles != null) {
            val dao = AppDb.getInstance(mainActivity).projectDao()
            for (file in listFiles) {
                if (file.isDirectory) {
                    // When several files match InfoFileFilter, only the first in listing order is
                    // read.
                    val infoFiles = file.listFiles(InfoFileFilter())
                    var infoFile: File? = null
                    if (infoFiles != null && infoFiles.isNotEmpty()) {
                        infoFile = infoFiles.get(0)
                    }
                    if (infoFile != null) {
                        var content: String? = null
                        try {
                            val fileInputStream = FileInputStream(infoFile)
                            val bufferedReader = BufferedReader(InputStreamReader(fileInputStream))
                            val sb = StringBuilder()
                            while (true) {
                                val readLine = bufferedReader.readLine()
                                if (readLine == null) {
                                    break
                                }
                                sb.append(readLine)
                                sb.append("\n")
                            }
                            // Removes the newline added after the last line, so split yields no
                            // trailing empty element.
                            if (sb.length > 0) {
                                sb.deleteCharAt(sb.length - 1)
                            }
                            content = sb.toString()
                            fileInputStream.close()
                        } catch (unused: Exception) {
                            content = null
                        }
                        if (content != null) {
                            val split = content.split("\n").toTypedArray()
                            val project = Project()
                            project.title = split[0]
                            project.path = split[1]
                            project.size = split[2]
                            project.thumbnail = if (split.size > 3) split[3] else null
                            dao.insert(project)
                        }
                    } else {
                        // With no info file, the folder name becomes both title and path, and the
                        // date is the current time. Only this branch sets the date.
                        val project = Project()
                        project.title = file.name
                        project.path = file.name
                        project.date = Date().time
                        var totalSize = 0L
                        val audioFiles = File(file, "audio").listFiles()
                        if (audioFiles != null) {
                            for (child in audioFiles) {
                                if (child.name != ".nomedia") {
                                    totalSize += child.length()
                                }
                            }
                        }
                        val imageFiles = File(file, "images").listFiles()
                        if (imageFiles != null) {
                            for (child in imageFiles) {
                                if (child.name != ".nomedia") {
                                    totalSize += child.length()
                                }
                            }
                        }
                        // Adds the length() of every top-level entry except .nomedia, with the
                        // audio and images folders counted as entries. Their contents are counted
                        // only by the two loops above.
                        val projectFiles = file.listFiles()
                        if (projectFiles != null) {
                            for (child in projectFiles) {
                                if (child.name != ".nomedia") {
                                    totalSize += child.length()
                                }
                            }
                        }
                        project.size = formatFileSize(totalSize)
                        dao.insert(project)
                    }
                }
            }
        }
    }
}
