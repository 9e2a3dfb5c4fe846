/*
 * Collects URIs from the intent and keeps those returned by filterExistingFiles. If any remain, it
 * adds them as selected songs, refreshes the adapter and requests a SoundFilesActionRunner action
 * with argument 1. The wait indicator covers only the filtering.
 */
package app.export

import android.content.Intent
import app.blur.MediaFileUtils
import com.pellania.calrodor.MainActivity
import com.pellania.fragments.SoundFilesFragment

suspend fun SoundFilesFragment.loadSoundFilesTask(sourceIntent: Intent) {
    mainActivity.showPleaseWait()

    val uris = MediaFileUtils.getUrisFromIntent(sourceIntent)
    val validUris = mainActivity.viewModel.filterExistingFiles(uris)
    mainActivity.hidePleaseWait()

    if (validUris.isNotEmpty()) {
        mainActivity.viewModel.addSelectedSongs(validUris)
        adapter.notifyDataSetChanged()
        requestAction(SoundFilesActionRunner(this, 1))
    }
}
