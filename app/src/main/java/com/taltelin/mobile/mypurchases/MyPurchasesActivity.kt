/*
 * Hosts the purchases screen. It first checks that the user is signed in, then builds a tabbed
 * pager and drives the toolbar icon, app bar and tab bar from the navigation state held in
 * MyPurchasesStateViewModel. Launching with an order summary opens straight into details;
 * launching without one shows the list, with a recent-items tab added when configuration enables
 * it. Back presses and the home button both step through the same state rules. A signed-out user
 * is sent to a sign-in activity started for result, and that result decides whether this activity
 * finishes or runs setup.
 */
package com.taltelin.mobile.mypurchases

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.activity.viewModels
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.components.extensions.hideProgressDialog
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.mockdata.setupForMockCalls
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesState
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalyticsData
import com.taltelin.mobile.mypurchases.common.utility.isRecentItemsEnabled
import com.taltelin.mobile.mypurchases.common.view.MyPurchasesOrdersFragment
import com.taltelin.mobile.mypurchases.common.view.MyPurchasesPagerAdapter
import com.taltelin.mobile.mypurchases.recentitems.view.RecentItemsFragment
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity

import javax.inject.Inject

class MyPurchasesActivity : AbstractMenuFragmentActivity() {
    @Inject
    internal lateinit var analytics: MyPurchasesAnalytics
    @Inject
    internal lateinit var config: ConfigurationComponent
    @Inject
    internal lateinit var userManagerComponent: TaltelinUserManagerComponent
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private val stateViewModel: MyPurchasesStateViewModel by viewModels { viewModelFactory }

    /**
     * True only when launched with an order summary. Back from details then closes the activity,
     * because no list was shown before the details.
     */
    private var isForDetailsScreen: Boolean = false

