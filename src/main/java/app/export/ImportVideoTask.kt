/*
 * Runs CopyUriJob on the IO dispatcher with two shared refs, then reports on the caller's context.
 * Any import result other than Unit shows a toast. After a successful import nothing is shown when
 * SettingsHolder.cancelled is set; otherwise frozen picks between the a_2 message and a toast.
 */
package app.export

import android.net.Uri
import app.blur.SettingsHolder
import com.pellania.fragments.MainFragment
import com.mbridge.msdk.playercommon.a_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainFragment.importVideoTask(uri: Uri) {
    // Unit when the import ran, otherwise the failure CopyUriJob stored.
    val importResult = Ref.ObjectRef<Any?>()
    // This is false unless CopyUriJob sets it, and it is read only after a successful import.
    val frozen = Ref.BooleanRef()
    withContext(Dispatchers.IO) {
        CopyUriJob(importResult, this@importVideoTask, uri, frozen, null).invokeSuspend(Unit)
    }
    if (importResult.element != Unit) {
        mainActivity.showToast()
    } else if (!SettingsHolder.cancelled) {
        if (frozen.element) {
            val activity = mainActivity
            a_2.p(
                64, activity,
                a_2.d(activity, 2132017759, "getString(...)", activity, 0),
                48, 0
            )
        } else {
            mainActivity.showToast()
        }
    }
}
