package app.export

import app.blur.FontPreviewRenderer
import app.blur.MediaItem
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSongsTask(
    private val fragment: MainFragment,
    private val songs: ArrayList<MediaItem>
) {
    suspend operator fun invoke() {
        val mainActivity = fragment.mainActivity
        withContext(Dispatchers.IO, FontPreviewRenderer(mainActivity, songs, null) as suspend CoroutineScope.() -> Any?)
        fragment.showFontPicker(songs)
    }
}
