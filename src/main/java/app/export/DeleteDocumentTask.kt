/*
 * Runs SaveProjectContinuation on the IO dispatcher with a shared LongRef and branches on the
 * value it leaves. A value of -1 deletes the document at selectedUri and ignores any failure, -2
 * shows a toast, and zero or more passes a string resource to a_2. Other negative values do
 * nothing.
 */
package app.export

import android.net.Uri
import android.provider.DocumentsContract
import com.pellania.fragments.MainFragment
import com.mbridge.msdk.playercommon.a_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainFragment.deleteDocumentTask(selectedUri: Uri) {
    val result = Ref.LongRef()
    // -2 remains if the continuation never writes a result, so that case ends in the toast.
    result.element = -2L
    withContext(Dispatchers.IO) {
        SaveProjectContinuation(this@deleteDocumentTask, selectedUri, result, null).invokeSuspend(Unit)
    }
    when (result.element) {
        -1L -> {
            try {
                DocumentsContract.deleteDocument(mainActivity.contentResolver, selectedUri)
            } catch (e: Exception) {}
        }
        -2L -> mainActivity.showToast()
        else -> if (result.element >= 0L) {
            val activity = mainActivity
            a_2.p(
                64, activity,
                a_2.d(activity, 2132017758, "getString(...)", activity, 0),
                48, 0
            )
        }
    }
}
