/*
 * Runs ComputeIndexTask on the IO dispatcher with a shared counter. Back on the caller's context,
 * it hides the please-wait overlay and then either shows an info snackbar or rebinds the current
 * fragment.
 */
package app.blur

import android.net.Uri
import com.pellania.calrodor.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class ProcessVideosTask(
		private val act: MainActivity,
		private val showFragment: Boolean,
		private val selUris: ArrayList<Uri>
) {
	suspend fun execute() {
		val c = Ref.IntRef()
		@Suppress("UNCHECKED_CAST")
		withContext(Dispatchers.IO, ComputeIndexTask(c, act, selUris, null) as suspend CoroutineScope.() -> Any?)
		act.hidePleaseWait()
		if (c.element == 0) {
			MainActivity.showInfoSnackbar(act)
		} else if (showFragment) {
			val f = act.currentFragment
			// A fragment that is no longer added is skipped.
			if (f != null && f.isAdded) {
				act.currentFragment!!.onBind()
			}
		}
	}
}
