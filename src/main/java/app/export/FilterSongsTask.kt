package app.export

import app.blur.MediaItem
import com.pellania.calrodor.R
import com.pellania.fragments.ChooseSongFragment
import com.mbridge.msdk.playercommon.a_2

class FilterSongsTask(
    private val fragment: ChooseSongFragment,
    private val songs: List<MediaItem>,
    private val previousCount: Int
) {
    suspend operator fun invoke() {
        fragment.getMainActivity().showPleaseWait()

        val viewModel = fragment.getMainActivity().viewModel
        var validItems = songs
        val currentCount = viewModel.processSoundFiles(validItems)

        fragment.getMainActivity().hidePleaseWait()

        if (currentCount != previousCount) {
            val activity = fragment.getMainActivity()
            a_2.p(
                64,
                activity,
                a_2.d(
                    activity,
                    R.string.some_songs_were_removed, "getString(...)", activity, 0
                ), 48, 0
            )
            // Drops the items left without a file path
            validItems = validItems.filter { it.filePath.isNotEmpty() }
        }

        viewModel.addSelectedSongs(validItems)
        fragment.getMainActivity().handleDeepLink()
    }
}
