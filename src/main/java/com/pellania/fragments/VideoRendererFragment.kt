/*
 * Drives a screen that either starts a render or shows its finished result. onCreateView binds the
 * layout, and onViewCreated then goes one of two ways: it shows the thumbnail of
 * MainActivity.pendingUri, or it checks free space and launches a worker through
 * StartRenderContinuation. While the render runs, updateProgress fills the progress views, and
 * observeWorkById ties a WorkManager job's LiveData to the view lifecycle. The fragment shares
 * state through the static pendingUri, the "rs" preference, RendererFlags and the companion's
 * isFragmentResumed flag. binding exists only between onCreateView and onDestroyView, so every
 * method that touches a view must run inside that window.
 */
package com.pellania.fragments

import androidx.work.WorkManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.e_2
import com.pellania.calrodor.MainActivity
import com.pellania.calrodor.R
import com.pellania.calrodor.VideoRendererWorker
import com.pellania.calrodor.databinding.RendererViewBinding
import app.blur.AppConfig
import app.blur.MediaFileUtils
import app.decode.ResultCallback
import app.editor.ValueFactory
import app.export.CallbackObserver
import app.export.RendererTaskAction
import app.ui.clicks.ItemClickListener
import app.work.PreferenceUtils
import android.view.Gravity
import flags.RendererFlags
import kotlinx.coroutines.launch
import java.util.Collections
import java.util.UUID
import app.export.BaseFragment
import app.export.StartRenderContinuation

/**
 * Each view access goes through binding!!, so calls outside the view's lifetime throw a
 * NullPointerException.
 */
class VideoRendererFragment : BaseFragment() {

    /**
     * Assigned at the end of onCreateView and cleared in onDestroyView; every binding!! in this
     * class throws while it is null.
     */
    var binding: RendererViewBinding? = null

    /**
     * showThumbnail sets this to true, and onResume only loads a thumbnail or opens the picker
     * while it is false, so later resumes do not reload the thumbnail.
     */
    var thumbnailLoaded = false
    /** Set when the result screen is left through RendererTaskAction 1 (done). */
    @JvmField
    var finished = false
    /**
     * onViewCreated resets this to false; while it is true, onResume only marks
     * RendererFlags.returningFromSettings and calls handleDeepLink, skipping the rest of its work.
     */
    var awaitingSettingsReturn = false
    var lastState = -1

    /**
     * The "rs" preference defaults to 3 when absent, so the start dialog appears only when a 1 has
     * been stored, which is the value launchWorker writes.
     */
    override fun onReady() {
        val applicationContext = mainActivity.applicationContext
        if (PreferenceUtils.getPreferences(applicationContext).getInt("rs", 3) == 1) {
            showStartDialog()
        }
    }

    /**
     * Only tab id 30 reacts, and 30 is also the request code that requestStoragePermission passes
     * to checkOrRequestPermission.
     */
    override fun onTabSelected(tabId: Int) {
        if (tabId == 30) {
            requestStoragePermission(R.id.menu_gallery)
        }
    }

