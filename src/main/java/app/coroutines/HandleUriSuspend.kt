/*
 * Suspending wrapper passing a URI to the holder's handler handleUri call.
 */
package app.coroutines

import android.net.Uri

suspend fun ActionHolder.handleUriSuspend(uri: Uri) {
    this.handler.handleUri(uri)
}
