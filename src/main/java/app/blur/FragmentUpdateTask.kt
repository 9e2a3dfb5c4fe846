/*
 * Runs the action inside the activity's please-wait overlay, which is shown with maxTime and
 * onCancel and hidden in finally even when the action throws.
 */
package app.blur

import com.pellania.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope

class FragmentUpdateTask(
		private val f: MainFragment,
		private val maxTime: Int?,
		private val onCancel: () -> Unit,
		private val action: suspend CoroutineScope.() -> Unit
) {
	
	suspend fun execute(scope: CoroutineScope) {
		f.mainActivity.showPleaseWait(maxTime, onCancel)
		try {
			action.invoke(scope)
		} finally {
			f.mainActivity.hidePleaseWait()
		}
	}
}
