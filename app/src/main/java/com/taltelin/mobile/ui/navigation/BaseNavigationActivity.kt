package com.taltelin.mobile.ui.navigation

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.ui.BaseActivity
import com.taltelin.mobile.ui.R
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigationFragment
import com.taltelin.mobile.ui.navigation.drawer.NavigationDrawerFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.util.BootstrapNotifier
import javax.inject.Inject
import kotlin.Lazy

/**
 * This class houses all the common hamburger menu functions that all menu screens need. This is not
 * just the ActionBarDrawerToggle, but also related tech such as display item toggling.
 */
public abstract class BaseNavigationActivity(
    @LayoutRes private val layoutId: Int,
    private val toolbarId: Int = R.id.toolbar,
    private val drawerLayoutId: Int? = null
) : BaseActivity(layoutId) {

    @Inject
    internal lateinit var bootstrapNotifier: BootstrapNotifier

    @Inject
    internal lateinit var navigationMenuAction: NavigationMenuAction

    private var drawerLayout: DrawerLayout? = null
    private var navFragment: NavigationDrawerFragment? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var toolbar: Toolbar? = null
    private var bottomNavigationFragment: BottomNavigationFragment? = null

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val navigationViewModelDelegate: Lazy<NavigationViewModel> =
        viewModels { viewModelFactory }

    /**
     * Whether the navigation drawer on the start side is open.
     */
    public val isMenuShowing: Boolean
        get() = drawerLayout?.isDrawerOpen(Gravity.START) ?: false

    /**
     * Update the navigation menu based on the current state of the NavigationMenuAction object.
     */
    private fun observeForMenu() =
        navigationMenuAction
            .observeForNavigationMenuUpdate(this)
            .observe(
                this
            ) {
                refreshNavigationMenu()
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first: the toolbar, the drawer toggle and the menu refresh all read the views
        // and fragments found here, and each stays null until then.
        setupLayouts()
        setupToolbar()
        // The toggle is built only after the toolbar has become the support action bar, which it
        // drives.
        setupDrawerToggle()
        observeForBootstrap()
        // Observers start last, so a refresh that fires at once already has the drawer fragment.
        observeForMenu()
    }

    /**
     * Ensure the drawer toggle gets sync'd back up on orientation changes
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after the drawer has restored its open or closed state, so the indicator matches
        // that state.
        drawerToggle?.syncState()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the highlighted item follows whichever screen comes back to the
        // front.
        setSelectedMenuItem()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        closeNavigationDrawer()
        // The toggle gets the first chance to handle the item. The default handling runs when
        // there is no drawer or the toggle declines.
        return (drawerToggle?.onOptionsItemSelected(item) ?: false) || super.onOptionsItemSelected(item)
    }

    /**
     * As long as the nav menu is open, back navigation will just close the nav menu.
     */
    @CallSuper
    override fun onBackPressed() {
        // Both sides are checked here, while closeNavigationDrawer only looks at the start side.
        if (
            drawerLayout?.isDrawerOpen(Gravity.START) == true ||
                drawerLayout?.isDrawerOpen(Gravity.END) == true
        ) {
            drawerLayout?.closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    override fun setTitle(titleResId: Int) {
        // Goes through the private String overload so the home and up settings are applied along
        // with the title.
        setTitle(getString(titleResId))
    }

    /**
     * Show the back arrow in the top-left corner of the screen, and disable the hamburger menu
     */
    protected fun showBackButton() {
        // With the indicator off, the toolbar shows the up arrow instead of the hamburger.
        drawerToggle?.isDrawerIndicatorEnabled = false
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(false)
        }
        disableDrawer()
    }

    /**
     * Show the hamburger menu in the top-left corner of the screen and enable the menu.
     */
    protected fun showHamburgerMenu() {
        // Nothing happens without a drawer layout, because the toggle exists only when one was
        // found.
        drawerToggle?.run {
            isDrawerIndicatorEnabled = true
            enableDrawer()
        }
    }

    /**
     * Hide the bottom navigation
     */
    protected fun hideBottomNavigation() {
        bottomNavigationFragment?.hide()
    }

    /**
     * Show the bottom navigation
     */
    protected fun showBottomNavigation() {
        bottomNavigationFragment?.show()
    }

    /**
     * Look up the navigation fragments, the drawer layout and the toolbar
     */
    private fun setupLayouts() {
        // Safe casts leave these null when the layout lacks the fragment or holds another type.
        // Every later use is null-safe.
        bottomNavigationFragment =
            supportFragmentManager.findFragmentById(com.taltelin.mobile.ui.R.id.bottom_nav_fragment) as? BottomNavigationFragment
        navFragment = supportFragmentManager.findFragmentById(com.taltelin.mobile.ui.R.id.fragment_nav_drawer) as? NavigationDrawerFragment
        // The default null id means a screen with no drawer, no toggle and no drawer listener.
        drawerLayout = drawerLayoutId?.let { id -> findViewById<DrawerLayout>(id) }
        toolbar = findViewById(toolbarId)
    }

    /**
     * This method sets up the drawerToggle and adds the listener to the drawer
     */
    private fun setupDrawerToggle() {
        drawerLayout?.let {
            drawerToggle =
                ActionBarDrawerToggle(
                    this,
                    it,
                    R.string.main_nav_description_open,
                    R.string.main_nav_description_close
                )
            // This listener takes the toggle's place as the drawer listener, so it must forward
            // every callback to the toggle.
            it.setDrawerListener(DrawerActionListener())
        }
    }

    /**
     * Use the toolbar as the support action bar
     */
    private fun setupToolbar() {
        toolbar?.let {
            setSupportActionBar(it)
        }
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * Set the title for the screen within the toolbar for the hamburger menu
     */
    private fun setTitle(title: String) {
        supportActionBar?.run {
            setTitle(title)
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun setSelectedMenuItem() {
        // The view model is created on first access through the injected factory, so this must not
        // run before injection.
        getNavigationViewModel().setSelectedMenuItemId(getNavigationMenuSelectionId())
    }

    /*
     * Unlock the navigation drawer on the start side
     */
    private fun enableDrawer() {
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START)
    }

    /*
     * Disable the navigation drawer from opening on the start side and close it if it is open
     */
    private fun disableDrawer() {
        closeNavigationDrawer()
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.START)
    }

    /**
     * Close the navigation drawer on the start side if it is open
     */
    private fun closeNavigationDrawer() {
        drawerLayout?.let {
            if (it.isDrawerOpen(Gravity.START)) {
                it.closeDrawer(Gravity.START)
            }
        }
    }

    /**
     * Force a redraw of the hamburger menu
     */
    private fun refreshNavigationMenu() {
        // Does nothing when the layout has no drawer fragment.
        navFragment?.poke()
    }

    /*
     * Set up an observer for when bootstrap updates to flip on and off the main menu items
     */
    private fun observeForBootstrap() =
        bootstrapNotifier.bootstrapSingleEvent.observe(
            this,
            ::onBootstrapRefreshed
        )

    private fun onBootstrapRefreshed(status: BootstrapNotifier.STATUS) {
        when (status) {
            // Only a successful bootstrap redraws the menu.
            BootstrapNotifier.STATUS.SUCCESS -> refreshNavigationMenu()
            else -> {
                // Ignore any other bootstrap statuses all together.
            }
        }
    }

    private fun getNavigationViewModel() = navigationViewModelDelegate.value

    /**
     * Subclasses override this to name the item selected on resume. The default is 0.
     */
    public open fun getNavigationMenuSelectionId(): Int = 0

    /**
     * Handle the events from closing/opening the drawer
     */
    private inner class DrawerActionListener : DrawerLayout.DrawerListener {
        override fun onDrawerClosed(drawerView: View) {
            // Rebuilds the options menu for the new drawer state.
            invalidateOptionsMenu()
            drawerToggle?.onDrawerClosed(drawerView)
        }

        override fun onDrawerOpened(drawerView: View) {
            invalidateOptionsMenu()
            // Hides a keyboard the screen left open so it does not sit over the drawer.
            GUIUtil.hideSoftKeyboard(drawerView)
            drawerToggle?.onDrawerOpened(drawerView)
        }

        override fun onDrawerSlide(
            drawerView: View,
            slideOffset: Float
        ) {
            drawerToggle?.onDrawerSlide(drawerView, slideOffset)
        }

        override fun onDrawerStateChanged(newState: Int) {
            drawerToggle?.onDrawerStateChanged(newState)
        }
    }
}
