package com.pellania.calrodor

import android.graphics.Point
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import com.pellania.calrodor.databinding.ActivityMainBinding
import com.pellania.fragments.MainFragment

/**
 * The single activity: hosts every screen in a NavHostFragment, with the drawer, the toolbar and the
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
    }

    lateinit var binding: ActivityMainBinding
    lateinit var navController: NavController
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /** The screen on show; set by BaseFragment.onViewCreated (typed BaseFragment once that is in the build). */
    var currentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val metrics = resources.displayMetrics
        onePixelDp = Math.max(1, Math.round(metrics.density))
        iconSizePx = Math.round(48 * metrics.density)
        screenSize = Point(metrics.widthPixels, metrics.heightPixels)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        drawerToggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar, R.string.drawer_open, R.string.drawer_close
        )
        binding.drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()
        drawerToggle.setToolbarNavigationClickListener { onBackPressedDispatcher.onBackPressed() }

        val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = host.navController

        binding.navView.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            currentFragment?.onOptionsItemSelected(item) ?: false
        }

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    binding.drawerLayout.closeDrawer(GravityCompat.START)
                } else {
                    (currentFragment as? MainFragment)?.onReady()
                }
            }
        })
    }

    /** Back arrow instead of the drawer's menu icon. */
    fun setBackVisible(visible: Boolean) {
        drawerToggle.isDrawerIndicatorEnabled = !visible
        supportActionBar?.setDisplayHomeAsUpEnabled(visible)
        drawerToggle.syncState()
    }

    fun setTitleRes(resId: Int) = setTitleText(getString(resId))

    fun setTitleText(text: String) {
        supportActionBar?.title = text
    }
}
