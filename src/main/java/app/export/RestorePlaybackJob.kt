package app.export

import app.blur.PlayerController
import com.pellania.fragments.MainFragment

/** Redraws the preview at the current position after the regions changed (DoneCallback 21). */
class RestorePlaybackJob(private val fragment: MainFragment) {
    suspend operator fun invoke() {
        if (fragment.view == null) return
        fragment.player.seekTo(PlayerController.position, true, true)
    }
}
