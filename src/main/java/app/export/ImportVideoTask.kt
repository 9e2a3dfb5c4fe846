package app.export

import android.net.Uri
import app.blur.SettingsHolder
import com.pellania.fragments.MainFragment
import com.mbridge.msdk.playercommon.a_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainFragment.importVideoTask(uri: Uri) {
    val importResult = Ref.ObjectRef<Result<Any?>>()
    val frozen = Ref.BooleanRef()
    withContext(Dispatchers.IO) {
        ImportVideoLoader(importResult, this@importVideoTask, uri, frozen).invoke()
    }
    if (importResult.element?.isFailure == true) {
        mainActivity.showToast()
    } else if (!SettingsHolder.silent) {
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
