package com.pellania.calrodor

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.blur.ActionItem
import app.blur.ActionRunner
import app.blur.ActivityCallback
import app.blur.AdsInitCoroutine
import kotlinx.coroutines.CoroutineScope
import app.blur.ConsentManager
import app.blur.FullScreenAdCallback
import app.blur.InterstitialLoadCallback
import app.blur.IconAdapter
import app.blur.KeyboardListener
import app.blur.ListItem
import app.blur.MainButtonClickListener
import app.blur.MainListener
import app.blur.MediaFileUtils
import app.blur.MediaItem
import app.blur.MediaItem2
import app.blur.SearchQueryListener
import app.blur.ToolAdapter
import app.export.BaseFragment
import app.export.CallbackObserver
import app.state.AppState
import app.ui.AudioPlayerController
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.material.snackbar.Snackbar
import com.pellania.calrodor.databinding.ActivityMainBinding
import com.pellania.fragments.MainFragment
import com.pellania.myviews.RulerDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * The single activity: hosts every screen in a NavHostFragment, with the drawer, the toolbars (a horizontal
 * row of action icons and a vertical list that doubles as the contextual menu), the search field and the
 * "please wait" overlay. Screens reach it through BaseFragment.getMainActivity().
 */
class MainActivity : AppCompatActivity() {

