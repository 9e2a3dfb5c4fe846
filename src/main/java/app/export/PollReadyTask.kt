/*
 * While hasUnsavedChanges stays set, calls stopPlayback every 100 ms until the flag clears.
 */
package app.export

import com.pellania.fragments.MainFragment
import kotlinx.coroutines.delay

class PollReadyTask(
    private val fragment: MainFragment
) {
    suspend operator fun invoke() {
        // Polls every 100 ms for as long as the flag stays set
        if (fragment.hasUnsavedChanges) {
            delay(100)
            while (true) {
                if (fragment.hasUnsavedChanges) {
                    fragment.player.stopPlayback(true, DoneCallback(fragment, 13))
                }
                if (!fragment.hasUnsavedChanges) break
                delay(100)
            }
        }
    }
}
