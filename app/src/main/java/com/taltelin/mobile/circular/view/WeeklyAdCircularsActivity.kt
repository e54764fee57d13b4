/*
 * Shows the weekly ad list screen by placing a WeeklyAdCircularsFragment in a container, and
 * manages the search bar, toolbar and menu around it. On create and on each new intent,
 * initializeUi picks a modality (from the intent, or the in-store one in in-store mode), wires the
 * SearchView listeners and rebuilds the list fragment. The searchOpen flag, set by openSearch and
 * cleared by closeSearch, decides what the home and back buttons do and whether the bottom
 * navigation or the drawer icon is shown. Query text goes to whichever SearchHandler is currently
 * set.
 */
package com.taltelin.mobile.circular.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.circular.service.search.SearchHandler
import com.taltelin.mobile.circular.service.search.SearchHost
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.weeklyads.ui.controller.WeeklyAdSignInDelegateActivity
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class WeeklyAdCircularsActivity : AbstractMenuFragmentActivity(), SearchHost {

    @Inject
    lateinit var inStoreComponentUtils: InStoreComponentUtils

    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    @Inject
    lateinit var userManagerComponent: TaltelinUserManagerComponent

    @Inject
    lateinit var userModalityManager: UserModalityManager

    public var mMenu: Menu? = null
    /**
     * Set from outside through SearchHost; while it is null, query changes and open or close
     * events are dropped.
     */
    override var searchHandler: SearchHandler? = null
    /**
     * True from openSearch until closeSearch; unfocusSearch only clears focus and leaves it
     * unchanged.
     */
    private var searchOpen = false
    /**
     * Read once from the first intent and cached by lazy, so a later onNewIntent does not change
     * it even though initializeUi rereads the other extras.
     */
    private val isFromBottomNav by lazy { intent?.getBooleanExtra(EXTRA_IS_FROM_BOTTOM_NAV, false) ?: false }

    /**
     * The tag must match the one used when the list fragment is added in openWeeklyAdListScreen.
     */
    private val listVisible
        get() = supportFragmentManager.findFragmentByTag("weeklyAdCircularsFragment")?.isVisible == true

    /**
     * While this view is showing, the search handlers do not restore the bottom navigation.
     */
    public val printViewVisible
        get() = supportFragmentManager.findFragmentByTag("weeklyAdPrintView")?.isVisible == true

    /**
     * Runs in lifecycleScope, so the work is cancelled when the activity is destroyed. Because it
     * is called again from onNewIntent, every new intent replaces the list fragment.
     */
    private fun initializeUi(): Job {
        return lifecycleScope.launch {
            val modality = if (!isInStoreMode) {
                intent?.let { Modality.readFromIntent(it) }
            } else {
                userModalityManager.getModalityByType(ModalityType.IN_STORE)
            }

            findViewById<SearchView>(R.id.coupon_search_search_view)?.apply {
                queryHint = getString(R.string.weekly_ad_search_hint_text)
            }

            // Gaining focus opens search. Losing focus only brings back the bottom navigation and
            // leaves searchOpen set.
            findViewById<SearchView>(R.id.coupon_search_search_view)?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(view: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        openSearch()
                    } else if (!printViewVisible) {
                        showBottomNavigation()
                    }
                }
            })

            findViewById<SearchView>(R.id.coupon_search_search_view)?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Returning false keeps the SearchView's default submit handling; clearing focus
                // goes through the focus listener above.
                override fun onQueryTextSubmit(s: String?): Boolean {
                    findViewById<SearchView>(R.id.coupon_search_search_view)?.clearFocus()
                    return false
                }

                override fun onQueryTextChange(s: String?): Boolean {
                    searchHandler?.onQueryChanged(s)
                    return false
                }
            })

            // -1 marks a missing id. For example, an intent built without weeklyAdId yields null
            // here, and the fragment is built without it.
            val weeklyAdId = intent?.getLongExtra(EXTRA_WEEKLY_AD_ID, -1L)?.takeIf { it != -1L }
            val categoryId = intent?.getLongExtra(EXTRA_CATEGORY_ID, -1L)?.takeIf { it != -1L }
            openWeeklyAdListScreen(modality, weeklyAdId, categoryId)
            // Runs after the fragment replace, so each initialization starts with an empty query
            // and searchOpen false.
            closeSearch()

            // Leaves the view non-focusable and unfocused so setup ends without the focus listener
            // calling openSearch.
            findViewById<SearchView>(R.id.coupon_search_search_view)?.apply {
                isFocusable = false
                clearFocus()
            }
        }
    }

    private fun openWeeklyAdListScreen(modality: Modality?, weeklyAdId: Long?, categoryId: Long?) {
        val weeklyAdCircularsFragment = WeeklyAdCircularsFragment.build(
            modality,
            isInStoreMode,
            isFromBottomNav,
            weeklyAdId,
            categoryId
        )
        // commitAllowingStateLoss lets the commit go through even if the coroutine finishes after
        // the state has been saved; it does not throw in that case.
        supportFragmentManager.beginTransaction()
            .replace(R.id.weekly_ad_container, weeklyAdCircularsFragment, "weeklyAdCircularsFragment")
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        assignToolbarToWeeklyAds()
        initializeUi()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so initializeUi reads the new extras.
        setIntent(intent)
        initializeUi()
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<SearchView>(R.id.coupon_search_search_view)?.visibility == View.VISIBLE) {
            unfocusSearch()
        }
        // Uses the base class's menu, which keeps the sign-in item in step with a sign-in that
        // finished while this screen was in the background.
        menu?.findItem(R.id.menu_sign_in)?.isVisible = !userManagerComponent.isAuthenticated
    }

    private fun assignToolbarToWeeklyAds() {
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.apply {
            setHomeButtonEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    /**
     * With the bottom navigation entry point, the drawer icon becomes a back arrow while search is
     * open.
     */
    fun openSearch() {
        searchOpen = true
        hideBottomNavigation()
        searchHandler?.onSearchOpened()
        if (isFromBottomNav) {
            replaceDrawerIconWithBackButton()
        }
    }

    /**
     * Acts only when the search container is visible, and keeps both the query and searchOpen.
     */
    private fun unfocusSearch() {
        val searchContainer = findViewById<ConstraintLayout>(R.id.search_container)
        if (searchContainer?.visibility == View.VISIBLE) {
            if (!printViewVisible) {
                showBottomNavigation()
            }
            findViewById<SearchView>(R.id.coupon_search_search_view)?.clearFocus()
        }
    }

    fun closeSearch() {
        if (!printViewVisible) {
            showBottomNavigation()
        }
        // Clearing the query also sends an empty change through onQueryTextChange to the handler
        // before onSearchClosed runs.
        findViewById<SearchView>(R.id.coupon_search_search_view)?.setQuery(null, true)
        findViewById<SearchView>(R.id.coupon_search_search_view)?.clearFocus()
        searchOpen = false
        searchHandler?.onSearchClosed()
        // The drawer icon stays hidden while the print view is showing.
        if (isFromBottomNav && !printViewVisible) {
            replaceBackButtonWithDrawerIcon()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.full_circular_menu, menu)
        mMenu = menu
        // Only sign-in can be visible, and only for unauthenticated users; the other inflated
        // items are always hidden here.
        mMenu?.findItem(R.id.menu_sign_in)?.isVisible = !userManagerComponent.isAuthenticated
        mMenu?.findItem(R.id.set_store)?.isVisible = false
        mMenu?.findItem(R.id.menu_search)?.isVisible = false
        mMenu?.findItem(R.id.sort)?.isVisible = false
        mMenu?.findItem(R.id.refresh)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home handling when the list is visible: opened from the bottom navigation with search
     * closed, the base class handles it; with search open, it only closes search; otherwise it
     * acts as back. When the list is not visible, home always acts as back.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            if (this.listVisible) {
                if (isFromBottomNav && !searchOpen) {
                    super.onOptionsItemSelected(item)
                } else if (searchOpen) {
                    closeSearch()
                } else {
                    onBackPressed()
                }
            } else {
                onBackPressed()
            }
            return true
        } else if (item?.itemId == R.id.menu_sign_in) {
            startActivity(
                WeeklyAdSignInDelegateActivity.buildIntent(
                    this,
                    SignInStartComponent.WeeklyAd,
                    AnalyticsPageName.WeeklyAd.WeeklyAdsList
                )
            )

            // After sign-in starts, null is posted to the fragment's modality LiveData. postValue
            // delivers it later on the main thread, and nothing happens if the fragment is not
            // found.
            val fragment = supportFragmentManager.findFragmentByTag("weeklyAdCircularsFragment") as? WeeklyAdCircularsFragment
            fragment?.modalityLiveData?.postValue(null)

            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * In in-store mode the bottom navigation is never shown, whichever caller asks.
     */
    override fun showBottomNavigation() {
        if (!isInStoreMode) {
            super.showBottomNavigation()
        }
    }

    override fun onBackPressed() {
        // With search open over the list or the print view, back only closes search and does not
        // leave the screen.
        if ((listVisible || printViewVisible) && searchOpen) {
            closeSearch()
        } else {
            super.onBackPressed()
        }

        // Called after either branch, including when back only closed search.
        inStoreComponentUtils.handleBackPressed(isInStoreMode, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_weekly_ad_circulars
    }

    override fun getNavigationMenuSelectionId(): Int {
        return 6
    }

    companion object {
        private const val EXTRA_IS_FROM_BOTTOM_NAV = "isFromBottomNav"
        private const val EXTRA_WEEKLY_AD_ID = "weeklyAdId"
        private const val EXTRA_CATEGORY_ID = "categoryId"

        /**
         * JvmOverloads gives Java callers overloads for the default arguments. Null ids are still
         * written, and the reading side treats them like -1, which turns them into null.
         */
        @JvmStatic
        @JvmOverloads
        fun build(
            context: Context,
            modality: Modality? = null,
            isFromBottomNav: Boolean = false,
            weeklyAdId: Long? = null,
            categoryId: Long? = null
        ): Intent {
            val intent = Intent(context, WeeklyAdCircularsActivity::class.java)
            modality?.persistIntoIntent(intent)
            intent.putExtra(EXTRA_IS_FROM_BOTTOM_NAV, isFromBottomNav)
            intent.putExtra(EXTRA_WEEKLY_AD_ID, weeklyAdId)
            intent.putExtra(EXTRA_CATEGORY_ID, categoryId)
            return intent
        }
    }
}
