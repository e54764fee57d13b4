/*
 * Hosts the coupon screens in one fragment container and, at creation, picks which screen to show
 * from the intent extras that the companion's builder functions write. onCreate checks in a fixed
 * order: details from a full coupon, details from an id, a browse-category list, an
 * associated-coupon list from ids or a product UPC, and otherwise the tab screen. Hosted fragments
 * drive the search box, the sign-in menu item, the title and the bottom or up navigation through
 * the CouponListSearchHost and CouponHost properties. Typing and submits in the search box are
 * pushed through a broadcast channel and exposed as a debounced flow of (query, submitted) pairs.
 * The open-search flag is stored in CouponViewModel, and the back button closes search before it
 * leaves the screen.
 */
package com.taltelin.mobile.coupon.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.components.EmojiInterpreter
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.browse.view.BrowseCouponListFragment
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.common.tab.view.CouponTabFragment
import com.taltelin.mobile.coupon.common.util.CouponHost
import com.taltelin.mobile.coupon.details.view.CouponDetailFragment
import com.taltelin.mobile.coupon.list.util.CouponListSearchHost
import com.taltelin.mobile.coupon.product.view.ProductCouponsListFragment
import com.taltelin.mobile.coupon.vm.CouponViewModel
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.toggle.Toggle
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.coupon_activity.coupon_search_search_view
import kotlinx.android.synthetic.main.coupon_activity.search_container
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.broadcast
import kotlinx.coroutines.flow.*

class CouponActivity : AbstractMenuFragmentActivity(), CouponListSearchHost, CouponHost {
    @Inject
    lateinit var emojiInterpreter: EmojiInterpreter

    @Inject
    lateinit var inStoreComponentUtils: InStoreComponentUtils

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Read lazily from the intent and null when absent; every fragment that navigateTo creates in
    // this class receives this value.
    private val analytics by lazy {
        intent?.getParcelableExtra<CouponAnalytics>(ARG_COUPON_ANALYTICS)
    }

    // Tab types travel as enum names. Any name that matches no CouponTabType constant is dropped
    // by runCatching instead of throwing, so a list with one valid name and one unknown name
    // becomes a one-element list. A missing extra falls back to CouponTabFragment.COUPON_TABS.
    private val tabs by lazy {
        intent?.getStringArrayListExtra(ARG_TABS)?.mapNotNull { type ->
            runCatching { CouponTabType.valueOf(type) }.getOrNull()
        } ?: CouponTabFragment.COUPON_TABS
    }

    // The safe cast yields null when the extra is missing or of another type, and navigateToTabs
    // then falls back to the first entry of tabs.
    private val couponTab by lazy {
        intent?.getSerializableExtra(ARG_COUPON_TAB) as? CouponTabType
    }

    private val searchQuery by lazy {
        intent?.getStringExtra(ARG_SEARCH_QUERY)
    }

    private val categoryName by lazy {
        intent?.getStringExtra(ARG_COUPON_CATEGORY_NAME)
    }

    private val couponId by lazy {
        intent?.getParcelableExtra<CouponId>(ARG_COUPON_ID)
    }

    // Boolean extras default to false when absent, and the elvis covers a null intent.
    private val disableMainNavigation by lazy {
        intent?.getBooleanExtra(ARG_DISABLE_MAIN_NAVIGATION, false) ?: false
    }

    private val disableOnboarding by lazy {
        intent?.getBooleanExtra(ARG_DISABLE_ONBOARDING, false) ?: false
    }

    // When true, onCreate shows the tab screen first and then pushes the details screen onto the
    // back stack, so back returns to the tabs.
    private val addTabScreenToBackstack by lazy {
        intent?.getBooleanExtra(ARG_ADD_TAB_SCREEN_TO_BACKSTACK, false) ?: false
    }

    private val browseCategoryId by lazy {
        intent?.getStringExtra(ARG_BROWSE_CATEGORY_ID)
    }

    private val browseCategoryShortTitle by lazy {
        intent?.getStringExtra(ARG_BROWSE_CATEGORY_SHORT_TITLE)
    }

