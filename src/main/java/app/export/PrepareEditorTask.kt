/*
 * Runs PrepareEditorBlock on the IO dispatcher between showing and hiding the wait indicator. If
 * the block throws, the indicator stays shown.
 */
package app.export

import com.pellania.calrodor.MainActivity
import com.pellania.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainFragment.prepareEditorTask() {
    mainActivity.showPleaseWait()
    withContext(Dispatchers.IO) {
        PrepareEditorBlock(this@prepareEditorTask).invoke()
    }
    mainActivity.hidePleaseWait()
}