    /**
     * Runs after a successful auth check in onCreate, or when the sign-in result is neither
     * RESULT_OK nor RESULT_FIRST_USER. The initial state is pushed before observing, so the
     * observer's first delivery applies the toolbar for that state.
     */
    fun setup() {

        val order = intent.getParcelableExtra<OrderSummary>(ORDER_SUMMARY_EXTRA)
        isForDetailsScreen = order != null
        // Analytics data only reaches the view model on the details path and is ignored when
        // opening the list.
        val analyticsData =
            intent?.getParcelableExtra<MyPurchasesAnalyticsData<*>>(ANALYTICS_DATA_EXTRA)
        // The orders fragment is always page 0; recent items, when enabled, becomes page 1.
        val fragments = arrayListOf<Fragment>(MyPurchasesOrdersFragment.newInstance())

        if (order != null) {
            replaceDrawerIconWithBackButton()
            stateViewModel.goToDetails(order, analyticsData)
        } else {
            if (config.isRecentItemsEnabled()) {
                fragments.add(RecentItemsFragment.newInstance())
            }
            stateViewModel.goToList()
        }

        stateViewModel.navState.observe(this, Observer { handleNavState(it) })

        setupView(fragments)
        supportActionBar?.setupForMockCalls(config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the user is signed out, no fragments, pager or observer are created, so navState
        // stays empty until setup runs.
        if (!userManagerComponent.isAuthenticated) {
            navigateToLoginActivity()
        } else {
            setup()
        }
    }

    /**
     * Tabs can be visible only in the list state, and only when recent items are enabled. List and
     * Details are matched with "is" because they carry data, while ReceiptImage is a single object
     * compared with ==.
     */
    private fun handleNavState(state: MyPurchasesState) {
        when {
            state is MyPurchasesState.List -> {
                replaceBackButtonWithDrawerIcon()
                findViewById<TabLayout>(R.id.my_purchases_tab_layout).visibility =
                    if (config.isRecentItemsEnabled()) View.VISIBLE else View.GONE
            }
            state is MyPurchasesState.Details -> {
                replaceDrawerIconWithBackButton()
                expandAppBar()
                findViewById<TabLayout>(R.id.my_purchases_tab_layout).visibility = View.GONE
            }
            state == MyPurchasesState.ReceiptImage -> {
                replaceDrawerIconWithBackButton()
                expandAppBar()
                findViewById<TabLayout>(R.id.my_purchases_tab_layout).visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()

        this.hideProgressDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // 1 is the request code used for the login screen
        if (requestCode == 1) {
            // RESULT_OK and RESULT_FIRST_USER finish this activity. Any other code, such as
            // RESULT_CANCELED, falls through to setup.
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_FIRST_USER) {
                finish()
            } else {
                setup()
            }
        }
    }

    /**
     * Back steps one level: receipt image goes to details, details goes to the list (or finishes
     * when opened for details), and the list finishes. A null state, as when setup never ran, goes
     * to the default handling.
     */
    override fun onBackPressed() {
        when {
            stateViewModel.navState.value is MyPurchasesState.List -> finish()
            stateViewModel.navState.value is MyPurchasesState.Details -> {
                // goToList uses its default reloadList of true, so the list state asks for a
                // reload.
                if (isForDetailsScreen) finish() else stateViewModel.goToList()
            }
            stateViewModel.navState.value == MyPurchasesState.ReceiptImage -> {
                stateViewModel.backToDetails()
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * The home button shows the drawer icon only in the list state. Elsewhere it is a back arrow
     * and shares onBackPressed's rules.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            if (stateViewModel.navState.value is MyPurchasesState.List) {
                openNavigationDrawer()
            } else {
                onBackPressed()
            }
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * The page-change listener is added before the adapter is set. The tab layout is then linked
     * to the same ViewPager, so its tabs follow the adapter's pages.
     */
    private fun setupView(pages: ArrayList<Fragment>) {
        val viewPager = findViewById<ViewPager>(R.id.my_purchases_view_pager)
        val adapter = MyPurchasesPagerAdapter(
            baseContext,
            supportFragmentManager,
            pages,
            analytics
        )
        viewPager.addOnPageChangeListener(adapter.onPageChangeListener)
        viewPager.adapter = adapter
        findViewById<TabLayout>(R.id.my_purchases_tab_layout).apply {
            visibility = if (config.isRecentItemsEnabled()) View.VISIBLE else View.GONE
            this.setupWithViewPager(findViewById<ViewPager>(R.id.my_purchases_view_pager))
        }
    }

    private fun navigateToLoginActivity() {
        val i = UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
            this,
                R.string.purchase_history_please_login_text,
                R.string.purchase_history_title,
                navigationMenuSelectionId,
                MyPurchasesActivity::class.java,
                SignInStartComponent.MyPurchases,
                AnalyticsPageName.OrderHistory.PastPurchases)
        // Request code 1 must match the check in onActivityResult.
        startActivityForResult(i, 1)
    }

    /**
     * Expands with animation so the toolbar is fully shown when entering details or the receipt
     * image.
     */
    fun expandAppBar() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.my_purchases_app_bar)
        appBarLayout.setExpanded(true, true)
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.my_purchases_activity

    override fun getNavigationMenuSelectionId(): Int = 46

    companion object {
        private const val ORDER_SUMMARY_EXTRA = "ORDER ID"
        private const val ANALYTICS_DATA_EXTRA = "ANALYTICS DATA"

        /**
         * Carries no extras, so setup takes the list path.
         */
        fun buildIntent(context: Context) =
            Intent(context, MyPurchasesActivity::class.java)

        /**
         * A null analyticsData is stored as a null extra and read back as null in setup.
         */
        fun buildIntentForDetailsScreen(
            context: Context,
            summary: OrderSummary,
            analyticsData: MyPurchasesAnalyticsData<*>? = null
        ) =
            Intent(context, MyPurchasesActivity::class.java)
                .putExtra(ORDER_SUMMARY_EXTRA, summary)
                .putExtra(ANALYTICS_DATA_EXTRA, analyticsData)
    }
}
