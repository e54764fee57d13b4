/*
 * Shows one weekly ad item and, for a signed-in user, a list of qualifying products. One of the
 * companion factories builds the arguments, carrying either a whole item or an item id, plus a
 * modality. onCreate reads them and hands the item or the lookup to WeeklyAdItemViewModel, whose
 * LiveData is observed once the view exists. The first found state gives the item to the adapter
 * and loads the products. onResume re-syncs the sign-in UI and reloads when the sign-in state no
 * longer matches the adapter's.
 */
package com.taltelin.mobile.circular.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.circular.WeeklyAdAnalytics
import com.taltelin.mobile.analytics.events.transforms.viewProductAnalyticProduct
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductRecipe
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductAd
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewProductScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.circular.model.WeeklyAdItemDetailState
import com.taltelin.mobile.circular.service.WeeklyAdShipUtil
import com.taltelin.mobile.circular.view.adapter.WAItemQualifyingProductAdapter
import com.taltelin.mobile.circular.vm.ProductsViewModel
import com.taltelin.mobile.circular.vm.WeeklyAdCircularsViewModel
import com.taltelin.mobile.circular.vm.WeeklyAdItemViewModel
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.ui.navigation.bottom.BottomBar
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigationFragment
import com.taltelin.mobile.ui.util.setSafeOnClickListener
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import com.taltelin.mobile.weeklyads.ui.controller.WeeklyAdSignInDelegateActivity
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Show detail for a single weekly ad item
 */