    /**
     * Devices whose smallest width is 600dp or more keep the layout's orientation unchanged. On a
     * narrower screen, landscape lays resultLayout out horizontally and portrait lays it out
     * vertically.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        val isTablet = mainActivity.resources.configuration.smallestScreenWidthDp >= 600
        if (isTablet) return

        (binding!!.resultLayout as LinearLayout).orientation =
            if (isLandscape) LinearLayout.HORIZONTAL else LinearLayout.VERTICAL
    }

    /**
     * Each required child is looked up in a fixed order, and missingId always holds the id being
     * checked. The thrown message therefore names the first view that is absent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558490, container, false)
        var missingId = 2131362060
        val freeSpaceText = view.findViewById<TextView>(2131362060)
        if (freeSpaceText != null) {
            missingId = 2131362065
            val progressBar = view.findViewById<ProgressBar>(2131362065)
            if (progressBar != null) {
                missingId = 2131362092
                val primaryButton = view.findViewById<AppCompatButton>(2131362092)
                if (primaryButton != null) {
                    missingId = 2131362138
                    val secondaryButton = view.findViewById<AppCompatButton>(2131362138)
                    if (secondaryButton != null) {
                        missingId = 2131362147
                        val resultLayout = view.findViewById<LinearLayout>(2131362147)
                        if (resultLayout != null) {
                            missingId = 2131362148
                            val progressCard = view.findViewById<CardView>(2131362148)
                            if (progressCard != null) {
                                missingId = 2131362342
                                val timeInfoText = view.findViewById<TextView>(2131362342)
                                if (timeInfoText != null) {
                                    missingId = 2131362732
                                    val percentText = view.findViewById<TextView>(2131362732)
                                    if (percentText != null) {
                                        missingId = 2131362777
                                        val fileNameText = view.findViewById<TextView>(2131362777)
                                        if (fileNameText != null) {
                                            missingId = 2131362927
                                            val thumbnailView = view.findViewById<ImageView>(2131362927)
                                            if (thumbnailView != null) {
                                                missingId = 2131362928
                                                val clickableArea = view.findViewById<View>(2131362928)
                                                if (clickableArea != null) {
                                                    missingId = 2131362976
                                                    val imageButton = view.findViewById<ImageButton>(2131362976)
                                                    if (imageButton != null) {
                                                        // The root is cast unchecked, so a layout whose root
                                                        // is not a LinearLayout throws a ClassCastException
                                                        // here.
                                                        val root = view as LinearLayout
                                                        val newBinding = RendererViewBinding(root, freeSpaceText, progressBar,
                                                            primaryButton, secondaryButton, resultLayout, progressCard, timeInfoText,
                                                            percentText, fileNameText, thumbnailView, clickableArea, imageButton)
                                                        binding = newBinding
                                                        return root
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Dropping the binding releases the destroyed view hierarchy; any later binding!! access fails
     * fast instead of touching stale views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this keeps the shared flag true only while some instance sits
        // between resume and pause.
        isFragmentResumed = false
    }

    override fun onResume() {
        super.onResume()
        // This branch leaves the notifications and the thumbnail untouched.
        if (awaitingSettingsReturn) {
            RendererFlags.returningFromSettings = true
            mainActivity.handleDeepLink()
        } else {
            RendererFlags.returningFromSettings = false
            RendererFlags.rendererShown = true
            mainActivity.showInterstitialIfReady()
            // When "rs" is 1, the notifications are not cancelled and no thumbnail or picker is
            // attempted.
            if (PreferenceUtils.getPreferences(mainActivity.applicationContext).getInt("rs", 3) != 1) {
                val nm = mainActivity.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                nm.cancel(51423)
                nm.cancel(51424)

                // A pending uri means a result exists and is shown; without one, the user is sent
                // to the media picker, provided the permission is granted.
                if (!thumbnailLoaded) {
                    val uri = MainActivity.pendingUri
                    if (uri != null) {
                        showThumbnail(uri)
                    } else {
                        requestStoragePermission(R.id.menu_gallery)
                    }
                }
            }
        }
        // Set on both branches, after the branch work is done.
        isFragmentResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // State is restored only when the fragment is recreated and ratingStep is 2. The "cvu"
        // string becomes pendingUri, and "cvt" replaces AppConfig.mediaType, where the !! throws
        // if that lookup returns null.
        if (savedInstanceState != null && mainActivity.ratingStep == 2) {
            val savedUri = e_2.getStringPref(mainActivity, "cvu", null as String?)
            if (savedUri != null) {
                val sizePx = MainActivity.iconSizePx
                MainActivity.pendingUri = Uri.parse(savedUri)
                val sampleRate = AppConfig.sampleRate
                val saved_ = e_2.getStringPref(mainActivity, "cvt", "")
                AppConfig.mediaType = saved_!!
            }
        }

        // The progress bar's maximum is then set to 100, so the progress value given to
        // updateProgress is read as a percentage.
        awaitingSettingsReturn = false

        (binding!!.progressBar as ProgressBar).max = 100

        // One ItemClickListener, built with this fragment and 27, serves all four clickable views.
        val vl = ItemClickListener(this, 27)
        (binding!!.clickableArea as View).setOnClickListener(vl)
        (binding!!.imageButton as ImageButton).setOnClickListener(vl)
        (binding!!.primaryButton as AppCompatButton).setOnClickListener(vl)
        (binding!!.secondaryButton as AppCompatButton).setOnClickListener(vl)

        mainActivity.setTitleText(AppConfig.mediaType)
        // The drawer stays disabled while this screen is shown.
        MainActivity.setDrawerEnabled(mainActivity, false)

        // With a pending uri, the result is shown at once and neither the free-space check nor the
        // worker runs.
        val uri = MainActivity.pendingUri
        if (uri != null) {
            showThumbnail(uri)
            return
        }
        val contentDir = MediaFileUtils.getVideoDir(mainActivity)
        // The threshold is 2^32 = 4294967296 bytes. For example, 5 GiB free skips the message,
        // while 3 GiB free shows it, and the worker starts in both cases.
        val freeSpace = contentDir.getFreeSpace()
        // Warn when less than 4 GiB of free space remain
        if (freeSpace >= Math.pow(2.0, 32.0).toLong()) {
            launchWorker()
            return
        }

        // The formatted size is inserted into free_space_message, and the text view is made
        // visible before the text is set.
        val sizeStr = MediaFileUtils.formatFileSize(freeSpace)
        e_2.showView(binding!!.freeSpaceText as TextView)
        val freeString = getString(R.string.free_space_message, sizeStr)
        (binding!!.freeSpaceText as TextView).setText(freeString)

        launchWorker()
    }

    /**
     * The incoming intent is not read; the method only shows a short toast at the top of the
     * screen, offset 64 pixels down, naming the current media type.
     */
    override fun handleNewIntent(intent: Intent) {
        val topInfoMessage = getString(R.string.service_adding_message, AppConfig.mediaType)
        val activity = mainActivity
        val toast = Toast.makeText(activity, topInfoMessage, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, 64)
        toast.show()
    }

