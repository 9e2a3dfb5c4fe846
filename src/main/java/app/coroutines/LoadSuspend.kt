/*
 * Suspending wrapper that returns whatever the holder's handler load call yields.
 */
package app.coroutines

suspend fun ActionHolder.loadSuspend(): Any? {
    return this.handler.load()
}
