package app.export

import com.pellania.fragments.MainFragment

/** Background part of prepareEditorTask: saves the session and the clips' gain caches. */
class PrepareEditorBlock(private val fragment: MainFragment) {
    fun invoke() {
        val vm = fragment.mainActivity.viewModel
        vm.saveChanges()
        vm.waitForPending()
        vm.saveState()
    }
}