    /**
     * VideoRendererWorker.paused is set before the dialog opens. RendererTaskAction(this, 0) and
     * ValueFactory 25 and 26 are passed to the dialog as its handlers.
     */
    fun showStartDialog() {
        VideoRendererWorker.paused = true
        e_2.showConfirmationDialogDefault(mainActivity, null, R.string.warning, R.string.deal_excluded, R.string.set_default_directory,
            RendererTaskAction(this, 0), ValueFactory(25), ValueFactory(26), 129)
    }

    /**
     * Only R.id.menu_gallery acts. Navigation happens only when checkOrRequestPermission returns
     * true; otherwise this method does nothing further.
     */
    fun requestStoragePermission(button: Int) {
        if (button == R.id.menu_gallery) {
            val navController = e_2.findNavController(this)
            // API 33 and above ask for READ_MEDIA_VIDEO; older versions ask for
            // READ_EXTERNAL_STORAGE.
            val permission = if (Build.VERSION.SDK_INT >= 33) {
                "android.permission.READ_MEDIA_VIDEO"
            } else {
                "android.permission.READ_EXTERNAL_STORAGE"
            }
            if (mainActivity.checkOrRequestPermission(30, permission)) {
                // The picker destination receives an empty bundle and no navigation options.
                val bundle = androidx.core.os.bundleOf(*arrayOf<Pair<String, Any?>>())
                navController.navigate(R.id.action_rendererScreen_to_mediaPickerScreen, bundle, null)
            }
        }
    }

    /**
     * pendingUri is stored first, so onResume and onViewCreated find it later even if loading
     * fails.
     */
    fun showThumbnail(uri: Uri) {
        MainActivity.pendingUri = uri
        val reqSize = com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
        try {
            // A non-null result is loaded instead of the uri itself. Both branches cross-fade in
            // and fall back to R.drawable.microphone on error.
            val videoId = mainActivity.getThumbnailPath(uri)
            if (videoId == null) {
                val requestBuilder = Glide.with(this).load(uri)
                val transitionOptions = com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                transitionOptions.crossFade(reqSize)
                requestBuilder.transition(transitionOptions).error(R.drawable.microphone).into(binding!!.thumbnailView as ImageView)
            } else {
                val requestBuilder = Glide.with(this).load(videoId)
                val transitionOptions = com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                transitionOptions.crossFade(reqSize)
                requestBuilder.transition(transitionOptions).error(R.drawable.microphone).into(binding!!.thumbnailView as ImageView)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        e_2.hideView(binding!!.progressCard as CardView)
        e_2.fadeIn(binding!!.resultLayout as LinearLayout)

        thumbnailLoaded = true
    }

    /**
     * The wait indicator is shown and "rs" is stored as 1 before anything else. The two
     * notifications are cancelled, and StartRenderContinuation runs in lifecycleScope, which is
     * cancelled when the fragment's lifecycle is destroyed.
     */
    fun launchWorker() {
        mainActivity.showPleaseWait()
        e_2.putIntPref(mainActivity, 1, "rs")
        val nm = mainActivity.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(51423)
        nm.cancel(51424)
        lifecycleScope.launch(block = StartRenderContinuation(this, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
    }

    /** Leaves the result screen for the list of exported videos (My videos). */
    fun close() {
        // Goes through the same permission check and media-picker navigation as the gallery tab.
        requestStoragePermission(R.id.menu_gallery)
    }

    /**
     * All four views are written on each call; progress is relative to the maximum of 100 set in
     * onViewCreated.
     */
    fun updateProgress(percentText: String, timeInfo: String, fileName: String, progress: Int) {
        (binding!!.percentText as TextView).setText(percentText)
        (binding!!.progressBar as ProgressBar).setProgress(progress)
        (binding!!.timeInfoText as TextView).setText(timeInfo)
        (binding!!.fileNameText as TextView).setText(fileName)
    }

    companion object {
        /**
         * Static, so the flag is shared across instances; it reads true between onResume and
         * onPause.
         */
        @JvmField
        var isFragmentResumed = false

        /**
         * The observer is registered with viewLifecycleOwner, so it stops when the view is
         * destroyed. Calling this while the fragment has no view throws an IllegalStateException.
         */
        @JvmStatic
        fun observeWorkById(fragment: VideoRendererFragment, manager: WorkManager, id: UUID) {
            val playable = manager.getWorkInfoByIdLiveData(id)

            val viewLifecycleOwner = fragment.viewLifecycleOwner
            // Each WorkInfo update reaches ResultCallback(fragment, 14) through
            // CallbackObserver(..., 3).
            val k_ = ResultCallback(fragment, 14)
            playable.observe(viewLifecycleOwner, CallbackObserver(k_, 3))
        }
    }

}