class WeeklyAdItemDetailsFragment :
    AbstractFragment(), WAItemQualifyingProductAdapter.WAItemQualifyingProductActionListener {
    @Inject lateinit var analyticsManager: AnalyticsManager

    /**
     * Configuration
     */
    @Inject internal lateinit var configurationComponent: ConfigurationComponent

    /**
     * Is the component running in a store
     */
    private var isInStoreMode: Boolean = false

    /**
     * Modality
     */
    private var modality: Modality? = null

    /**
     * TaltelinUserManagerComponent
     */
    @Inject internal lateinit var userManagerComponent: TaltelinUserManagerComponent

    /**
     * Gets active user's modality.
     */
    @Inject internal lateinit var userModalityManager: UserModalityManager

    /**
     * viewModelProvider
     */
    @Inject internal lateinit var viewModelProvider: ViewModelProvider.Factory

    /**
     * Weekly ad ship feature util
     */
    @Inject internal lateinit var weeklyAdShipUtil: WeeklyAdShipUtil

    /**
     * Weekly ad id if added by id instead of entity
     */
    private var weeklyAdId = -1L

    /**
     * Weekly ad item id if added by id instead of entity
     */
    private var weeklyAdItemId = -1L

    /**
     * Adapter
     */
    private val adapter by lazy {
        // Built on first access, which is normally the assignment in onViewCreated. The ship flag
        // and the qualifying-products toggle are read only once at that moment, so later changes
        // are not seen. It starts with no item and an empty product list.
        WAItemQualifyingProductAdapter(
            taltelinContext,
            null,
            emptyList(),
            this,
            isShipSelected = weeklyAdShipUtil.isShipSelected(),
            isQualifyingProductsEnabled = configurationComponent.isFeatureToggleEnabled(
                FeatureSet.FeatureToggle.FEATURE_TOGGLE_WEEKLY_ADS_QUALIFYING_PRODUCTS,
            ),
        )
    }

    /**
     * viewModel
     */
    private val viewModel: ProductsViewModel by lazy {
        // Scoping to this fragment means the three view models last as long as the fragment and
        // are kept across configuration changes, so a lookup started in onCreate is not repeated.
        ViewModelProviders.of(this, viewModelProvider).get(ProductsViewModel::class.java)
    }

    /**
     * viewModel
     */
    private val itemViewModel: WeeklyAdItemViewModel by lazy {
        ViewModelProviders.of(this, viewModelProvider).get(WeeklyAdItemViewModel::class.java)
    }

    /**
     * viewModel
     */
    private val circularsViewModel: WeeklyAdCircularsViewModel by lazy {
        ViewModelProviders.of(
            this,
            viewModelProvider
        ).get(WeeklyAdCircularsViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateSupportActionBar(resources.getString(R.string.weekly_ad_item_details_title))
        // Runs in onCreate, before any view exists, so loading can begin early. The observer
        // attached later in onViewCreated still receives the latest state the LiveData holds.
        initFromBundle()
    }
/**
 * Loads the products in viewModelScope, so the request is tied to the view model and not to the
 * view. When the user is not signed in, only the adapter's sign-in flag is cleared and no request
 * is made.
 */
private fun attachQualifyingProducts() {
    if (userManagerComponent.isAuthenticated) {
        viewModel.viewModelScope.launch {
            // With no modality the fetch is skipped and the adapter gets an empty list. It still
            // moves out of loading into the signed-in state.
            val products = modality?.let { safeModality ->
                viewModel.getCartProducts(
                    ProductsViewModel.TEST_UPCS,
                    taltelinContext,
                    taltelinContext.banner.bannerKey,
                    safeModality.divisionNumber,
                    safeModality.storeNumber
                )
            } ?: emptyList()
            // These three adapter updates run only after the suspending fetch returns, so the
            // adapter stays in its loading state until the data is ready.
            adapter.isLoading = false
            adapter.isAuthenticated = true
            adapter.cartProducts = products
        }
    } else {
        adapter.isAuthenticated = false
    }

}
    /**
     * Launches sign in screen
     */
    private fun navigateToSignIn() {
        // A HomeActivity host opens the login screen directly with the weekly ad analytics
        // details. Any other host goes through WeeklyAdSignInDelegateActivity with the same
        // component and page name.
        val intent: Intent = if (activity != null &&
            activity is HomeActivity
        ) {
            LoginToApplicationActivity.IntentBuilder.builder(taltelinContext)
                .withAnalyticsDetails(
                    SignInStartComponent.WeeklyAdDetails,
                    AnalyticsPageName.WeeklyAd.WeeklyAdsDetails,
                )
                .create()
        } else {
            WeeklyAdSignInDelegateActivity.buildIntent(
                requireActivity(),
                SignInStartComponent.WeeklyAdDetails,
                AnalyticsPageName.WeeklyAd.WeeklyAdsDetails
            )
        }
        startActivity(intent)
    }

    /**
     * Initializes variables from the fragment bundle.
     */
    private fun initFromBundle() {
        // If there are no arguments, the fields keep their defaults: ids of -1, not in-store, no
        // modality. In that case no item is set or looked up, and the observer never receives a
        // state from here.
        arguments?.run {
            // A modality stored in the bundle wins; otherwise the user's active modality is used,
            // and it may still be null.
            modality = Modality.readFromBundle(this) ?: userModalityManager.activeModality
            isInStoreMode = getBoolean("isInStoreComponent", false)

            // Whole-item path. The ids are copied for analytics, and a non-null result from
            // setWeeklyAdItem ends setup. A null result falls through to the id lookup below.
            val item = getParcelable<WeeklyAdItem>(EXTRA_WEEKLY_AD_ITEM)
            if (item != null) {
                weeklyAdId = item.circularId
                weeklyAdItemId = item.circularItemId
                if (itemViewModel.setWeeklyAdItem(item) != null) return
            }
            // -1 is the sentinel for a missing id, so takeIf turns it into null and skips the
            // lookup.
            val sentWeeklyAdItemId = getLong(EXTRA_WEEKLY_AD_ITEM_ID, -1).takeIf { it != -1L }
            if (sentWeeklyAdItemId != null) {
                val notNullWeeklyAdItemId: Long = sentWeeklyAdItemId
                // Stays -1 when the id factory was given a null weeklyAdId, because that factory
                // then never writes the key.
                weeklyAdId = getLong(EXTRA_WEEKLY_AD_ID, -1)
                weeklyAdItemId = notNullWeeklyAdItemId
                // The lookup needs a modality. Without one nothing is requested and the screen
                // gets no state from this path.
                modality?.run {
                    itemViewModel.getWeeklyAdItem(this, weeklyAdId, notNullWeeklyAdItemId)
                }
            }
        }
    }

    /**
     * @see com.taltelin.mobile.fragments.common.AbstractFragment.onCreateView
     *
     * @param inflater: LayoutInflater
     * @param container: ViewGroup?
     * @param savedInstanceState: Bundle?
     *
     * @return View?
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.weekly_ad_item_detail_fragment,
        container,
        false
    )

    /**
     * @see com.taltelin.mobile.fragments.common.AbstractFragment#onViewCreated
     *
     * @param view: View
     * @param savedInstanceState: Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isInStoreMode) {
            showBottomNavigation()
        }
        // Turns off change animations so that rebinding a row updates it in place instead of
        // cross-fading.
        val floatingRecyclerView: RecyclerView? =
            requireView().findViewById(R.id.weekly_ad_item_qualifying_product_recycler_view)
        (floatingRecyclerView?.itemAnimator as SimpleItemAnimator)
            .supportsChangeAnimations = false

        (activity as? AbstractMenuFragmentActivity)?.replaceDrawerIconWithBackButton()

        // First access to the lazy adapter normally happens here, when it is attached to the list.
        requireView()
            .findViewById<RecyclerView>(R.id.weekly_ad_item_qualifying_product_recycler_view)
            ?.run {
                adapter = this@WeeklyAdItemDetailsFragment.adapter
            }
        // Observing with viewLifecycleOwner stops delivery when the view is destroyed and
        // re-attaches on the next onViewCreated.
        itemViewModel.weeklyAdItemLiveData.observe(viewLifecycleOwner, Observer {
            // Loading states are ignored. Not found finishes the host and opens the circulars list
            // for the same modality.
            if (it != WeeklyAdItemDetailState.WeeklyAdItemLoading) {
                if (it == WeeklyAdItemDetailState.WeeklyAdItemNotFound) {
                    activity?.run {
                        finish()
                        this@WeeklyAdItemDetailsFragment.startActivity(
                            WeeklyAdCircularsActivity.build(
                                this,
                                modality
                            )
                        )
                    }
                } else if (it is WeeklyAdItemDetailState.WeeklyAdItemFound) {
                    // Only the first found item is used. While the adapter holds an item, later
                    // found states are ignored, so the products load once per adapter.
                    if (adapter.shoppingListWeeklyAdItem == null) {
                        adapter.shoppingListWeeklyAdItem = it.weeklyAdItem
                        attachQualifyingProducts()
                    }
                }
            }
        })
    }

    /**
     * @see com.taltelin.mobile.fragments.common.AbstractFragment.onResume
     */
    override fun onResume() {
        super.onResume()
        // Hides the host's search container when the host has one.
        activity?.findViewById<View>(com.owensmarket.mobile.R.id.search_container)?.let {
            it.gone()
        }
        // Read once per resume and used both for the login controls and for the reload check
        // below.
        val isAuthenticated = userManagerComponent.isAuthenticated
        if (!isAuthenticated) {
            // Signed out: the login button opens sign-in, and a WeeklyAdCircularsActivity host
            // hides its own sign-in menu item. Signed in: the login button container is hidden.
            activity?.findViewById<Button>(R.id.weekly_ad_item_login_button)?.run {
                setSafeOnClickListener {
                    navigateToSignIn()
                }
            }
            (activity as? WeeklyAdCircularsActivity)?.mMenu
                ?.findItem(R.id.menu_sign_in)?.run {
                    isVisible = false
                }
        } else {
            activity?.findViewById<BottomBar>(
                R.id.weekly_ad_item_login_button_container
            )?.run {
                visibility = View.GONE
            }
        }
        // Reacts only to a change. For example, when returning from sign-in the adapter still says
        // false and the user is now true, so with the toggle on the products are fetched. With the
        // toggle off only the flag is copied.
        if (isAuthenticated != adapter.isAuthenticated) {
            if (configurationComponent.isFeatureToggleEnabled(
                    FeatureSet.FeatureToggle.FEATURE_TOGGLE_WEEKLY_ADS_QUALIFYING_PRODUCTS
                )
            ) {
                attachQualifyingProducts()
            } else {
                adapter.isAuthenticated = isAuthenticated
            }
        }
    }

    /**
     * Product click does analytic and navigates to product detail page
     *
     * @param position Int
     */
    override fun onProductClick(position: Int) {
        // Analytics for the product page: the adapter position, a fulfillable basket, the Usuals
        // item source, and the weekly ad detail page and feature names.
        val productAnalytics = ProductAnalytic.Builder()
            .withItemPosition(position)
            .withBasketType(BasketType.FULFILLABLE)
            .withItemSource(ItemSource.Usuals.toString())
            .withPageName("app:weeklyads:detail")
            .withFeatureName("Weekly Ad Details")
            .build()
        // Sends a view-product scenario with the ad id and item id (-1 when unknown) and the
        // list-view object. The code treats adapter position 1 as the first cart product, so
        // position 3 reads cartProducts[2].
        analyticsManager.sendScenarioAnalytics(
            ViewProductScenario(
                pageName = AnalyticsPageName.WeeklyAd.WeeklyAdsDetails,
                component = ViewProductComponent.WeeklyAd(
                    ViewProductAd(
                        weeklyAdId.toString(),
                        weeklyAdItemId.toString(),
                        AnalyticsObject.WeeklyAdView.ListView
                    ),
                    position
                ),
                product = listOf(
                    adapter.cartProducts[position - 1].viewProductAnalyticProduct(
                        yellowTag = adapter.cartProducts[position - 1].isPromoPriceAvailable(
                            modality?.modalityType ?: userModalityManager.activeModality
                                ?.modalityType
                        ),
                        ProductMegaEvent.IsNotFromMegaEvent,
                        ProductRecipe.IsNotRecipe
                    )
                )
            )
        )
        // Opens the product details for the same cart product's UPC, passing the analytics built
        // above.
        ProductDetailFragmentActivity.launchForProduct(
            requireActivity(),
            adapter.cartProducts[position - 1].upc,
            productAnalytics,
            null
        )
    }

    override fun onItemAction(cartQuantity: Int, position: Int, itemAction: ItemAction) {
        // Not implemented
    }

    override fun onWeeklyAdItemAction(
        position: Int,
        weeklyAdItem: WeeklyAdItem,
        action: KdsStepper.StepperAction,
        quantity: Int
    ) {
        // Maps the stepper direction to a shopping-list increment or decrement. The circulars view
        // model then does the update, with this page as the analytics page.
        val itemAction = when (action) {
            KdsStepper.StepperAction.INCREMENT -> ItemAction.LIST_INCREMENT
            KdsStepper.StepperAction.DECREMENT -> ItemAction.LIST_DECREMENT
        }
        circularsViewModel.onWeeklyAdItemAction(
            position,
            weeklyAdItem,
            itemAction,
            quantity,
            AnalyticsPageName.WeeklyAd.WeeklyAdsDetails
        )
    }

    /**
     * Signin button click action handler
     */
    override fun onSignInClick() {
        // The same sign-in path as the login button that onResume wires up.
        navigateToSignIn()
    }

    /**
     * Shows bottom navigation when displaying fragment at top level view.
     */
    private fun showBottomNavigation() {
        (fragmentManager?.findFragmentById(R.id.bottom_nav_fragment) as? BottomNavigationFragment)
            ?.show()
    }

    /**
     * Two factories: one for an id lookup and one for a ready item. Both store the modality, the
     * analytics and the in-store flag.
     */
    companion object {

        /**
         * The keys written by the factories below and read back by initFromBundle. The in-store
         * flag uses the literal "isInStoreComponent" in both places.
         */
        private const val EXTRA_WEEKLY_AD_ANALYTICS = "WeeklyAdAnalytics"
        private const val EXTRA_WEEKLY_AD_ITEM = "weeklyAdItem"
        private const val EXTRA_WEEKLY_AD_ITEM_ID = "weeklyAdItemId"
        private const val EXTRA_WEEKLY_AD_ID = "weeklyAdId"

        /**
         * Builds a fragment that looks the item up by id. A null weeklyAdId leaves the key out, so
         * initFromBundle reads -1.
         */
        operator fun invoke(
            modality: Modality?,
            weeklyAdId: Long?,
            weeklyAdItemId: Long,
            weeklyAdAnalytics: WeeklyAdAnalytics?,
            isInStoreMode: Boolean = false
        ) = WeeklyAdItemDetailsFragment().apply {
            arguments = Bundle().apply {
                modality?.persistIntoBundle(this)
                weeklyAdId?.let { putLong(EXTRA_WEEKLY_AD_ID, it) }
                putLong(EXTRA_WEEKLY_AD_ITEM_ID, weeklyAdItemId)
                putParcelable(EXTRA_WEEKLY_AD_ANALYTICS, weeklyAdAnalytics)
                putBoolean("isInStoreComponent", isInStoreMode)
            }
        }

        /**
         * Builds a fragment from a ready item. No id keys are written, and initFromBundle takes
         * the ids from the item itself.
         */
        operator fun invoke(
            modality: Modality?,
            weeklyAdItem: WeeklyAdItem,
            weeklyAdAnalytics: WeeklyAdAnalytics?,
            isInStoreMode: Boolean = false
        ) = WeeklyAdItemDetailsFragment().apply {
            arguments = Bundle().apply {
                modality?.persistIntoBundle(this)
                putParcelable(EXTRA_WEEKLY_AD_ITEM, weeklyAdItem)
                putParcelable(EXTRA_WEEKLY_AD_ANALYTICS, weeklyAdAnalytics)
                putBoolean("isInStoreComponent", isInStoreMode)
            }
        }
    }
}
