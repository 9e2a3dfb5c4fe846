/*
 * Drops URIs whose files do not exist, hides the wait indicator, and hands the rest to
 * onSongsChosen.
 */
package app.export

import android.net.Uri
import com.pellania.fragments.ChooseSongFragment

class LoadSongListTask(
    private val fragment: ChooseSongFragment,
    private val songs: ArrayList<Uri>
) {
    suspend operator fun invoke() {
        val viewModel = fragment.mainActivity.viewModel
        val validSongs = viewModel.filterExistingFiles(songs)
        fragment.mainActivity.hidePleaseWait()
        // The cast is unchecked, so a wrong element type fails only later, when an element is
        // used.
        @Suppress("UNCHECKED_CAST")
        fragment.onSongsChosen(validSongs as List<Uri>)
    }
}
