package app.export

import com.pellania.calrodor.MainActivity
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainFragment.prepareEditorTask() {
    MainActivity.showPleaseWaitDefault(mainActivity, null, null, 3)
    withContext(Dispatchers.IO) {
        PrepareEditorBlock(this@prepareEditorTask).invoke()
    }
    mainActivity.hidePleaseWait()
}
