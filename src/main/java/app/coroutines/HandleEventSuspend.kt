/*
 * Suspending wrapper passing a URI and input event to the holder's handler.
 */
package app.coroutines

import android.net.Uri
import android.view.InputEvent

suspend fun ActionHolder.handleEventSuspend(uri: Uri, inputEvent: InputEvent) {
    this.handler.handleEvent(uri, inputEvent)
}
