/*
 * Runs FontPreviewRenderer over the font items on the IO dispatcher, then opens the font picker
 * once rendering has finished.
 */
package app.export

import app.blur.FontPreviewRenderer
import adapters.FontItem
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadSongsTask(
    private val fragment: MainFragment,
    private val songs: ArrayList<FontItem>
) {
    suspend operator fun invoke() {
        val mainActivity = fragment.mainActivity
        withContext(Dispatchers.IO, FontPreviewRenderer(mainActivity, songs, null) as suspend CoroutineScope.() -> Any?)
        // Receives the same list instance the renderer was given.
        fragment.showFontPicker(songs)
    }
}
