/*
 * Adds the selected URIs to the media list as AudioItem entries, and posts percent progress to
 * selectedTrack after each copy. On older Android, readable file paths are used in place; every
 * other URI is copied into the app's currProj/media folder.
 */
package app.blur

import android.net.Uri
import android.os.Build
import app.media.MediaImporter
import com.pellania.calrodor.EditorViewModel
import java.io.File
import kotlin.jvm.internal.Ref

class CopyMediaTask(
		private val selUris: ArrayList<Uri>,
		private val media: ArrayList<AudioItem>,
		private val app: EditorViewModel) {
	suspend fun execute() {
		val s: ArrayList<Uri> = ArrayList()
		// Above Android 9 (API 28), no path resolution is tried and every URI is copied.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			s.addAll(selUris)
		} else {
			var realFile: String?
			for (u in selUris) {
				realFile = UriPathResolver.resolvePath(app.context, u)
				if (realFile != null && File(realFile).canRead()) {
					// File name without folder and extension
					var name = realFile.substring(realFile.lastIndexOf("/") + 1)
					val point = name.lastIndexOf(".")
					// With no dot, the whole name is kept, so "/x/song.mp3" gives "song".
					name = name.substring(0, if (point == -1) name.length else point)
					val item = AudioItem(realFile, name)
					media.add(item)
				} else {
					s.add(u)
				}
			}
		}
		val counter = Ref.IntRef()
		counter.element = media.size
		var item: AudioItem? = null
		if (s.size <= 0) return
		val currProj = File(app.context.filesDir, "currProj/media")
		if (!currProj.exists()) currProj.mkdirs()
		val total = selUris.size
		val copier = MediaImporter(app.context)
		for (u in s) {
			item = copier.copy(u, currProj)
			if (item != null) {
				counter.element++
				media.add(item)
				// The counter starts at media.size, so with 4 URIs and 1 of them used in place,
				// the first copy posts 2/4, which is 50.
				val percent = (counter.element.toFloat() / total.toFloat() * 100f).toInt()
				app.selectedTrack.postValue(percent)
			}
		}
	}
}
