package com.taltelin.mobile.krogerpay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupWithNavController

import com.google.android.material.appbar.AppBarLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayViewModel
import com.taltelin.mobile.ui.extensions.setFullScreenBackground

import javax.inject.Inject

/**
 * Main container activity for broadly displaying and managing Taltelin Pay use cases.
 */
class TaltelinPayActivity : AbstractMenuFragmentActivity() {

    companion object {
        /**
         * Build an Intent for launching the Taltelin Pay Activity.
         */
        fun buildIntent(context: Context): Intent {
            return Intent(context, TaltelinPayActivity::class.java)
        }
    }

    /**
     * The factory is injected, so this must not be read before injection; onCreate reads it first.
     */
    private val viewModel: TaltelinPayViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TaltelinPayViewModel::class.java)
    }

    private lateinit var appBarConfiguration: AppBarConfiguration

    private val navController by lazy {
        Navigation.findNavController(this, com.owensmarket.mobile.R.id.main_container_nav)
    }

    val drawerLayout by lazy {
        findViewById<DrawerLayout>(R.id.drawer_layout)
    }

    @Inject
    lateinit var inStoreComponentUtils: InStoreComponentUtils

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun getNavigationMenuSelectionId() = 42

    override fun getLayoutId() = R.layout.activity_taltelin_pay

    /**
     * Configures the UI portions of this activity exclusive to whether or not an in store mode is
     * currently active
     */
    private fun setUpUIComponent() {
        setFullScreenBackground(R.color.kds_brand_color_taltelin_primary)
        // This is set to zero since the toolbar does not scroll with any other views
        val toolbarLayoutParams =
            findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar).layoutParams as? AppBarLayout.LayoutParams
        // A zero flag pins the toolbar; if the parent is not an AppBarLayout, the cast gives null
        // and nothing changes.
        toolbarLayoutParams?.scrollFlags = 0
        updateUIComponentWithNavigationUI()
    }

    /**
     * Create an app bar configuration with nav graph explicitly defined and bind the action
     * bar behavior to the controller
     */
    private fun updateUIComponentWithNavigationUI() {
        // In in-store mode the toolbar is not bound to the nav controller and keeps its default up
        // behavior.
        if (!inStoreComponentUtils.isInStoreActive()) {
            // Destinations treated as top level
            val topLevelFragments = setOf(
                R.id.taltelin_pay_fragment_destination,
                R.id.taltelin_pay_benefits_destination,
                R.id.taltelin_pay_pin_entry_destination
            )
            appBarConfiguration = AppBarConfiguration.Builder(topLevelFragments)
                .setDrawerLayout(drawerLayout)
                .setFallbackOnNavigateUpListener { false }
                .build()

            // This must run before the custom listener below, because binding the toolbar installs
            // its own click listener, which the next call replaces.
            findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar).setupWithNavController(navController, appBarConfiguration)

            // Set a custom listener that allows for navigation up/back
            // with additional conditions on certain destinations.
            findViewById<Toolbar>(com.taltelin.mobile.ui.R.id.toolbar).setNavigationOnClickListener {
                // On the payment destination, back is handled as pop back stack
                when (navController.currentDestination?.id) {
                    // This calls the parent's back handling directly, so this class's
                    // onBackPressed and its in-store handling are skipped.
                    R.id.taltelin_pay_payment_destination -> super.onBackPressed()
                    else -> {
                        // With the drawer set, this opens the drawer on top-level destinations;
                        // the fallback listener returns false, so the parent handles only what
                        // neither the drawer nor the graph can.
                        if (!navController.navigateUp(appBarConfiguration)) {
                            super.onSupportNavigateUp()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inStoreComponentUtils.handleOnCreate(this, savedInstanceState)
        // Screenshots and screen recording are blocked unless the view model allows them; the flag
        // is set before the UI is built, so no frame is drawn without it.
        if (!viewModel.allowScreenShotsForTesting) {
            // Disable screenshots in non-testing mode
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setUpUIComponent()
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // The in-store state is written after the parent's state, into the same bundle read in
        // onCreate.
        inStoreComponentUtils.saveTo(isInStoreMode, savedInstanceState)
    }

    override fun onBackPressed() {
        // In-store back handling runs only after the default back navigation.
        super.onBackPressed()
        inStoreComponentUtils.handleBackPressed(isInStoreMode, this)
    }

    /**
     * Set color and banner to Taltelin Pay's after initializing the parent's action bar
     */
    override fun getSupportActionBar(): ActionBar? {
        // If the parent has no action bar, neither the title nor the color is applied, and null is
        // returned.
        return super.getSupportActionBar()?.apply {
            title = BannerizeHelper.bannerize(
                applicationContext,
                R.string.side_menu_banner_taltelin_pay,
                taltelinContext
            )
        }?.apply {
            setBackgroundDrawable(getDrawable(R.color.kds_brand_color_taltelin_primary))
        }
    }

    /**
     * Manage selection of a menu item to present the destination based on the action `R.id`.
     * Falls back to the `AbstractMenuFragmentActivity`'s implementation if no match is found.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return item.onNavDestinationSelected(navController) ||
                super.onOptionsItemSelected(item)
    }
}
