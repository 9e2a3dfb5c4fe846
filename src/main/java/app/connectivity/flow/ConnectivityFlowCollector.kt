package app.connectivity.flow

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import androidx.work.Logger
import network.TrackerTags

/**
 * Emits the tracker's state each time it changes.
 *
 * The first listener reads the initial state and starts the tracker; every new listener
 * receives the current state right away.
 */
public fun StateController.track(): Flow<Any?> = callbackFlow {
  val listener = Listener(this@track, this)
  val tracker = this@track.tracker
  synchronized(tracker.lock) {
    if (tracker.listeners.add(listener)) {
      if (tracker.listeners.size == 1) {
        tracker.currentState = tracker.readState()
        Logger.get().debug(
          TrackerTags.TAG,
          tracker.javaClass.simpleName + ": initial state = " + tracker.currentState
        )
        tracker.register()
      }
      listener.onStateChanged(tracker.currentState)
    }
  }
  awaitClose { this@track.tracker.removeListener(listener) }
}
