package app.export

import app.blur.MediaItem
import com.pellania.fragments.ChooseSongFragment

class LoadSongListTask(
    private val fragment: ChooseSongFragment,
    private val songs: ArrayList<MediaItem>
) {
    suspend operator fun invoke() {
        val viewModel = fragment.getMainActivity().viewModel
        val validSongs = viewModel.filterExistingFiles(songs)
        fragment.getMainActivity().hidePleaseWait()
        fragment.addSongs(validSongs)
    }
}
