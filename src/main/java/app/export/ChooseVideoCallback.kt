/*
 * Adapts one (Any?) -> Unit callback to several video-choosing actions of the fragment, with the
 * branch fixed by the integer kind given at construction. Kind 0 and any unmatched kind read the
 * argument as a file path and pass a built video info to prepareMedia, or show a toast when the
 * path is null or missing. Kind 1 reads it as a position in the view model's video list, and kind
 * 2 as a position in the adapter's current list, which is played. When a listed file can't be
 * opened directly, kind 1 hands its content URI to the activity with a new callback of kind 3.
 */
package app.export

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.blur.MediaFileUtils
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
                    val video = MediaFileUtils.createVideoInfo(fragment.getMainActivity(), path)!!
                    fragment.prepareMedia(video)
                } else {
                    fragment.getMainActivity().showToast()
                }
            }
            1 -> {
                val position = arg as Int
                // A pending soft-input request is honored once: the keyboard is toggled and the
                // flag cleared, so later selections don't toggle it again.
                if (EditorViewModel.Companion.softInputPending) {
                    val imm = fragment.getMainActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    EditorViewModel.Companion.softInputPending = false
                }
                fragment.getMainActivity().toggleSearch(false)
                val vm = fragment.getViewModel()
                // Lazily create the video list and load it in the background
                if (vm.getVideos() == null) {
                    // The LiveData is set synchronously, so later calls skip the load; its items
                    // arrive through postValue from the IO thread.
                    vm.setVideos(MutableLiveData())
                    vm.viewModelScope.launch(Dispatchers.IO) {
                        val items =
                            MediaFileUtils.getAllVideos(vm.getApplication())
                        vm.getVideos()?.postValue(items)
                    }
                }
                // Requires the list to hold loaded items and position to be inside it; otherwise
                // the !! or the index throws.
                val item = vm.getVideos()!!.getValue()!![position]
                val file = File(item.getPath())
                // A file that exists but fails canAccessFile is treated like a missing one and
                // opened through its content URI.
                if (file.exists() && MediaFileUtils.canAccessFile(
                        fragment.getMainActivity(),
                        file
                    )
                ) {
                    fragment.prepareMedia(item)
                } else {
                    // Kind 3 lands in the else branch, which expects a nullable String path.
                    fragment.getMainActivity()
                        .handlePickedUri(item.getContentUri(), ChooseVideoCallback(fragment, 3))
                }
            }
            2 -> {
                val position = arg as Int
                // Position indexes the adapter's currently shown list, not the view model list
                // used by kind 1.
                val item = fragment.getAdapter().getCurrentList()[position]
                fragment.getMainActivity().playVideo(item)
            }
            else -> {
                val path = arg as String?
                if (path != null && File(path).exists()) {
                    val iconSize = MainActivity.iconSizePx
                    val video = MediaFileUtils.createVideoInfo(fragment.getMainActivity(), path)!!
                    fragment.prepareMedia(video)
                } else {
                    fragment.getMainActivity().showToast()
                }
            }
        }
    }
}
