package app.export

import com.pellania.fragments.ChooseSongFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChooseSongInitTask(
    private val fragment: ChooseSongFragment
) {
    suspend operator fun invoke() {
        fragment.getMainActivity().showPleaseWait()

        try {
            withContext(Dispatchers.IO) {
                RestoreStateJob(fragment).invoke()
            }
            fragment.getMainActivity().itemsEnabled = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        fragment.getMainActivity().hidePleaseWait()

        fragment.getMainActivity().pendingIntent?.let { intent ->
            fragment.getMainActivity().pendingIntent = null
            fragment.handleNewIntent(intent)
        }
    }
}
