/*
 * Adapts one (Any?) -> Unit callback to several video-choosing actions of the fragment, with the
 * branch fixed by the integer kind given at construction. Kind 0 and any unmatched kind read the
 * argument as a file path and pass a built video info to prepareMedia, or show a toast when the
 * path is null or missing. Kind 1 reads it as a position in the view model's video list, and kind
 * 2 as a position in the adapter's current list, which is played. When a listed file can't be
 * opened directly, kind 1 hands its content URI to the activity with a new callback of kind 3.
 */
package app.export

import android.app.Application
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.blur.MediaFileUtils
import app.blur.MediaItem2
import com.pellania.calrodor.EditorViewModel
import com.pellania.calrodor.MainActivity
import com.pellania.fragments.ChooseVideoFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChooseVideoCallback(
    val fragment: ChooseVideoFragment,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * The argument's type depends on kind: a nullable String for 0 and unmatched kinds, an Int for
     * 1 and 2; any other type fails the cast with ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val path = arg as String?
                if (path != null && File(path).exists()) {
                    val iconSize = MainActivity.iconSizePx
                    // The !! makes a null result from createVideoInfo throw rather than reach
                    // prepareMedia.
                    val video = MediaFileUtils.createVideoInfo(fragment.mainActivity, path)!!
                    fragment.prepareMedia(video)
                } else {
                    fragment.mainActivity.showToast()
                }
            }
            1 -> {
                val position = arg as Int
                // A pending soft-input request is honored once: the keyboard is toggled and the
                // flag cleared, so later selections don't toggle it again.
                if (EditorViewModel.Companion.softInputPending) {
                    val imm = fragment.mainActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    EditorViewModel.Companion.softInputPending = false
                }
                fragment.mainActivity.toggleSearch(false)
                val vm = fragment.viewModel
                // Lazily create the video list and load it in the background
                if (vm.videos == null) {
                    // The LiveData is set synchronously, so later calls skip the load; its items
                    // arrive through postValue from the IO thread.
                    vm.videos = MutableLiveData<Any?>()
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        val items =
                            MediaFileUtils.getAllVideos(vm.getApplication<Application>())
                        vm.videos?.postValue(items)
                    }
                }
                // Requires the list to hold loaded items and position to be inside it; otherwise
                // the !! or the index throws.
                val item = (vm.videos!!.value as List<*>)[position] as MediaItem2
                val file = File(item.path)
                // A file that exists but fails canAccessFile is treated like a missing one and
                // opened through its content URI.
                if (file.exists() && MediaFileUtils.isAccessibleFile(
                        fragment.mainActivity,
                        file
                    )
                ) {
                    fragment.prepareMedia(item)
                } else {
                    // Kind 3 lands in the else branch, which expects a nullable String path.
                    fragment.mainActivity
                        .handlePickedUri(item.getContentUri(), ChooseVideoCallback(fragment, 3))
                }
            }
            2 -> {
                val position = arg as Int
                // Position indexes the adapter's currently shown list, not the view model list
                // used by kind 1.
                val item = fragment.adapter!!.getCurrentList()[position] as MediaItem2
                fragment.mainActivity.playVideo(item)
            }
            else -> {
                val path = arg as String?
                if (path != null && File(path).exists()) {
                    val iconSize = MainActivity.iconSizePx
                    val video = MediaFileUtils.createVideoInfo(fragment.mainActivity, path)!!
                    fragment.prepareMedia(video)
                } else {
                    fragment.mainActivity.showToast()
                }
            }
        }
    }
}