    companion object {
        @JvmField
        var iconSizePx = 0

        @JvmField
        var onePixelDp = 1

        @JvmField
        var screenSize = Point()

        /** Least time between two interstitial requests. */
        const val INTERSTITIAL_INTERVAL_MS = 60_000L

        /** Finished renders before the rating request. */
        const val RATE_AFTER_USES = 3

        /** MediaStore display-name column. */
        const val DISPLAY_NAME_COLUMN = "_display_name"

        /** Uri of the last exported video (published by the render worker). */
        @JvmField
        var outputUri: Uri? = null

        /** Uri of the render in progress (the render screen shows its thumbnail). */
        @JvmField
        var pendingUri: Uri? = null

        /** Fits a w x h video into the canvas and stores the result in EditorViewModel.previewRect. */
        @JvmStatic
        fun computeScaledRect(width: Int, height: Int) {
            val canvas = EditorViewModel.canvasRect
            val preview = EditorViewModel.previewRect
            if (width <= 0 || height <= 0) {
                preview.setEmpty()
                return
            }
            val boxW = if (canvas.isEmpty) screenSize.x.toFloat() else canvas.width()
            val boxH = if (canvas.isEmpty) screenSize.y.toFloat() else canvas.height()
            val scale = Math.min(boxW / width, boxH / height)
            val w = width * scale
            val h = height * scale
            val left = canvas.left + (boxW - w) / 2f
            val top = canvas.top + (boxH - h) / 2f
            preview.set(left, top, left + w, top + h)
        }

        /** Deletes copied media of the working project that no sound file refers to any more. */
        @JvmStatic
        fun cleanUnusedMedia(activity: MainActivity) {
            val dir = File(activity.filesDir, "currProj/media")
            val files = dir.listFiles() ?: return
            val used = HashSet<String>()
            synchronized(activity.viewModel.soundFiles) {
                for (clip in activity.viewModel.soundFiles) clip.path?.let { used.add(it) }
            }
            activity.viewModel.videoPath?.let { used.add(File(it).name) }
            for (file in files) {
                if (used.none { it.contains(file.name) }) file.delete()
            }
        }

        /** Writes a square WebP thumbnail (centre crop of the current frame) to [file]. */
        @JvmStatic
        fun saveSquareThumbnail(activity: MainActivity, file: File) {
            val source = activity.frameBitmap ?: activity.previewBitmap ?: return
            val side = Math.min(source.width, source.height)
            if (side <= 0) return
            val crop = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
            val size = Math.min(side, 256)
            val thumb = Bitmap.createScaledBitmap(crop, size, size, true)
            FileOutputStream(file).use { out ->
                @Suppress("DEPRECATION")
                thumb.compress(Bitmap.CompressFormat.WEBP, 80, out)
            }
        }

        /** Writes the project's info file: name, video, size and thumbnail lines (read back by MediaFileUtils). */
        @JvmStatic
        fun writeInfoFile(dir: File, name: String, video: Any?, sizeText: String, thumbName: String) {
            val videoPath = if (video is File) video.path else video?.toString() ?: ""
            dir.mkdirs()
            File(dir, "info.txt").writeText(name + "\n" + videoPath + "\n" + sizeText + "\n" + thumbName)
        }

        /** Informational snackbar after a load/save that changed nothing. */
        @JvmStatic
        fun showInfoSnackbar(activity: MainActivity) {
            activity.showSnackbarCentered(activity.getString(R.string.shell_nothing_changed), Snackbar.LENGTH_SHORT)
        }

        /** True if the intent carries a video (its type starts with `video/`). */
        @JvmStatic
        fun isVideoIntent(intent: Intent): Boolean {
            val type = intent.type ?: intent.data?.let { it.toString() } ?: return false
            return type.startsWith("video/")
        }

        /** Locks (closed) or unlocks the drawer. */
        @JvmStatic
        fun setDrawerEnabled(activity: MainActivity, enabled: Boolean) {
            activity.binding.drawerLayout.setDrawerLockMode(
                if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
        }

        /** A song row of the library as the item the players and the view model take. */
        @JvmStatic
        fun toMediaItem(song: ListItem): MediaItem =
            MediaItem(song.title, song.subtitle, song.path, song.mediaId, !song.internal)
    }

    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /** The editor state, shared by every screen. */
    val viewModel: EditorViewModel by viewModels()

    /** The screen on show; set by BaseFragment.onViewCreated. */
    @JvmField
    var currentFragment: BaseFragment? = null

    /** Toolbar items of the current screen by their action id (filled through BaseFragment.stateHolder). */
    @JvmField
    val itemsById = LinkedHashMap<Int, ActionItem>()

    lateinit var toolbarHorAdapter: ToolAdapter
    lateinit var toolbarVerAdapter: IconAdapter

    val toolbarVerRecycler: RecyclerView
        get() = binding.toolbarVer

    /** Toolbar items react to clicks. */
    @JvmField
    var itemsEnabled = true

    /** Called with the tapped item of the contextual menu. */
    @JvmField
    var pendingCallback: ((ActionItem) -> Any?)? = null

    /** Runs once the please-wait overlay (or an interstitial) closes. */
    @JvmField
    var pleaseWaitAction: (() -> Any?)? = null

    /** An action parked while [busy], run afterwards. */
    @JvmField
    var pendingAction: (() -> Any?)? = null

    /** A transition or an ad is on screen. */
    @JvmField
    var busy = false

    /** A share/open intent waiting to be handled by the next screen. */
    @JvmField
    var pendingIntent: Intent? = null

    @JvmField
    var hasPendingIntent = false

    @JvmField
    var hasSessionFile = false

    @JvmField
    var openedFromIntent = false

    @JvmField
    var audioPickerOpen = false

    /** Song waiting for a permission grant. */
    @JvmField
    var currentSong: MediaItem? = null

    /** Filter/sort type of the song library (0..6, pref "key_fst"). */
    @JvmField
    var fontSize = 0

    /** In-app review state (2 = render result visible, 3 = done/failed). */
    @JvmField
    var ratingStep = 0

    @JvmField
    var autoEnableAudio = true

    /** Track volumes and zoom saved before a panel opens, restored on cancel. */
    @JvmField
    var lastWidth = 0

    @JvmField
    var lastHeight = 0

    @JvmField
    var pendingCount = 0

    /** Thumbnail scale of the timeline, kept between layouts. */
    @JvmField
    var cachedWidthScale = 1f

    @JvmField
    var cachedHeightScale = 1f

    /** SoundFiles was opened to add a song directly. */
    @JvmField
    var pendingFlagQ = false

    /** SoundFiles was opened to handle a pending intent. */
    @JvmField
    var pendingFlagR = false

    /** The soft keyboard is shown. */
    @JvmField
    var pendingFlagZ = false

    /** Scratch rect for the keyboard detection. */
    @JvmField
    val clipBounds = Rect()

    // Preview rendering buffers
    @JvmField var cacheBitmap: Bitmap? = null
    @JvmField var previewBitmap: Bitmap? = null
    @JvmField var previewCanvas: Canvas? = null
    @JvmField var frameBitmap: Bitmap? = null
    @JvmField var frameCanvas: Canvas? = null
    @JvmField var maskBitmap: Bitmap? = null
    @JvmField var canvasBitmap: Bitmap? = null
    @JvmField var displayBitmap: Bitmap? = null
    @JvmField var tempBitmap: Bitmap? = null
    @JvmField var videoFrameBitmap: Bitmap? = null

    /** Recently used colours of the colour picker. */
    @JvmField
    val lazyValueB: Lazy<ArrayList<Int>> = lazy { ArrayList<Int>() }

    /** Default values of the audio filters ("filtersDefaults"). */
    val prefs: SharedPreferences by lazy { ActionRunner(this, 3).invoke() as SharedPreferences }

    // Ads
    @JvmField var adView: AdView? = null
    @JvmField var nativeAd: NativeAd? = null
    @JvmField var nativeAdLoading = false
    @JvmField var nativeAdTimestamp = 0L
    @JvmField var interstitialAd: InterstitialAd? = null
    @JvmField var interstitialLoading = false
    @JvmField var interstitialAdTimestamp = 0L

    private var activeProject = false
    private var searchVisible = false
    private var stickyToolbar = false
    private var permissionLauncherCode = 0

    fun isPleaseWaitShowing(): Boolean = binding.pleaseWait.visibility == View.VISIBLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val metrics = resources.displayMetrics
        onePixelDp = Math.max(1, Math.round(metrics.density))
        iconSizePx = Math.round(48 * metrics.density)
        screenSize = Point(metrics.widthPixels, metrics.heightPixels)
        cleanTempFolders()
        fontSize = app.work.PreferenceUtils.getPreferences(this).getInt("key_fst", 6)
        // A session saved on leaving (currProj/session.txt) is restored by the first screen that resumes.
        hasSessionFile = MediaFileUtils.getSessionFile(this).exists()

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        drawerToggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar, R.string.drawer_open, R.string.drawer_close
        )
        binding.drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        val homeListener = MainButtonClickListener(this, 0)
        drawerToggle.setToolbarNavigationClickListener { v ->
            v.tag = binding.toolbar.tag
            homeListener.onClick(v)
        }
        binding.toolbar.setOnClickListener(MainButtonClickListener(this, 1))
        binding.contextualMenu.setOnClickListener(MainButtonClickListener(this, 2))
        binding.contextualMenu.isEnabled = false // enabled = the contextual menu is shown

        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = host.navController

        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            val destination = when (item.itemId) {
                R.id.menu_my_projects -> R.id.myProjectsFragment
                R.id.menu_gallery -> R.id.mediaPickerScreen
                R.id.menu_recordings -> R.id.recordingsFragment
                R.id.menu_help -> R.id.helpFragment
                else -> 0
            }
            if (destination != 0 && navController.currentDestination?.id != destination) {
                navController.navigate(destination)
                true
            } else {
                currentFragment?.onMenuItemClicked(item) ?: false
            }
        }

        setupToolbars()
        viewModel.progress.observe(this, CallbackObserver(ActivityCallback(this, 3), 0))
        binding.searchView.setOnQueryTextListener(SearchQueryListener(this))
        binding.searchView.setOnCloseListener(MainListener(this))
        binding.mainLayout.viewTreeObserver.addOnGlobalLayoutListener(KeyboardListener(this, 1))

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    binding.drawerLayout.isDrawerOpen(GravityCompat.START) ->
                        binding.drawerLayout.closeDrawer(GravityCompat.START)
                    binding.contextualMenu.isEnabled -> hideContextualMenu()
                    searchVisible -> toggleSearch(false)
                    else -> currentFragment?.onReady()
                }
            }
        })

        if (savedInstanceState == null) acceptIntent(intent)
        requestConsent()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        acceptIntent(intent)
        val fragment = currentFragment
        if (fragment != null && hasPendingIntent) fragment.handleNewIntent(intent)
    }

    /** Keeps a shared/opened media intent (or a notification tap) for the screens to handle. */
    private fun acceptIntent(intent: Intent?) {
        if (intent == null) return
        val action = intent.action
        val carriesMedia = action == Intent.ACTION_SEND || action == Intent.ACTION_SEND_MULTIPLE ||
            action == Intent.ACTION_VIEW || intent.hasExtra("data") || intent.hasExtra("sfn")
        if (carriesMedia) {
            pendingIntent = intent
            hasPendingIntent = true
            openedFromIntent = true
        }
    }

    /** Temporary folders of the last run (exports, copies, previews) are deleted at start. */
    private fun cleanTempFolders() {
        // The render's temporary streams stay while a render is running (pref key_rr): the worker resumes on them.
        if (!app.work.PreferenceUtils.getPreferences(this).getBoolean("key_rr", false)) {
            MediaFileUtils.deleteContents(ChunkUtils.getTempDir(this))
        }
    }

    private fun setupToolbars() {
        toolbarHorAdapter = ToolAdapter(this)
        toolbarHorAdapter.callback = ActivityCallback(this, 4)
        binding.toolbarHor.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.toolbarHor.adapter = toolbarHorAdapter

        toolbarVerAdapter = IconAdapter(this)
        toolbarVerAdapter.callback = ActivityCallback(this, 2)
        binding.toolbarVer.layoutManager = LinearLayoutManager(this)
        binding.toolbarVer.adapter = toolbarVerAdapter
    }

    // ---------------------------------------------------------------- toolbars

    /** Back arrow instead of the drawer's menu icon. */
    fun setBackVisible(visible: Boolean) {
        drawerToggle.isDrawerIndicatorEnabled = !visible
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
        drawerToggle.syncState()
    }

    /** The toolbar stays on screen while the editor scrolls (pref "st"). */
    fun setStickyToolbar(sticky: Boolean) {
        stickyToolbar = sticky
        com.bumptech.glide.e_2.putBooleanPref(this, "st", sticky)
    }

    /** 0: the editor's toolbars; 1: a plain screen whose items (itemsById) show in the horizontal toolbar. */
    fun updateToolbarLayout(mode: Int) {
        prepareToolbar()
        binding.toolbarHor.visibility = if (mode == 0 || itemsById.isNotEmpty()) View.VISIBLE else View.GONE
        if (mode != 0) binding.toolbarVer.visibility = View.GONE
    }

    /** The home button shows the back arrow ([back] true: back = currentFragment.onReady) or the drawer icon. */
    fun updatePlayIcon(back: Boolean) {
        setBackVisible(back)
        binding.toolbar.tag = if (back) getString(R.string.menu_icon) else null
    }

    /** Puts the visible items of itemsById into the horizontal toolbar. */
    fun prepareToolbar() {
        toolbarHorAdapter.differ.submitList(ArrayList(itemsById.values.filter { it.visible }))
    }

    /** Prepares the vertical list to serve as the contextual menu. */
    fun setupRecycler() {
        toolbarVerAdapter.callback = ActivityCallback(this, 5)
        binding.toolbarVer.visibility = View.GONE
    }

    fun setTitleRes(resId: Int) = setTitleText(getString(resId))

    fun setTitleText(text: String) {
        supportActionBar?.title = text
    }

    fun setToolbarVerVisible(visible: Boolean) {
        if (visible) {
            toolbarVerAdapter.callback = ActivityCallback(this, 2)
            toolbarVerAdapter.differ.submitList(ArrayList(itemsById.values.filter { it.visible }))
            com.bumptech.glide.e_2.fadeIn(binding.toolbarVer)
        } else {
            binding.toolbarVer.visibility = View.GONE
        }
    }

    fun isToolbarVerVisible(): Boolean = binding.toolbarVer.visibility == View.VISIBLE

    fun setToolbarVerItems(items: List<ActionItem>) {
        toolbarVerAdapter.differ.submitList(ArrayList(items))
    }

    /** Where the contextual menu opens next to [anchor]: x, y and width. */
    fun computeMenuPosition(root: ViewGroup, anchor: View, itemCount: Int): Triple<Int, Int, Int> {
        val rootPos = IntArray(2)
        val anchorPos = IntArray(2)
        val frame = binding.toolbarVer.parent as View   // x and y are in the menu's own parent
        frame.getLocationInWindow(rootPos)
        anchor.getLocationInWindow(anchorPos)
        val width = Math.max(anchor.width, iconSizePx * 4)
        val height = itemCount * iconSizePx
        var x = anchorPos[0] - rootPos[0]
        var y = anchorPos[1] - rootPos[1] + anchor.height
        if (x + width > frame.width) x = Math.max(0, frame.width - width)
        if (y + height > frame.height) y = Math.max(0, anchorPos[1] - rootPos[1] - height)
        return Triple(x, y, width)
    }

    /** Shows the contextual menu (the vertical list with the items of setToolbarVerItems) at x, y. */
    fun layoutContextualMenu(x: Int, y: Int, width: Int) {
        val menu = binding.toolbarVer
        val params = menu.layoutParams
        params.width = width
        menu.layoutParams = params
        // placed once laid out at its new width (its left and top before that are stale)
        menu.doOnLayout {
            menu.translationX = x.toFloat() - menu.left
            menu.translationY = y.toFloat() - menu.top
        }
        binding.contextualMenu.isEnabled = true
        binding.contextualMenu.visibility = View.VISIBLE
        com.bumptech.glide.e_2.fadeIn(menu)
    }

    fun hideContextualMenu() {
        binding.contextualMenu.isEnabled = false
        binding.contextualMenu.visibility = View.GONE
        val menu = binding.toolbarVer
        menu.visibility = View.GONE
        menu.translationX = 0f
        menu.translationY = 0f
        val params = menu.layoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        menu.layoutParams = params
        pendingCallback = null
    }

    /** Animated show or hide of a floating panel; showing a panel that is shown hides it. */
    fun animateViewVisibility(view: View, show: Boolean) {
        if (show) {
            if (view.visibility == View.VISIBLE) com.bumptech.glide.e_2.fadeOut(view, null)
            else com.bumptech.glide.e_2.fadeIn(view)
        } else {
            com.bumptech.glide.e_2.fadeOut(view, null)
        }
    }

    /** Closes the contextual menu and the vertical toolbar. */
    fun dismissPanels() {
        if (binding.contextualMenu.isEnabled) hideContextualMenu()
        setToolbarVerVisible(false)
    }

    /** A drawer entry chosen by code: checks it and sets the title. */
    fun selectItem(index: Int, tag: String) {
        val menu = binding.navView.menu
        if (index in 0 until menu.size()) menu.getItem(index).isChecked = true
        setTitleText(tag)
    }

    /** Leaves the selection mode of list screens: the toolbar shows the screen's items again. */
    fun clearSelection() {
        for (item in itemsById.values) item.enabled = true
        prepareToolbar()
    }

    // ---------------------------------------------------------------- search

    @JvmOverloads
    fun toggleSearch(show: Boolean, clearQuery: Boolean = true, animate: Boolean = true) {
        setSearchVisible(if (clearQuery) "" else binding.searchView.query.toString(), show, animate)
    }

    fun setSearchVisible(query: String, visible: Boolean, animate: Boolean) {
        searchVisible = visible
        val search = binding.searchView
        if (visible) {
            if (animate) com.bumptech.glide.e_2.fadeIn(search) else search.visibility = View.VISIBLE
            search.isIconified = false
            search.setQuery(query, false)
            search.requestFocus()
        } else {
            search.setQuery(query, false)
            search.visibility = View.GONE
        }
    }

    fun isSearchVisible(): Boolean = searchVisible

    // ---------------------------------------------------------------- please wait, toasts

    @JvmOverloads
    fun showPleaseWait(messageRes: Int? = null, onCancel: (() -> Any?)? = null) {
        binding.pleaseWaitText.setText(messageRes ?: R.string.please_wait)
        binding.pleaseWaitProgress.setIndeterminate(true)
        if (onCancel != null) {
            binding.pleaseWaitCancel.visibility = View.VISIBLE
            binding.pleaseWaitCancel.setOnClickListener { onCancel() }
        } else {
            binding.pleaseWaitCancel.visibility = View.GONE
            binding.pleaseWaitCancel.setOnClickListener(null)
        }
        binding.pleaseWait.visibility = View.VISIBLE
    }

    fun hidePleaseWait() {
        binding.pleaseWait.visibility = View.GONE
        binding.pleaseWaitCancel.setOnClickListener(null)
        val action = pleaseWaitAction
        pleaseWaitAction = null
        action?.invoke()
    }

    /** A short toast; without an argument the generic "file not found" message. */
    @JvmOverloads
    fun showToast(resId: Int = R.string.related_video_file_not_found) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
    }

    fun showErrorDialog() {
        com.bumptech.glide.e_2.showFinalAlertDialogText(this, null, getString(R.string.shell_error_generic), 1)
    }

    fun showNothingLoaded() {
        Toast.makeText(this, R.string.shell_nothing_changed, Toast.LENGTH_SHORT).show()
    }

    fun showSnackbarCentered(text: String, duration: Int) {
        val snackbar = Snackbar.make(binding.mainLayout, text, duration)
        val view = snackbar.view
        val params = view.layoutParams
        if (params is androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) {
            params.gravity = Gravity.CENTER
            view.layoutParams = params
        } else if (params is android.widget.FrameLayout.LayoutParams) {
            params.gravity = Gravity.CENTER
            view.layoutParams = params
        }
        snackbar.show()
    }

    // ---------------------------------------------------------------- permissions

    /**
     * True if [permission] is granted. Otherwise requests it (after a rationale dialog when the system says
     * one is due); the answer reaches currentFragment.onTabSelected(requestCode) (granted) or
     * onPageSelected(requestCode) (denied).
     */
    fun checkOrRequestPermission(requestCode: Int, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) return true
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            com.bumptech.glide.e_2.showConfirmationMessage(this, getString(rationaleFor(permission))) {
                ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
                Unit
            }
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
        }
        return false
    }

    private fun rationaleFor(permission: String): Int = when (permission) {
        "android.permission.RECORD_AUDIO" -> R.string.MessagePermForRecordAudio
        "android.permission.POST_NOTIFICATIONS" -> R.string.MessagePermForNotifications
        else -> R.string.MessagePermForReadExternal
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        if (granted) {
            currentFragment?.onTabSelected(requestCode)
            return
        }
        // Denied for good: the system shows no dialog any more, only the app's settings page can grant it
        val permanently = permissions.isNotEmpty() &&
            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])
        if (permanently) {
            com.bumptech.glide.e_2.showConfirmationMessage(this, getString(R.string.shell_permission_settings)) {
                openAppSettings()
                Unit
            }
        }
        currentFragment?.onPageSelected(requestCode)
    }

    private fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        startExternal(intent)
    }

    // ---------------------------------------------------------------- navigation

    /** Back from a screen: returns to the previous destination (the editor) and lets it take a pending intent. */
    fun handleDeepLink() {
        if (!navController.popBackStack()) navController.navigate(R.id.mainFragment)
    }

    fun navigateBack() {
        navController.navigateUp()
    }

    fun isMainFragmentShown(): Boolean = currentFragment is MainFragment

    /** After a render: back to the editor. */
    fun returnToEditor() {
        navController.popBackStack(R.id.mainFragment, false)
    }

    /** A project is active while the editor holds a video (or the flag was set). */
    fun hasActiveProject(): Boolean = activeProject || viewModel.videoPath != null

    fun setActiveProject(active: Boolean) {
        activeProject = active
        setDrawerEnabled(this, !active)
    }

    /** Thumbnails or processing ended (FrameWriter, ExportFinisher): the please-wait closes, toolbars refresh. */
    fun refreshUi() {
        hidePleaseWait()
        binding.pleaseWaitProgress.setIndeterminate(true)
        prepareToolbar()
        toolbarHorAdapter.notifyDataSetChanged()
    }

    /** Export starts: stop what plays and close the menus. */
    fun onExportStarted() {
        dismissPanels()
        (currentFragment as? MainFragment)?.stopPlayback()
    }

    /** Resets the editing session before another project opens. */
    fun clearState() {
        viewModel.currentProject = null
        viewModel.videoPath = null
        synchronized(viewModel.soundFiles) { viewModel.soundFiles.clear() }
        viewModel.undoTasks.clear()
        viewModel.redoTasks.clear()
        EditorViewModel.videoTrims.clear()
        overlay.Shape.pendingCenters.clear()
        hasSessionFile = false
        setActiveProject(false)
    }

    // ---------------------------------------------------------------- media, links

    fun playVideo(item: MediaItem2) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(item.getUri(this), "video/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startExternal(intent)
    }

    fun shareVideo(item: MediaItem2) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "video/*"
        intent.putExtra(Intent.EXTRA_STREAM, item.getUri(this))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startExternal(Intent.createChooser(intent, getString(R.string.share_via)))
    }

    fun openUrl(url: String) {
        startExternal(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun startExternal(intent: Intent) {
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.shell_no_app, Toast.LENGTH_SHORT).show()
        }
    }

    /** No document picker on the device. */
    fun onPickerUnavailable() {
        Toast.makeText(this, R.string.errorStartPicker, Toast.LENGTH_LONG).show()
    }

    /** A library song as the uri the editor imports. */
    fun convertSong(song: ListItem): Uri =
        if (song.path.isNullOrEmpty()) Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.mediaId.toString())
        else Uri.fromFile(File(song.path))

    /** Resolves a picked video to a local file (copied into the working project when needed), then [callback](path or null). */
    fun handlePickedUri(uri: Uri, callback: (String?) -> Unit) {
        showPleaseWait()
        lifecycleScope.launch {
            val path = withContext(Dispatchers.IO) {
                try {
                    if (uri.scheme == "file") {
                        uri.path
                    } else {
                        val dir = File(filesDir, "currProj/media")
                        dir.mkdirs()
                        val name = uri.lastPathSegment?.substringAfterLast('/')?.ifEmpty { null } ?: "video"
                        val fileName = if (name.contains('.')) name else "$name.mp4"
                        var dest = File(dir, fileName)
                        var n = 1
                        while (dest.exists()) dest = File(dir, "${fileName.substringBeforeLast('.')}_${n++}.${fileName.substringAfterLast('.')}")
                        contentResolver.openInputStream(uri)?.use { input ->
                            FileOutputStream(dest).use { output -> input.copyTo(output) }
                        }
                        if (dest.exists() && dest.length() > 0) dest.path else null
                    }
                } catch (e: Exception) {
                    null
                }
            }
            hidePleaseWait()
            callback(path)
        }
    }

    /** Saves the open project, then [callback](true if saved). */
    fun processSelected(callback: (Any?) -> Any?) {
        showPleaseWait()
        lifecycleScope.launch {
            app.blur.ResultToastTask(this@MainActivity) { saved -> callback(saved) }.execute()
        }
    }

    /** Asks a project name, saves the session as that new project, then [callback](true if saved). */
    fun showSaveAsDialog(callback: (Any?) -> Any?) {
        val dialog = app.ui.NewProjectFragment()
        dialog.nameBinding = { name: Any? ->
            showPleaseWait()
            lifecycleScope.launch {
                val folder = File(MediaFileUtils.getProjectsDir(this@MainActivity), System.currentTimeMillis().toString())
                app.blur.importResultTask(this@MainActivity, { saved -> callback(saved) }, folder, name.toString())
            }
            Unit
        }
        com.bumptech.glide.e_2.showDialog(this, dialog, "NewProjectFragment")
    }

    /** In-app player dialog for a recording or song; what it can't play opens in another app (MultiAction kind 2). */
    fun showPlayerDialog(item: MediaItem) {
        val dialog = AudioPlayerController()
        dialog.recording = item
        dialog.durationSeconds = MediaFileUtils.getMediaDuration(this, File(item.filePath)) / 1000f
        dialog.playerState = app.editor.MultiAction(this, 2, item)
        com.bumptech.glide.e_2.showDialog(this, dialog, "AudioPlayerController")
    }

    /** Local id usable for the thumbnail of an exported video, or null. */
    fun getThumbnailPath(uri: Uri): String? {
        if (uri.scheme == "file") return uri.path
        return uri.lastPathSegment
    }

    /** Deletes recordings (MediaStore rows or legacy files) and refreshes the list. */
    suspend fun deleteRecordings(items: List<MediaItem>, hasLegacy: Boolean) {
        withContext(Dispatchers.IO) {
            MediaFileUtils.deleteAudioFiles(this@MainActivity, ArrayList<MediaItem?>(items))
            if (hasLegacy) {
                for (item in items) if (item.mediaId == -1L) File(item.filePath).delete()
            }
        }
        hidePleaseWait()
        currentFragment?.onBind()
    }

    // ---------------------------------------------------------------- editor helpers

    /** Re-applies the sound tracks after the sound-files screen closed. */
    fun refreshSounds() {
        viewModel.refreshTracks()
    }

    /** Deletes centre files (currProj/centers) of shapes that no longer exist. */
    fun cleanUnusedCenters() {
        val dir = File(filesDir, "currProj/centers")
        val files = dir.listFiles() ?: return
        val alive = HashSet<String>()
        for (shape in viewModel.globalPaths) alive.add(shape.projectId.toString())
        for (file in files) if (file.name !in alive) file.deleteRecursively()
    }

    /** Closes menus before a filter time label shows. */
    fun prepareForFilterTime() {
        if (binding.contextualMenu.isEnabled) hideContextualMenu()
    }

    fun isPlaying(): Boolean = (currentFragment as? EditAudioFragment)?.audioPlayer?.isPlaying() ?: false

    fun hasVideo(): Boolean = viewModel.videoPath != null

    fun isVideoSyncEnabled(): Boolean = hasVideo() && EditorViewModel.audioBelongsToVideo

    /** The screen is at least as tall as the dimension [dimenRes]. */
    fun isExtremelyTall(dimenRes: Int): Boolean =
        binding.mainLayout.height >= resources.getDimensionPixelSize(dimenRes)

    fun refreshRuler(ruler: RulerDecimal) {
        ruler.requestLayout()
        ruler.invalidate()
    }

    /** Output frame size for a scale type: 0 the video's own size, otherwise a square of its longer side. */
    fun computeThumbSize(scaleType: Int): Size {
        val preview = EditorViewModel.previewRect
        val w = Math.max(1, preview.width().toInt())
        val h = Math.max(1, preview.height().toInt())
        return if (scaleType == 0) Size(w, h) else Size(Math.max(w, h), Math.max(w, h))
    }

    /** Allocates the preview bitmaps and canvases for a width x height preview. */
    fun prepareCanvas(width: Int, height: Int) {
        if (width <= 0 || height <= 0) return
        val current = canvasBitmap
        if (current != null && current.width == width && current.height == height) return
        val preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        previewBitmap = preview
        previewCanvas = Canvas(preview)
        val frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        frameBitmap = frame
        frameCanvas = Canvas(frame)
        maskBitmap = Bitmap.createBitmap(Math.max(1, width / 4), Math.max(1, height / 4), Bitmap.Config.ALPHA_8)
        canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        displayBitmap = preview
    }

    /** Starts the exit transition of the render screen. */
    fun startTransition() {
        busy = true
        binding.mainLayout.post {
            busy = false
            val action = pendingAction
            pendingAction = null
            action?.invoke()
        }
    }

    // ---------------------------------------------------------------- ads and rating

    /** The collapsible banner (after consent). */
    fun loadBannerAd() {
        if (adView == null) {
            val view = AdView(this)
            view.setAdSize(AdSize.BANNER)
            view.adUnitId = getString(R.string.shell_banner_unit)
            adView = view
        }
        // MobileAds.initialize first; its completion (AdsInitConfig) runs ActionRunner kind 1, the banner's load.
        @Suppress("UNCHECKED_CAST")
        lifecycleScope.launch(block = AdsInitCoroutine(this, ActionRunner(this, 1), null) as suspend CoroutineScope.() -> Unit)
    }

    fun hideBannerAd() {
        adView?.visibility = View.GONE
    }

    fun loadNativeAd() {
        if (nativeAdLoading) return
        nativeAdLoading = true
        AdLoader.Builder(this, getString(R.string.shell_native_unit))
            .forNativeAd(MainListener(this))
            .withAdListener(FullScreenAdCallback(this, 0))
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * Shows a loaded interstitial; true if one was shown. Without one it asks for the next (InterstitialLoadCallback),
     * not within [INTERSTITIAL_INTERVAL_MS] of the last answer.
     */
    fun showInterstitialIfReady(): Boolean {
        val ad = interstitialAd
        if (ad == null) {
            if (!interstitialLoading && System.currentTimeMillis() - interstitialAdTimestamp >= INTERSTITIAL_INTERVAL_MS) {
                interstitialLoading = true
                InterstitialAd.load(this, getString(R.string.shell_interstitial_unit), AdRequest.Builder().build(), InterstitialLoadCallback(this))
            }
            return false
        }
        interstitialAd = null
        ad.show(this)
        return true
    }

    /**
     * Counts the finished renders in the "AppRater" preferences; from the [RATE_AFTER_USES]th on, and until it was asked
     * once, asks for a rating through Play's in-app review, then returns to the editor. True if asked.
     */
    fun showRatingIfNeeded(): Boolean {
        val rater = getSharedPreferences("AppRater", 0)
        if (rater.getBoolean("dontshowagain", false)) return false
        val uses = rater.getInt("launch_count", 0) + 1
        rater.edit().putInt("launch_count", uses).apply()
        if (uses < RATE_AFTER_USES) return false
        rater.edit().putBoolean("dontshowagain", true).apply()
        val back = OnCompleteListener<Void> {
            AppState.needsReload = true
            returnToEditor()
        }
        val manager = ReviewManagerFactory.create(this)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) manager.launchReviewFlow(this, request.result).addOnCompleteListener(back)
            else back.onComplete(Tasks.forResult(null))
        }
        return true
    }

    /** Consent first; the banner loads once it was given (ActionRunner kind 0). */
    fun requestConsent() {
        ConsentManager(this, ActionRunner(this, 0))
    }

    /** Leaving: the editor's state goes to currProj/session.txt (ClearCacheJob), restored at the next start. */
    override fun onStop() {
        super.onStop()
        lifecycleScope.launch(Dispatchers.IO) { app.blur.ClearCacheJob(viewModel, null).invokeSuspend(Unit) }
    }

    override fun onDestroy() {
        nativeAd?.destroy()
        nativeAd = null
        adView?.destroy()
        super.onDestroy()
    }
}
