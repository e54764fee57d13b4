/*
 * Shows the weekly ad circulars for the chosen store as a carousel above a grid of ad items, and
 * handles store changes, search and item actions. The modality held in modalityLiveData drives
 * loading: a non-null value fetches circulars, the weeklyAds observer picks the current circular,
 * that circular's observer requests its items with counts, and each filtered list is fed into the
 * item adapter. The fragment listens to both adapters and acts as the SearchHost's search handler
 * between resume and pause, turning taps into view-model calls, detail screens or analytics. The
 * arguments built by build carry the modality, the in-store and bottom-nav flags, and optional
 * deep-link circular and category ids.
 */
package com.taltelin.mobile.circular.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.circular.WeeklyAdAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.circular.service.WeeklyAdShipUtil
import com.taltelin.mobile.circular.service.search.SearchHandler
import com.taltelin.mobile.circular.service.search.SearchHost
import com.taltelin.mobile.circular.view.adapter.WeeklyAdCircularsAdapter
import com.taltelin.mobile.circular.view.adapter.WeeklyAdRecyclerAdapter
import com.taltelin.mobile.circular.vm.ProductsViewModel
import com.taltelin.mobile.circular.vm.WeeklyAdCircularsViewModel
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.extensions.setTextViewDrawableColorAttr
import com.taltelin.mobile.components.recyclerview.ClearFocusOnScrollListener
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.AbstractMenuFragmentActivity
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.storelocator.StoreLocatorFragmentActivity
import com.taltelin.mobile.ui.navigation.bottom.BottomBar
import com.taltelin.mobile.ui.navigation.bottom.BottomNavigationFragment
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.LayoutTypeSpecifications
import com.taltelin.mobile.weeklyads.entity.WeeklyAd
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import com.taltelin.mobile.weeklyads.ui.controller.WeeklyAdSignInDelegateActivity

import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * This Fragment shows the main Weekly Ad feed for the user's selected store;
 * selecting the store row at the top of the view opens the store selector.
 */
