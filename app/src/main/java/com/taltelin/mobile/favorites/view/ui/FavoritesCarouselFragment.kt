/*
 * Shows a horizontal carousel of the user's favorite products on the home page, with eSpot
 * promotions placed by position. Favorites flow from FavoritesViewModel's LiveData into the
 * adapter, and eSpots come from the activity-scoped HomeActivityViewModel. A ContentObserver on
 * the item URI (registered in onResume, removed in onPause) and a change LiveData observed while
 * resumed both trigger a reload. Modality and bootstrap refreshes re-check whether the cart is
 * enabled, which picks the analytics feature name. Adapter callbacks pass item actions, product
 * clicks and eSpot impressions to the view models, then launch the detail screen or a deep link.
 */
package com.taltelin.mobile.favorites.view.ui

import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.View

import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.EspotComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.MakeAGoodImpressionComponent
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.deeplink.DeepLinkLauncher
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotUtils
import com.taltelin.mobile.favorites.view.data.FavoritesViewModel
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.viewmodel.HomeActivityViewModel
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.util.BootstrapNotifier

import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * Home page fragment for the "Start My Cart" carousel.
 */
class FavoritesCarouselFragment : AbstractFragment(),
    ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {

    @Inject
    internal lateinit var banner: TaltelinBanner

    /**
     * Set when an eSpot becomes visible and read in onEspotGone to measure view time. It stays
     * null until the first visible event, so a gone event before that sends no end analytics.
     */
    private var eSpotStartViewDate: Date? = null

    @Inject
    lateinit var modalityManager: UserModalityManager

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Cached cart-enabled state, starting as true. onRefreshed compares it with the manager's live
     * value to detect a change. eSpot analytics read this cached value, while
     * getAnalyticsFeatureName queries the manager directly.
     */
    private var isCartEnabled = true
    private val START_MY_CART = "start my cart"
    private val START_MY_LIST = "start my list"

    /**
     * Scoped to this fragment. Lazy so the injected factory is set before the first access.
     */
    private val favoritesViewModel: FavoritesViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(FavoritesViewModel::class.java)
    }

    /**
     * Scoped to the hosting activity, so every fragment using the same activity and factory shares
     * this instance.
     */
    private val homeActivityViewModel: HomeActivityViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(HomeActivityViewModel::class.java)
    }

    /**
     * Built on first access from the active modality type, or the default when none is active. The
     * empty-state message is computed once here, so later cart-enabled changes do not change its
     * text.
     */
    private val favoritesAdapter: ProductCarouselAdapter<CartProduct> by lazy {
        ProductCarouselAdapter(
            ProductCarouselAdapterModel<CartProduct>(
                modalityType = modalityManager.activeModality?.modalityType ?: ModalityType.getDefaultModalityType(),
                displayEmptyStateMessage = true
            ),
            this,
            R.drawable.ic_start_my_list_empty_list,
            emptyViewHolderMessage
        )
    }

    /**
     * Handler() binds to the creating thread's looper. The reload runs only while the fragment is
     * attached to an activity.
     */
    private val favoriteItemObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (activity != null) {
                favoritesViewModel.getFavorites()
            }
        }
    }

    /**
     * Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed. Changes
     * while not resumed are ignored because onResume reloads anyway.
     */
    private fun observeFavoriteChanges() {
        favoritesViewModel.favoritesChangesLivedata?.observe(viewLifecycleOwner, Observer {
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                favoritesViewModel.getFavorites()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Uses the fragment as owner, not the view owner, so one subscription lasts across view
        // recreation.
        favoritesViewModel.favoritesLiveData.observe(this, Observer { updateFavorites(it) })

        homeActivityViewModel.cardEspotLiveList.observe(this, Observer { updateEspot(it) })
    }

    /**
     * Every setup call looks up the same RecyclerView again. Change animations are off, so updated
     * rows rebind without a cross-fade. Nested scrolling is disabled on the carousel.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val llm = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.favorites_recycler_view).layoutManager = llm
        requireView().findViewById<RecyclerView>(R.id.favorites_recycler_view).itemAnimator = DefaultItemAnimator().apply {
            supportsChangeAnimations = false
        }
        requireView().findViewById<RecyclerView>(R.id.favorites_recycler_view).adapter = favoritesAdapter
        requireView().findViewById<RecyclerView>(R.id.favorites_recycler_view).addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.kds_space_4))
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.favorites_recycler_view), false)
        observeFavoriteChanges()
    }

    override fun getLayoutId() = R.layout.fragment_favorites_carousel

    override fun onPause() {
        super.onPause()
        // Paired with registration in onResume, so item changes are watched only while resumed.
        unregisterContentObservers()
    }

    private fun unregisterContentObservers() {
        requireContext().contentResolver.unregisterContentObserver(favoriteItemObserver)
    }

    override fun onResume() {
        super.onResume()

        // Update UI when user comes back
        favoritesViewModel.getFavorites()

        // Registration follows the reload. onRefreshed then catches a cart-enabled change that
        // happened while paused.
        registerContentObservers()
        onRefreshed()
    }

    private fun registerContentObservers() {
        // The true flag also reports changes on URIs beneath the items URI.
        requireContext().contentResolver.registerContentObserver(Item.buildUriForItems(), true, favoriteItemObserver)
    }

    private fun updateFavorites(items: List<CartProduct>?) {
        // Show the carousel.
        favoritesAdapter.setItems(items ?: emptyList())
    }

    private fun updateEspot(espotList: List<Espot>?) {
        // Keyed by each eSpot's position. If two share a position, the later one in the list wins.
        // A null list clears all eSpots.
        favoritesAdapter.espotMap = espotList?.associateBy { it.position } ?: emptyMap()
    }

    override fun getAnalyticsPageName() = "app:home"

    /**
     * Reads the manager's live value, not the cached flag.
     */
    override fun getAnalyticsFeatureName() = if (isCartEnabled()) "start my cart" else "start my list"

    override fun onModalityRefreshed(modality: Modality?) {
        super.onModalityRefreshed(modality)

        // The modality type is always pushed to the adapter, but the refresh runs only when
        // resumed, since onResume calls onRefreshed itself.
        favoritesAdapter.setModalityType(modality?.modalityType ?: ModalityType.getDefaultModalityType())
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onRefreshed()
        }
    }

    override fun onBootstrapRefreshed(status: BootstrapNotifier.STATUS?) {
        super.onBootstrapRefreshed(status)

        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onRefreshed()
        }
    }

    /**
     * Acts only on a change. For example, cached true and manager now false: the flag becomes
     * false, the same adapter is reattached and all rows rebind. If the values match, nothing
     * happens.
     */
    private fun onRefreshed() {
        if (isCartEnabled != isCartEnabled()) {
            isCartEnabled = isCartEnabled()
            requireView().findViewById<RecyclerView>(R.id.favorites_recycler_view).adapter = favoritesAdapter
            favoritesAdapter.notifyDataSetChanged()
        }
    }

    private fun isCartEnabled() = modalityManager.isCartEnabled()

    override fun onEspotVisible(espot: Espot, position: Int) {
        val featureName: String
        // The feature name comes from the cached flag, so it follows the state at the last
        // refresh.
        featureName = if (this.isCartEnabled) START_MY_CART else START_MY_LIST
        eSpotStartViewDate = Date()
        homeActivityViewModel.sendEspotLoadAnalytics(espot, MakeAGoodImpressionComponent.Carousel(featureName), position)
    }

    override fun onEspotGone(espot: Espot, position: Int) {
        var featureName: String? = null
        featureName = if (this.isCartEnabled)
            START_MY_CART
        else
            START_MY_LIST

        // Duration is now minus the visible time. For example, visible at 1000 ms and gone at 3500
        // ms sends 2500, converted to Int.
        eSpotStartViewDate?.let { startDate ->
            val milliseconds = Date().time - startDate.time

            homeActivityViewModel.sendEspotEndAnalytics(espot, MakeAGoodImpressionComponent.Carousel(featureName), milliseconds.toInt(), position)
        }
    }

    override fun onEspotClicked(espot: Espot, position: Int) {
        val featureName: String
        featureName = if (this.isCartEnabled)
            START_MY_CART
        else
            START_MY_LIST

        // Click analytics are sent before the deep link opens, using the URL EspotUtils extracts
        // from the eSpot.
        homeActivityViewModel.sendEspotClickAnalytics(espot, EspotComponent.Carousel(featureName), position)

        val deepLink = EspotUtils.getDeepLinkUrl(espot)
        DeepLinkLauncher.launch(requireActivity(), taltelinContext, deepLink, null)
    }

    override fun onItemAction(position: Int, product: CartProduct, itemAction: ItemAction, qty: Int) {
        // Quantity and action handling is left to the view model, which knows the row's position.
        favoritesViewModel.handleItemAction(position, product, itemAction, qty)
    }

    override fun onProductClick(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        // Records the product view for analytics, then opens the detail screen.
        favoritesViewModel.handleViewProduct(position, product, fromWaysToBuy)
        launchPDP(product, position)
    }

    override fun onMaxQuantityReached() {
        favoritesViewModel.handleMaxQuantityReached()
    }

    /**
     * Opens product details by UPC, with analytics built for the clicked position.
     */
    private fun launchPDP(product: CartProduct, position: Int) {
        ProductDetailFragmentActivity.launchForProduct(
            requireActivity(),
            product.upc,
            favoritesViewModel.getProductAnalytic(position, product),
            null)
    }

    /**
     * Recomputed on each read. Format arguments are the banner's display text and the cart or
     * lists label. If the fragment is detached, the format string is empty and so is the result.
     */
    private val emptyViewHolderMessage: String
        get() = String.format(
            Locale.getDefault(),
            context?.getString(R.string.home_no_favorites) ?: "",
            banner.displayText,
            if (isCartEnabled()) context?.getString(R.string.side_menu_cart)
            else context?.getString(R.string.side_menu_lists))

    companion object {
        // Tag under which hosts can add or find this fragment.
        const val FRAGMENT_TAG = "FavoritesCarouselFragmentTag"

        fun newInstance() = FavoritesCarouselFragment()
    }
}
