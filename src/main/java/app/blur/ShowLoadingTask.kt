/*
 * Shows the activity's please-wait overlay around a suspend action and hides it in finally, so a
 * thrown exception or cancellation still clears it.
 */
package app.blur

import app.export.BaseFragment
import com.pellania.calrodor.MainActivity
import kotlinx.coroutines.CoroutineScope

class ShowLoadingTask(private val f: BaseFragment, private val action: suspend CoroutineScope.() -> Unit) {
    suspend fun execute(scope: CoroutineScope) {
        f.mainActivity.showPleaseWait()
        try {
            action.invoke(scope)
        } finally {
            f.mainActivity.hidePleaseWait()
        }
    }
}
