/*
 * Passes the chosen song URIs to the view model and warns when the processed count differs from
 * the count the caller expected. Then it adds the songs and calls handleDeepLink.
 */
package app.export

import android.net.Uri
import com.pellania.calrodor.R
import com.pellania.fragments.ChooseSongFragment
import android.view.Gravity
import android.widget.Toast

class FilterSongsTask(
    private val fragment: ChooseSongFragment,
    private val songs: List<Uri>,
    private val previousCount: Int
) {
    suspend operator fun invoke() {
        fragment.mainActivity.showPleaseWait()

        val viewModel = fragment.mainActivity.viewModel
        var validItems = songs
        val currentCount = viewModel.processSoundFiles(validItems)

        fragment.mainActivity.hidePleaseWait()

        // Example: a previousCount of 5 with processSoundFiles returning 4 shows the toast and
        // filters the list. Equal counts pass the list through unfiltered.
        if (currentCount != previousCount) {
            val activity = fragment.mainActivity
            // Toast at the top of the screen, 64 dp down
            val toast = Toast.makeText(activity, activity.getString(R.string.some_songs_were_removed), Toast.LENGTH_LONG)
            // The offset converts 64 dp to pixels, so at density 2.0 it is 128 px.
            toast.setGravity(Gravity.TOP, 0, (64 * activity.resources.displayMetrics.density).toInt())
            toast.show()
            // Drops the items left without a file path
            validItems = validItems.filter { !it.path.isNullOrEmpty() }
        }

        viewModel.addSelectedSongs(validItems)
        fragment.mainActivity.handleDeepLink()
    }
}
