package app.export

import com.pellania.fragments.MainFragment
import kotlinx.coroutines.delay

class PollSecondaryTask(
    private val fragment: MainFragment
) {
    suspend operator fun invoke() {
        // Polls every 100 ms for as long as the flag stays set
        if (fragment.wasScrolling) {
            delay(100)
            while (true) {
                if (fragment.wasScrolling) {
                    fragment.player.stopPlayback(true, DoneCallback(fragment, 11))
                }
                if (!fragment.wasScrolling) break
                delay(100)
            }
        }
    }
}