class WeeklyAdCircularsFragment :
    AbstractFragment(),
    WeeklyAdCircularsAdapter.WeeklyAdCarouselItemListener,
    WeeklyAdRecyclerAdapter.WeeklyAdItemActionListener,
    SearchHandler {
    @Inject
    lateinit var userModalityManager: UserModalityManager

    @Inject
    lateinit var taltelinUserManagerComponent: TaltelinUserManagerComponent

    /**
     * Absolute adapter position of the item whose detail screen was opened last; the next
     * filtered-list delivery refreshes that row once and then clears this field.
     */
    private var weeklyAdDetailItemPosition: Int? = null

    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    /**
     * Filled from the "isInStoreComponent" argument; when true, the store row is disabled and the
     * bottom navigation is not shown.
     */
    private var isFromInStore = false

    /**
     * Circular id saved before a pull-to-refresh so the reloaded carousel returns to the same
     * circular; the weeklyAds observer reads it once and clears it.
     */
    private var scrollToWeeklyAdId: Long? = null

    /**
     * Current store and fulfillment choice. Each non-null value set here triggers a circular
     * reload through observeData, and null only turns off the qualifying-products view.
     */
    val modalityLiveData = MutableLiveData<Modality?>()

    @Inject
    lateinit var taltelinBanner: TaltelinBanner

    @Inject
    lateinit var weeklyAdShipUtil: WeeklyAdShipUtil

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Both view models are scoped to this fragment through the owner lambda and are created by the
     * injected factory.
     */
    private val circularsViewModel: WeeklyAdCircularsViewModel by viewModels({ this }) { viewModelFactory }

    private val productsViewModel: ProductsViewModel by viewModels({ this }) { viewModelFactory }

    /**
     * Two columns only when the device is not small and multiple columns are allowed; lazy, so the
     * value is fixed for this instance after first use.
     */
    private val spanCount: Int by lazy {
        if (!LayoutTypeSpecifications.isThisDeviceSmall(context) &&
            LayoutTypeSpecifications.shouldShowMultipleColumns(activity)
        ) {
            2
        } else {
            1
        }
    }

    /**
     * The negative margin from getPageMarginInDp is given to the carousel adapter for its pages.
     */
    private val carouselAdapter: WeeklyAdCircularsAdapter by lazy {
        WeeklyAdCircularsAdapter(this, getPageMarginInDp())
    }

    /**
     * The cart, authentication and ship flags are captured when the adapter is first created; of
     * these, only isAuthenticated is refreshed later, in onResume.
     */
    private val itemAdapter: WeeklyAdRecyclerAdapter by lazy {
        WeeklyAdRecyclerAdapter(
            userModalityManager,
            carouselAdapter,
            this,
            userModalityManager.isCartEnabled(),
            taltelinUserManagerComponent.isAuthenticated(),
            weeklyAdShipUtil.isShipSelected(),
            lifecycleScope,
            spanCount
        )
    }

    /**
     * -1 is the default for a missing key and maps to null, so an absent id and an id of -1 both
     * mean no deep link. Example: no "weeklyAdId" argument gives null.
     */
    private val deeplinkWeeklyAdId: Long? by lazy {
        arguments?.getLong("weeklyAdId", -1L)?.takeIf { it != -1L }
    }

    private val deeplinkCategoryId: Long? by lazy {
        arguments?.getLong("categoryId", -1L)?.takeIf { it != -1L }
    }

    private val isFromBottomNav: Boolean by lazy {
        arguments?.getBoolean(EXTRA_IS_FROM_BOTTOM_NAV, false) ?: false
    }

    /**
     * Makes the category deep-link scroll happen only for the first non-null item list.
     */
    private var isFirstListDisplay = true

    override fun getLayoutId(): Int = R.layout.fragment_weekly_ad_circulars

    /**
     * Feeds each filtered list into the item adapter and carries out the pending row refresh and
     * the one-time category scroll.
     */
    private fun setFilteredItemsObserver() {
        // Runs on each resume: the last resume's observer goes, so each list is taken in once.
        circularsViewModel.filteredWeeklyAdItemsLiveData.removeObservers(this)
        circularsViewModel.filteredWeeklyAdItemsLiveData.observe(
            this,
            {
                // A null list means loading is still in progress, so finishLoading is true only
                // for a delivered list.
                itemAdapter.setItems(
                    items = it,
                    finishLoading = it != null,
                    isFilteredByTerm = circularsViewModel.isFilteredByTerm()
                )
                // After returning from item details, only that row is rebound, so changes made
                // there show without redrawing the whole list.
                weeklyAdDetailItemPosition?.let {
                    itemAdapter.notifyItemChanged(it)
                    weeklyAdDetailItemPosition = null
                }
                deeplinkCategoryId?.let { categoryId ->
                    if (isFirstListDisplay && it != null) {
                        // Null when the category has no header in the current list; then nothing
                        // scrolls, but the flag below is still cleared.
                        val categoryIdIndex = itemAdapter.getAdapterHeaderPositionOf(categoryId)
                        categoryIdIndex?.let { index ->
                            requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)
                                ?.scrollToPosition(index)
                        }
                        // Cleared only after a non-null list; without a deep-link category this
                        // block never runs.
                        isFirstListDisplay = false
                    }
                }
            }
        )
    }

    /**
     * Tells the first resume, whose data comes from the observers set in onCreate, apart from
     * later returns to the screen.
     */
    private var isFirstResume = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The modality set here is delivered to the observer added in observeData once the
        // fragment starts, and that delivery begins the first circular load.
        initFromBundle()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        setFilteredItemsObserver()

        // The adapter is attached again on every resume, so the recycler shows itemAdapter even if
        // the view was rebuilt while the fragment was away.
        requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.adapter = itemAdapter
        requireView().findViewById<ViewGroup>(R.id.weekly_ad_recycler)?.invalidate()

        circularsViewModel.updateShoppingListItemEditor()

        updateActivityUi()

        // Uses the held modality, or takes the active one and stores it; storing it also fires the
        // modality observer, which loads circulars.
        addStoreSelectorLink(modalityLiveData.value ?: userModalityManager.activeModality.also { modalityLiveData.value = it })

        itemAdapter.isAuthenticated = taltelinUserManagerComponent.isAuthenticated()

        // On later resumes, either collapses any expanded qualifying-products panel or reloads the
        // item counts, so changes made on other screens appear.
        if (isFirstResume.not()) {
            if (circularsViewModel.isQualifyingProductsEnabled()) {
                itemAdapter.currentlyExpandedQualifyingProductsInfo = null
            } else {
                circularsViewModel.reloadCurrentWeeklyAdDataCounts()
            }
        } else {
            isFirstResume = false
        }
        circularsViewModel.sendInitAppAnalytics(AnalyticsPageName.WeeklyAd.WeeklyAdsList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // View-bound setup runs here; the requireView calls in onResume rely on this view already
        // existing.
        checkForInStoreMode()
        updateUi()
    }

    override fun onPause() {
        // Stops receiving search events while paused; updateActivityUi registers this fragment
        // again on resume.
        super.onPause()
        (activity as? SearchHost)?.searchHandler = null
    }

    private fun observeData() {
        // A non-null modality refreshes the qualifying-products flag and the store row and reloads
        // circulars; null only disables qualifying products.
        modalityLiveData.observe(
            this,
            { modality ->
                modality?.let {
                    setViewQualifyingProductsEnabled(circularsViewModel.isQualifyingProductsEnabled())
                    addStoreSelectorLink(modality)
                    circularsViewModel.getWeeklyAds(it)
                } ?: kotlin.run {
                    setViewQualifyingProductsEnabled(false)
                }
            }
        )

        circularsViewModel.weeklyAdsLiveData.observe(
            this,
            { weeklyAds ->
                weeklyAds?.let { ads ->
                    carouselAdapter.circulars = ads
                    // The deep-link id takes precedence and is never cleared, so it applies to
                    // every circular list that arrives; the refresh id is used once and then
                    // cleared.
                    val circularIdToScrollTo = deeplinkWeeklyAdId ?: scrollToWeeklyAdId?.also {
                        scrollToWeeklyAdId = null
                    }
                    // Example: ads with circular ids 10, 20, 30 and a target of 20 give index 1; a
                    // target of 99 gives -1, which becomes null.
                    val indexToScrollTo = circularIdToScrollTo?.let { id ->
                        ads.indexOfFirst { ad -> ad.circularId == id }.takeIf { it != -1 }
                    }
                    if (ads.isNotEmpty()) {
                        indexToScrollTo?.let {
                            itemAdapter.scrollCarouselToIndex(indexToScrollTo, true)
                        }
                        // Falls back to the first ad when there is no target index, so some
                        // circular is always made current for a non-empty list.
                        val selectedAds = indexToScrollTo?.let { index ->
                            ads.getOrNull(index)
                        } ?: ads.first()
                        updateCurrentCarouselItem(selectedAds, true)
                    }
                    // With no target, the carousel is scrolled using the adapter's default index.
                    if (indexToScrollTo == null) {
                        itemAdapter.scrollCarouselToIndex(notifyCarouselUpdate = true)
                    }
                    // An empty list shows the empty message and hides the recycler; a non-empty
                    // list does the reverse.
                    val adsNotAvailableVisible = ads.isEmpty()
                    requireView().findViewById<TextView>(R.id.empty_circulars_view)?.isVisible = adsNotAvailableVisible
                    requireView().findViewById<TextView>(R.id.empty_circulars_view)?.setTextViewDrawableColorAttr(R.attr.inkSubdued)
                    requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.isVisible = !adsNotAvailableVisible
                }
            }
        )

        // Each new current circular updates the adapter and requests that circular's items.
        circularsViewModel.currentWeeklyAdLiveData.observe(
            this,
            { ad ->
                ad?.let {
                    updateCurrentWeeklyAd(it)
                }
            }
        )

        circularsViewModel.searchOpenLiveData.observe(
            this,
            {
                itemAdapter.searchOpen = it ?: false
            }
        )

        // The store address found by findStore arrives here and replaces the second store line.
        circularsViewModel.storeAddressLiveEvent.observe(
            this,
            { addr ->
                requireView().findViewById<TextView>(R.id.store_information_2)?.text = addr
            }
        )
    }

    /**
     * Registers as search handler, shows the search bar and title, and uses the drawer icon only
     * when opened from bottom navigation with search closed. It also hides the login bar and shows
     * the sign-in menu item only to signed-out users.
     */
    private fun updateActivityUi() {
        (activity as? SearchHost)?.searchHandler = this

        activity?.findViewById<View>(com.owensmarket.mobile.R.id.search_container)?.let { it.visible() }
        updateSupportActionBar(resources.getString(R.string.weekly_ad_title))
        val menuFragmentActivity = (activity as? AbstractMenuFragmentActivity)
        menuFragmentActivity?.apply {
            if (isFromBottomNav && circularsViewModel.searchOpen.not()) {
                replaceBackButtonWithDrawerIcon()
            } else {
                replaceDrawerIconWithBackButton()
            }
        }
        activity?.findViewById<BottomBar>(R.id.weekly_ad_item_login_button_container)?.let { bar ->
            bar.gone()
        }
        val weeklyAdsActivity = (activity as? WeeklyAdCircularsActivity)
        weeklyAdsActivity?.mMenu?.findItem(R.id.menu_sign_in)?.let { menuItem ->
            menuItem.isVisible = taltelinUserManagerComponent.isAuthenticated().not()
        }
    }

    /**
     * In in-store mode, the store row cannot be tapped; otherwise it opens the store selector and
     * the bottom navigation is shown.
     */
    private fun checkForInStoreMode() {
        if (isFromInStore) {
            requireView().findViewById<View>(R.id.weekly_ad_store_row)?.isEnabled = false
        } else {
            showBottomNavigation()
            requireView().findViewById<View>(R.id.weekly_ad_store_row)?.setOnClickListener {
                this.navigateToStoreSelector()
            }
        }
    }

    private fun showBottomNavigation() {
        val bottomNavFragment =
            requireActivity().supportFragmentManager.findFragmentById(R.id.bottom_nav_fragment) as? BottomNavigationFragment
        bottomNavFragment?.show()
    }

    private fun updateUi() {
        // Pull-to-refresh remembers the current circular, waits for the getWeeklyAds job to finish
        // with join, then scrolls to the top and stops the spinner. With no modality, it skips the
        // load but still stops the spinner. The coroutine runs in the view lifecycle scope.
        requireView().findViewById<SwipeRefreshLayout>(R.id.weekly_ad_circulars_refresh)?.setOnRefreshListener {
            viewLifecycleOwner.lifecycleScope.launch {
                modalityLiveData.value?.let {
                    scrollToWeeklyAdId =
                        circularsViewModel.currentWeeklyAdLiveData.value?.circularId
                    circularsViewModel.getWeeklyAds(it).join()
                }
                requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.scrollToPosition(
                    0
                )
                requireView().findViewById<SwipeRefreshLayout>(R.id.weekly_ad_circulars_refresh)?.isRefreshing =
                    false
            }
        }

        requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.let {
            val itemAnimator = DefaultItemAnimator()
            // With change animations off, notifyItemChanged rebinds a row in place instead of
            // cross-fading it.
            itemAnimator.supportsChangeAnimations = false
            it.itemAnimator = itemAnimator
        }

        // Only when the activity has a search view: scrolling clears its focus and, on each
        // scroll-state change, reloads item counts.
        if (activity?.findViewById<View>(com.owensmarket.mobile.R.id.coupon_search_search_view) != null) {
            activity?.findViewById<View>(com.owensmarket.mobile.R.id.coupon_search_search_view)?.let { searchView ->
                requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.addOnScrollListener(
                    object : ClearFocusOnScrollListener(searchView) {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            circularsViewModel.reloadCurrentWeeklyAdDataCounts()
                        }
                    }
                )
            }
        }

        weeklyAdShipUtil.displayDialogOnce(requireActivity().supportFragmentManager)

        context?.let {
            weeklyAdShipUtil.displayDialogOnce(requireActivity().supportFragmentManager)
            val columnCount = spanCount
            // The adapter's spanSizeLookup decides how many of the spanCount columns each row
            // takes.
            val layoutManager = GridLayoutManager(it, columnCount, RecyclerView.VERTICAL, false).apply {
                spanSizeLookup = itemAdapter.spanSizeLookup
            }
            requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.layoutManager = layoutManager
            requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.adapter = itemAdapter
        }
    }

    private fun setViewQualifyingProductsEnabled(isEnabled: Boolean) {
        itemAdapter.viewQualifyingProductsEnabled = isEnabled
    }

    /**
     * Resets the search filter only when the circular id changes, so a re-delivered circular with
     * the same id keeps its term. Items with counts are requested only when a modality is held.
     */
    private fun updateCurrentWeeklyAd(weeklyAd: WeeklyAd) {
        val oldWeeklyAd = itemAdapter.currentWeeklyAd
        itemAdapter.currentWeeklyAd = weeklyAd
        if (weeklyAd.circularId != oldWeeklyAd?.circularId) {
            circularsViewModel.filterWeeklyAdItems(term = null)
        }
        modalityLiveData.value?.let { modality ->
            circularsViewModel.getWeeklyAdItemsWithCounts(
                weeklyAd.circularId,
                modality
            )
        }
    }

    /**
     * The value is computed from the pixel width of the display. Example: width 1080 on a small
     * device gives 180, returned as -180; otherwise 1080 / 3.5 = 308.57, which truncates to 308
     * and is returned as -308.
     */
    private fun getPageMarginInDp(): Int {
        val marginInDp =
            requireActivity().resources.displayMetrics.widthPixels.let { displayWidth ->
                if (LayoutTypeSpecifications.isThisDeviceSmall(activity)) {
                    displayWidth / 6
                } else {
                    (displayWidth / 3.5).toInt()
                }
            }
        return marginInDp * -1
    }

    /**
     * Runs only when arguments exist; without them, the modality stays null until onResume fills
     * it from the active modality.
     */
    private fun initFromBundle() {
        arguments?.let {
            modalityLiveData.value =
                Modality.readFromBundle(it) ?: userModalityManager.activeModality
            isFromInStore =
                it.getBoolean("isInStoreComponent", false)
        }
    }

    private fun navigateToStoreSelector() {
        val intent = Intent(context, StoreLocatorFragmentActivity::class.java)
        startActivity(intent)
    }

    /**
     * A null modality leaves the store row texts as they were.
     */
    private fun addStoreSelectorLink(modality: Modality?) {
        modality?.let {
            requireView().findViewById<TextView>(R.id.store_information_1)?.text = getString(R.string.cart_store_shopping_line)
            requireView().findViewById<TextView>(R.id.store_information_2)?.text = it.storeDetails?.address?.addressLines?.firstOrNull()
            requireView().findViewById<TextView>(R.id.store_vanity_name)?.text = it.customerDisplayString
            updateStoreLink(modality)
        }
    }

    /**
     * Asks the view model to find the store only when no address is shown or cached and the
     * modality is delivery or ship; otherwise a cached address is copied into the second line.
     */
    private fun updateStoreLink(modality: Modality) {
        if ((requireView().findViewById<TextView>(R.id.store_information_2)?.text.isNullOrEmpty() && circularsViewModel.storeAddressLiveEvent.value.isNullOrEmpty() &&
                (modality.modalityType == ModalityType.DELIVERY || modality.modalityType == ModalityType.SHIP)
            )
        ) {
            circularsViewModel.findStore()
        } else if (circularsViewModel.storeAddressLiveEvent.value.isNullOrEmpty().not()) {
            requireView().findViewById<TextView>(R.id.store_information_2)?.text = circularsViewModel.storeAddressLiveEvent.value
        }
    }

    /**
     * Marks the adapter as loading before the view model switches circulars.
     */
    private fun updateCurrentCarouselItem(weeklyAd: WeeklyAd, force: Boolean = false) {
        itemAdapter.isLoading = true
        circularsViewModel.setCurrentWeeklyAd(weeklyAd, force)
    }

    /**
     * Replaces the container content and records the transaction on the back stack, so Back
     * returns to this list.
     */
    private fun swapFragment(
        containerViewId: Int,
        fragment: Fragment,
        fragmentTag: String? = null,
        addToBackStack: String? = null
    ) {
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(containerViewId, fragment, fragmentTag)
            .addToBackStack(addToBackStack)
            .commit()
    }

    private fun launchPDP(position: Int, product: CartProduct, weeklyAdItem: WeeklyAdItem) {
        activity?.let {
            val productAnalytic = circularsViewModel.getProductAnalytic(position, product, weeklyAdItem)
            ProductDetailFragmentActivity.launchForProduct(
                it,
                product.upc,
                productAnalytic,
                null
            )
        }
    }

    // region callbacks

    @Suppress("LongMethod")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only RESULT_OK for the store-update request matters; it takes the view model's modality,
        // and the observer then reloads circulars.
        if (requestCode == REQUEST_CODE_STORE_UPDATED) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    modalityLiveData.value = circularsViewModel.currentModality
                }
            }
        }
    }

    override fun onCarouselItemClicked(weeklyAd: WeeklyAd, position: Int) {
        // Opens the print view only when both the flyer banner and the flyer division are set;
        // click analytics are sent either way.
        if (weeklyAd.flyerBanner != null && weeklyAd.flyerDivision != null) {
            swapFragment(
                R.id.weekly_ad_container,
                WeeklyAdPrintViewFragment.Builder(weeklyAd, modalityLiveData.value).build(),
                "weeklyAdPrintView",
                WEEKLY_AD_CIRCULARS
            )
        }
        circularsViewModel.sendAdClickedAnalytics(position, weeklyAd.flyerId)
    }

    /**
     * Selecting a carousel page switches circulars without force, unlike the initial choice made
     * in the weeklyAds observer.
     */
    override fun onCarouselItemSelected(weeklyAd: WeeklyAd, position: Int) {
        updateCurrentCarouselItem(weeklyAd)
        circularsViewModel.sendAdClickedAnalytics(position, weeklyAd.flyerId)
    }

    override fun onWeeklyAdItemClicked(
        absolutePosition: Int,
        section: Int,
        listPosition: Int,
        item: WeeklyAdItem
    ) {
        // Search-scenario analytics are sent only while search is open; the analytics object goes
        // to the details screen in both cases.
        val weeklyAdAnalytics = WeeklyAdAnalytics().apply {
            if (circularsViewModel.searchOpen) {
                circularsViewModel.sendViewProductScenarioAnalytics(
                    listPosition = listPosition,
                    item = item,
                    searchTerm = circularsViewModel.searchTerm
                )
            }
        }
        swapFragment(
            R.id.weekly_ad_container,
            WeeklyAdItemDetailsFragment(
                modalityLiveData.value,
                item,
                weeklyAdAnalytics,
                isFromInStore
            ),
            addToBackStack = WEEKLY_AD_CIRCULARS
        )
        // Saved so that the row is refreshed when the list is next delivered after returning from
        // details.
        weeklyAdDetailItemPosition = absolutePosition
    }

    override fun onWeeklyAdItemAddedToList(
        position: Int,
        section: Int,
        listPosition: Int,
        item: WeeklyAdItem,
        itemCount: Int
    ) {
        // The page name reported depends on whether search is open.
        circularsViewModel.addWeeklyAdItemToList(
            item,
            listPosition,
            if (circularsViewModel.searchOpen) AnalyticsPageName.Search.WeeklyAdSearch else AnalyticsPageName.WeeklyAd.WeeklyAdsList,
            circularsViewModel.searchTerm
        )
    }

    override fun onWeeklyAdItemShowQualifyingProductsClicked(
        position: Int,
        item: WeeklyAdItem,
        callback: ((List<CartProduct>) -> Unit)?
    ) {
        // Runs in the products view model's scope; with no modality it returns early and the
        // callback is never invoked.
        productsViewModel.viewModelScope.launch {
            val modality = modalityLiveData.value ?: return@launch
            val cartProducts = productsViewModel.getCartProducts(
                upcs = ProductsViewModel.TEST_UPCS,
                taltelinContext,
                taltelinBanner.bannerKey,
                modality.divisionNumber,
                modality.storeNumber
            )
            callback?.invoke(cartProducts)
        }
    }

    override fun onWeeklyAdItemQualifyingProductClicked(
        position: Int,
        cartProduct: CartProduct,
        weeklyAdItem: WeeklyAdItem,
        fromWaysToBuy: Boolean
    ) {
        // Handled only while the fragment is attached to an activity; the click is recorded before
        // the product page opens.
        activity?.let {
            circularsViewModel.handleQualifyingProductClick(
                position,
                cartProduct,
                weeklyAdItem,
                fromWaysToBuy
            )
            launchPDP(position, cartProduct, weeklyAdItem)
        }
    }

    override fun onItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int,
        weeklyAdItem: WeeklyAdItem
    ) {
        circularsViewModel.handleItemAction(position, product, itemAction, qty, weeklyAdItem)
    }

    override fun onSignInTapped(position: Int) {
        startActivity(
            WeeklyAdSignInDelegateActivity.buildIntent(
                requireActivity(),
                SignInStartComponent.WeeklyAd,
                AnalyticsPageName.WeeklyAd.WeeklyAdsList
            )
        )
        // Clearing the modality disables qualifying products now; on return, onResume finds no
        // value, takes the active modality, and stores it, which reloads circulars.
        modalityLiveData.value = null
    }

    // endregion callbacks
    override fun onQueryChanged(query: String?) {
        // Returns the list to the top before applying the new filter term.
        requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.scrollToPosition(0)
        circularsViewModel.filterWeeklyAdItems(query)
    }

    /**
     * Hides the store row while searching and records the open state, which updateActivityUi and
     * the analytics calls read.
     */
    override fun onSearchOpened() {
        requireView().findViewById<View>(R.id.weekly_ad_store_row)?.gone()
        circularsViewModel.searchOpen = true
    }

    /**
     * Restores the store row, clears the search state and returns the list to the top.
     */
    override fun onSearchClosed() {
        requireView().findViewById<View>(R.id.weekly_ad_store_row)?.visible()
        circularsViewModel.searchOpen = false
        requireView().findViewById<RecyclerView>(R.id.weekly_ad_recycler)?.scrollToPosition(0)
    }

    companion object {
        /**
         * Back-stack name used for the print-view and item-detail transactions.
         */
        const val WEEKLY_AD_CIRCULARS = "weeklyAdCircularsFragment"
        const val MIN_LENGTH_FOR_SEARCH_TERM = 3
        const val STORE_UNAVAILABLE = "N/A"
        private const val REQUEST_CODE_STORE_UPDATED = 293

        private const val EXTRA_IS_FROM_BOTTOM_NAV = "isFromBottomNav"
        private const val EXTRA_WEEKLY_AD_ID = "weeklyAdId"
        private const val EXTRA_CATEGORY_ID = "categoryId"

        /**
         * Ids that are not given are not put in the bundle, so the lazy readers find the -1
         * default and treat them as absent.
         */
        @JvmName("build")
        fun build(
            modality: Modality?,
            isFromInStore: Boolean = false,
            isFromBottomNav: Boolean = false,
            weeklyAdId: Long? = null,
            categoryId: Long? = null
        ) = WeeklyAdCircularsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("EXTRA_MODALITY", modality)
                // Key read by initFromBundle to set isFromInStore.
                putBoolean("isInStoreComponent", isFromInStore)
                putBoolean(EXTRA_IS_FROM_BOTTOM_NAV, isFromBottomNav)
                weeklyAdId?.let {
                    putLong(EXTRA_WEEKLY_AD_ID, it)
                }
                categoryId?.let {
                    putLong(EXTRA_CATEGORY_ID, it)
                }
            }
        }
    }
}