    private val coupon by lazy {
        intent?.getParcelableExtra<Coupon>(ARG_COUPON)
    }

    private val couponIds by lazy {
        intent?.getStringArrayListExtra(ARG_COUPON_IDS)
    }

    private val productUpc by lazy {
        intent?.getStringExtra(ARG_PRODUCT_UPC)
    }

    // Chooses the details-specific exit animation in onBackPressed.
    private val isForCouponDetails by lazy {
        coupon != null || couponId != null
    }

    // True for either list form; onCreate prefers couponIds over productUpc when both are present.
    private val isForAssociatedCouponList by lazy {
        couponIds != null || productUpc != null
    }

    // The delegate builds the view model through the injected factory on first access, so
    // viewModelFactory must be injected before searchOpen, hasBottomNavigation or hasUpNavigation
    // is touched.
    private val couponViewModel by viewModels<CouponViewModel> { viewModelFactory }

    // broadcast starts lazily, so the listener is installed when the first subscription opens. It
    // is removed in awaitClose once the channel closes or lifecycleScope is cancelled. Each
    // element pairs the emoji-interpreted text with false for a text change or true for a submit.
    private val queryChangeChannel by lazy {
        lifecycleScope.broadcast<Pair<String?, Boolean>> {
            val queryTextListener = object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Clearing the box closes search before the empty query is emitted.
                    if (newText.isNullOrBlank()) searchOpen = false
                    offer(interpreted(newText) to false)
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    offer(interpreted(query) to true)
                    // Dropping focus after a submit triggers the focus listener in onCreate, which
                    // restores bottom navigation when it is allowed.
                    coupon_search_search_view?.clearFocus()
                    return true
                }
            }
            coupon_search_search_view?.setOnQueryTextListener(queryTextListener)
            awaitClose {
                coupon_search_search_view?.setOnQueryTextListener(null)
            }
        }
    }

    // Reads as open only when the view-model flag is set and the search container is visible. If
    // the container is hidden, this reads false even though the stored flag stays true.
    var searchOpen: Boolean
        get() = couponViewModel.searchOpen && searchVisible
        set(value) {
            couponViewModel.searchOpen = value
        }

    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Gaining focus opens search and hides bottom navigation. Losing focus brings bottom
        // navigation back only if hasBottomNavigation allows it, and closes search only when the
        // box is empty, so a typed query keeps search open after focus leaves.
        coupon_search_search_view.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                searchOpen = true
                hideBottomNavigation()
            } else {
                if (hasBottomNavigation) {
                    showBottomNavigation()
                }
                if (queryText.isNullOrBlank()) {
                    searchOpen = false
                }
            }
        }

        // The elvis chain depends on navigateTo returning Unit, which is non-null, so only the
        // first present extra among coupon, couponId and browseCategoryId navigates. For example,
        // an intent carrying both coupon and couponId shows details built from coupon.
        if (addTabScreenToBackstack) navigateToTabs()
        coupon?.let {
            navigateTo(CouponDetailFragment(CouponId(it.id), analytics), "TAG_COUPON_DETAIL", addTabScreenToBackstack)
        } ?: couponId?.let {
            navigateTo(CouponDetailFragment(it, analytics), "TAG_COUPON_DETAIL", addTabScreenToBackstack)
        } ?: browseCategoryId?.let {
            navigateTo(BrowseCouponListFragment.build(it, browseCategoryShortTitle, analytics), "TAG_BROWSE_COUPON_LIST")
        } ?: if (isForAssociatedCouponList) {
            // couponIds wins when present. Otherwise isForAssociatedCouponList being true means
            // productUpc is non-null.
            navigateTo(couponIds?.let { ProductCouponsListFragment(it, analytics) } ?: ProductCouponsListFragment(productUpc!!, analytics), "TAG_PRODUCT_COUPONS")
        } else {
            navigateToTabs()
        }
        val container = findViewById<ConstraintLayout>(R.id.search_container)
        container.parent.requestChildFocus(findViewById<ConstraintLayout>(R.id.search_container), findViewById<ConstraintLayout>(R.id.search_container))
    }

    override fun getLayoutId(): Int = R.layout.coupon_activity

    override fun getNavigationMenuSelectionId(): Int = 7

    // The base menu is inflated first and the coupon items are added to it. Until a menu exists,
    // signInVisible reads false and its setter does nothing.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.coupon_menu, menu)
        return true
    }

    @SuppressLint("RestrictedApi")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home and sign-in items are consumed only while their matching flag is on; otherwise
        // the base class handles the item.
        return when {
            item.itemId == android.R.id.home && hasUpNavigation -> {
                onBackPressed()
                true
            }
            item.itemId == R.id.menu_sign_in && signInVisible -> {
                navigateToSignInForBrowse()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun onBackPressed() {
        when {
            // Setting an empty query fires onQueryTextChange with empty text, which resets
            // searchOpen and emits an empty non-submitted query. Clearing focus then runs the
            // focus listener.
            searchOpen -> {
                coupon_search_search_view.setQuery(null, true)
                coupon_search_search_view.clearFocus()
            } else -> {
                super.onBackPressed()
                // Details screens leave with the reverse of the animation pair used by
                // startWithDetailTransition. Other screens pass the view model's in-store state to
                // inStoreComponentUtils.
                if (isForCouponDetails) {
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right)
                } else {
                    inStoreComponentUtils.handleBackPressed(couponViewModel.isInStore(), this)
                }
            }
        }
    }

    // The null-safe read returns false before the layout exists, which also makes searchOpen
    // false.
    override var searchVisible: Boolean
        get() = search_container?.visibility == View.VISIBLE
        set(value) {
            search_container.visibleIf(value)
        }

    override var queryHint: String?
        get() = coupon_search_search_view?.queryHint?.toString()
        set(value) {
            // A null hint shows the blank-hint string; any other value is formatted into the
            // template. The getter returns that formatted text, not the value that was set.
            coupon_search_search_view?.queryHint = when (value) {
                null -> getString(R.string.coupons_browse_search_hint_blank)
                else -> getString(R.string.coupons_browse_search_hint_template, value)
            }
        }

    // Both directions of query text pass through emojiInterpreter; a null input stays null.
    private fun interpreted(text: String?): String? = text?.let(emojiInterpreter::interpret)

    override var queryText: CharSequence?
        get() = interpreted(coupon_search_search_view?.query?.toString())
        set(value) {
            coupon_search_search_view?.setQuery(interpreted(value?.toString()), false)
        }

    // Each access opens its own subscription, so every collector gets an independent stream.
    // onStart first emits the current text as a non-submitted pair. flowOn keeps the upstream,
    // including that read of the view, on the main thread. distinctUntilChanged compares whole
    // pairs, so the same text typed and then submitted still passes because the flag differs.
    // debounce emits only after 50 ms of quiet, so "a" then "ab" typed within 50 ms yields only
    // ("ab", false).
    override val queryChangeFlow: Flow<Pair<String?, Boolean>>
        get() = queryChangeChannel.openSubscription().consumeAsFlow()
            .onStart { emit(queryText?.toString() to false) }
            .flowOn(Dispatchers.Main)
            .conflate()
            .distinctUntilChanged()
            .debounce(50)

    override var signInVisible: Boolean
        get() = menu?.findItem(R.id.menu_sign_in)?.isVisible == true
        set(value) {
            menu?.findItem(R.id.menu_sign_in)?.isVisible = value
        }

    // The stored value is the requested one AND not disabled by the intent AND the SavingsCenter
    // toggle off. For example, setting true while the toggle is enabled stores false and hides
    // navigation. The initial true does not run this setter.
    override var hasBottomNavigation: Boolean = true
        set(value) {
            field = value && !disableMainNavigation && !couponViewModel.toggles[Toggle.SavingsCenter].isEnabled

            when {
                field -> showBottomNavigation()
                else -> hideBottomNavigation()
            }
        }

    override var hasUpNavigation: Boolean = true
        set(value) {
            // The stored value is the requested one OR navigation disabled by the intent OR the
            // SavingsCenter toggle on, so either condition forces the back arrow regardless of the
            // request.
            field = value || disableMainNavigation || couponViewModel.toggles[Toggle.SavingsCenter].isEnabled

            when {
                field -> replaceDrawerIconWithBackButton()
                else -> replaceBackButtonWithDrawerIcon()
            }
        }

    override var actionBarTitle: CharSequence?
        get() = title
        set(value) {
            title = value
        }

    // Opens sign-in tagged with the coupon-browse analytics component and page, and passes this
    // activity's class name as the breadcrumb class.
    private fun navigateToSignInForBrowse() {
        startActivity(
            LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
                .withAnalyticsDetails(
                    SignInStartComponent.Coupons,
                    AnalyticsPageName.Coupons.BrowseCoupons
                )
                .withBreadCrumbClass(CouponActivity::class.java.name)
                .create()
        )
    }

    // Shows the tab screen on the requested tab, or on the first tab when no tab was passed.
    private fun navigateToTabs() {
        navigateTo(
            CouponTabFragment.build(tabs, couponTab ?: tabs.first(), searchQuery, categoryName, analytics),
            "TAG_COUPON_TABS"
        )
    }

    // replace swaps out whatever occupies coupon_container. A back-stack entry is added only on
    // request, so by default back is not handled by popping this fragment.
    private fun navigateTo(fragment: Fragment, tag: String, addToBackstack: Boolean = false) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.coupon_container, fragment, tag)
            .apply {
                if (addToBackstack) addToBackStack(null)
            }
            .commit()
    }

    companion object {
        /**
         * Intent extra keys. Each builder below writes a subset of them, and the lazy properties
         * above read them back.
         */
        private const val ARG_TABS = "ARG_TABS"
        private const val ARG_COUPON_TAB = "ARG_COUPON_TAB"
        private const val ARG_SEARCH_QUERY = "ARG_SEARCH_QUERY"
        private const val ARG_COUPON_CATEGORY_NAME = "ARG_COUPON_CATEGORY_NAME"
        private const val ARG_COUPON_ID = "ARG_COUPON_ID"
        private const val ARG_DISABLE_MAIN_NAVIGATION = "ARG_DISABLE_MAIN_NAVIGATION"
        private const val ARG_DISABLE_ONBOARDING = "ARG_DISABLE_ONBOARDING"
        private const val ARG_ADD_TAB_SCREEN_TO_BACKSTACK = "ARG_ADD_TAB_SCREEN_TO_BACKSTACK"
        private const val ARG_BROWSE_CATEGORY_ID = "ARG_BROWSE_CATEGORY_ID"
        private const val ARG_BROWSE_CATEGORY_SHORT_TITLE = "ARG_BROWSE_CATEGORY_SHORT_TITLE"
        private const val ARG_COUPON = "ARG_COUPON"
        private const val ARG_COUPON_IDS = "ARG_COUPON_IDS"
        private const val ARG_PRODUCT_UPC = "ARG_PRODUCT_UPC"
        private const val ARG_COUPON_ANALYTICS = "ARG_COUPON_ANALYTICS"

        /**
         * Tabs are written as enum names, the form the tabs property parses back. The selected tab
         * is written as a Serializable enum, which couponTab reads with a safe cast.
         */
        @JvmStatic
        @JvmName("build")
        fun build(
            context: Context,
            tabs: List<CouponTabType> = CouponTabFragment.COUPON_TABS,
            tab: CouponTabType = tabs.first(),
            searchQuery: String? = null,
            categoryName: String? = null,
            disableMainNavigation: Boolean = false,
            disableOnboarding: Boolean = false,
            analytics: CouponAnalytics? = null
        ): Intent = Intent(context, CouponActivity::class.java).apply {
            putStringArrayListExtra(ARG_TABS, ArrayList(tabs.map(CouponTabType::name)))
            putExtra(ARG_COUPON_TAB, tab)
            putExtra(ARG_SEARCH_QUERY, searchQuery)
            putExtra(ARG_COUPON_CATEGORY_NAME, categoryName)
            putExtra(ARG_DISABLE_MAIN_NAVIGATION, disableMainNavigation)
            putExtra(ARG_DISABLE_ONBOARDING, disableOnboarding)
            putExtra(ARG_COUPON_ANALYTICS, analytics)
        }

        /**
         * Starts the activity on the browse list for one category; onCreate picks this only when
         * no coupon or coupon id extra is present.
         */
        @JvmStatic
        @JvmName("buildForBrowse")
        @Suppress("unused")
        fun buildForBrowse(
            context: Context,
            browseCategoryId: String,
            browseCategoryShortTitle: String? = null,
            disableOnboarding: Boolean = false,
            analytics: CouponAnalytics? = null
        ): Intent = Intent(context, CouponActivity::class.java).apply {
            putExtra(ARG_BROWSE_CATEGORY_ID, browseCategoryId)
            putExtra(ARG_BROWSE_CATEGORY_SHORT_TITLE, browseCategoryShortTitle)
            putExtra(ARG_DISABLE_ONBOARDING, disableOnboarding)
            putExtra(ARG_COUPON_ANALYTICS, analytics)
        }

        /**
         * Opens details from a full Coupon, which onCreate checks before every other extra.
         */
        @JvmStatic
        @JvmName("buildForDetails")
        @Suppress("unused")
        fun buildForDetails(
            context: Context,
            coupon: Coupon,
            disableOnboarding: Boolean = false,
            analytics: CouponAnalytics? = null
        ): Intent = Intent(context, CouponActivity::class.java).apply {
            putExtra(ARG_COUPON, coupon)
            putExtra(ARG_DISABLE_ONBOARDING, disableOnboarding)
            putExtra(ARG_COUPON_ANALYTICS, analytics)
        }

        /**
         * A null id writes a null extra, so onCreate falls through to the later branches and, with
         * no other extras, to the tab screen.
         */
        @JvmStatic
        @JvmName("buildForDetails")
        fun buildForDetails(
            context: Context,
            id: CouponId?,
            addTabScreenToBackstack: Boolean = false,
            disableOnboarding: Boolean = false,
            analytics: CouponAnalytics? = null
        ): Intent = Intent(context, CouponActivity::class.java).apply {
            putExtra(ARG_COUPON_ID, id)
            putExtra(ARG_ADD_TAB_SCREEN_TO_BACKSTACK, addTabScreenToBackstack)
            putExtra(ARG_DISABLE_ONBOARDING, disableOnboarding)
            putExtra(ARG_COUPON_ANALYTICS, analytics)
        }

        /**
         * Opens the associated list for explicit coupon ids, which onCreate prefers over a UPC.
         */
        @JvmStatic
        @JvmName("buildForCouponList")
        @Suppress("unused")
        fun buildForCouponList(
            context: Context,
            couponIds: List<String>,
            disableOnboarding: Boolean = false,
            analytics: CouponAnalytics? = null
        ): Intent = Intent(context, CouponActivity::class.java).apply {
            putStringArrayListExtra(ARG_COUPON_IDS, ArrayList(couponIds))
            putExtra(ARG_DISABLE_ONBOARDING, disableOnboarding)
            putExtra(ARG_COUPON_ANALYTICS, analytics)
        }

        /**
         * Opens the associated list for one product UPC; this is the branch that relies on
         * productUpc being present.
         */
        @JvmStatic
        @JvmName("buildForCouponList")
        @Suppress("unused")
        fun buildForCouponList(
            context: Context,
            upc: String,
            disableOnboarding: Boolean = false,
            analytics: CouponAnalytics? = null
        ): Intent = Intent(context, CouponActivity::class.java).apply {
            putExtra(ARG_PRODUCT_UPC, upc)
            putExtra(ARG_DISABLE_ONBOARDING, disableOnboarding)
            putExtra(ARG_COUPON_ANALYTICS, analytics)
        }

        /**
         * Starts with the forward slide whose reverse onBackPressed plays when a details screen
         * closes.
         */
        @JvmStatic
        fun startWithDetailTransition(
            activity: Activity,
            intent: Intent
        ) {
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
    }
}
