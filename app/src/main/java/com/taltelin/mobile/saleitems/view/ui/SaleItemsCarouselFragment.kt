/*
 * Shows a horizontal carousel of sale-tagged products and sends each user action on an item back
 * to SaleItemsViewModel. Loads are triggered by getSaleItems in three ways: in onResume, by a
 * content observer on the yellow tag URI, and by the view model's change LiveData while resumed.
 * Results come back through saleItemsLiveData and are pushed into the adapter. The content
 * observer is registered in onResume and unregistered in onPause, so provider changes reload the
 * list only between those calls. A cached cart-enabled flag decides when the adapter must be
 * attached again after modality or bootstrap refreshes.
 */
package com.taltelin.mobile.saleitems.view.ui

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
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.saleitems.view.data.SaleItemsViewModel
import com.taltelin.mobile.util.BootstrapNotifier
import com.taltelin.mobile.yellowtag.provider.YellowTagUriDelegate
import javax.inject.Inject

class SaleItemsCarouselFragment : AbstractFragment(), ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {
    companion object {
        const val SALE_ITEMS_CAROUSEL_FRAGMENT_TAG = "sale_items_carousel_fragment_tag"

        fun newInstance() = SaleItemsCarouselFragment()
    }

    @Inject
    lateinit var modalityManager: UserModalityManager

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Last cart-enabled value seen by onRefreshed; it starts as true, so the first onResume
     * rebinds only if the manager reports the cart as disabled.
     */
    private var isCartEnabled = true

    /**
     * Created on first access, which needs viewModelFactory to be injected already; onCreate is
     * the first place that reads it.
     */
    private val saleItemsViewModel: SaleItemsViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(SaleItemsViewModel::class.java)
    }

    /**
     * Built on first use in onViewCreated; the modality type falls back to the default when there
     * is no active modality, and getString needs the fragment attached to a context.
     */
    private val saleItemsAdapter: ProductCarouselAdapter<CartProduct> by lazy {
        ProductCarouselAdapter(
            ProductCarouselAdapterModel(modalityType = modalityManager.getActiveModality()?.modalityType
                ?: ModalityType.getDefaultModalityType()),
            this,
            R.drawable.kds_icons_value,
            getString(R.string.home_no_yellow_tags)
        )
    }

    /**
     * Handler() takes the looper of the thread that creates the fragment, so onChange is delivered
     * there; the activity check skips reloads once the fragment is detached.
     */
    private val saleItemsItemObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            if (activity != null) {
                saleItemsViewModel.getSaleItems()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with the fragment as owner rather than the view owner, so this registration
        // lasts across view recreation and is made once per fragment instance.
        saleItemsViewModel.saleItemsLiveData.observe(this, Observer {
            updateSaleItems(it)
        })
    }

    private fun observeSaleItemChanges() {
        // Nothing is observed when the view model exposes no change LiveData; emissions outside
        // RESUMED are dropped because onResume reloads anyway.
        saleItemsViewModel.saleItemsChangesLiveData?.observe(
            viewLifecycleOwner,
            Observer {
                if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    saleItemsViewModel.getSaleItems()
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.sale_items_recycler_view).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.sale_items_recycler_view).adapter = saleItemsAdapter
        requireView().findViewById<RecyclerView>(R.id.sale_items_recycler_view).addItemDecoration(ItemOffsetDecoration(requireContext(), R.dimen.kds_space_4))
        // Change animations are off so quantity updates rebind an item in place instead of
        // cross-fading it.
        requireView().findViewById<RecyclerView>(R.id.sale_items_recycler_view).itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
        ViewCompat.setNestedScrollingEnabled(requireView().findViewById<RecyclerView>(R.id.sale_items_recycler_view), false)
        observeSaleItemChanges()
    }

    override fun onPause() {
        super.onPause()
        unregisterContentObservers()
    }

    private fun unregisterContentObservers() {
        requireContext().contentResolver.unregisterContentObserver(saleItemsItemObserver)
    }

    override fun onResume() {
        super.onResume()
        // Loads first, then starts listening for provider changes, then checks whether the cart
        // flag changed while paused.
        saleItemsViewModel.getSaleItems()
        registerContentObservers()
        onRefreshed()
    }

    private fun registerContentObservers() {
        requireContext().contentResolver.registerContentObserver(
            YellowTagUriDelegate.YELLOW_TAG_ITEMS_URI,
            true,
            saleItemsItemObserver
        )
    }

    private fun updateSaleItems(items: List<CartProduct>?) {
        // A null list leaves the current items in the adapter untouched.
        items?.let { saleItemsAdapter.setItems(it) }
    }

    override fun onModalityRefreshed(modality: Modality?) {
        super.onModalityRefreshed(modality)
        val type = modality?.modalityType ?: ModalityType.getDefaultModalityType()
        saleItemsAdapter.setModalityType(type)
        // Below RESUMED the flag check is skipped; onResume runs onRefreshed itself, so the change
        // is picked up then.
        if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onRefreshed()
        }
    }

    override fun onBootstrapRefreshed(status: BootstrapNotifier.STATUS?) {
        super.onBootstrapRefreshed(status)
        if (this.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            onRefreshed()
        }
    }

    /*
     * The adapter is seeded by ModalityType, so when isCartEnabled no longer matches
     * the last known value the adapter is set again and refreshed.
     */
    private fun onRefreshed() {
        // With the flag true and the manager now reporting false, the flag becomes false, the
        // adapter is attached again and fully rebound; a later call that still sees false does
        // nothing.
        if (isCartEnabled != isCartEnabled()) {
            isCartEnabled = isCartEnabled()
            requireView().findViewById<RecyclerView>(R.id.sale_items_recycler_view).adapter = saleItemsAdapter
            saleItemsAdapter.notifyDataSetChanged()
        }
    }

    private fun isCartEnabled(): Boolean {
        return modalityManager.isCartEnabled()
    }

     override fun onItemAction(position: Int, product: CartProduct, itemAction: ItemAction, qty: Int) {
        saleItemsViewModel.handleItemAction(position, product, itemAction, qty)
    }

     override fun onProductClick(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        saleItemsViewModel.handleProductClick(position, product, fromWaysToBuy)
        // Analytics are handled by the view model before the details screen opens, and the same
        // position is used to build the product analytic.
        launchPDP(product, position)
    }

    override fun onMaxQuantityReached() {
        saleItemsViewModel.handleMaxQuantityReached()
    }

    private fun launchPDP(product: CartProduct, position: Int) {
        ProductDetailFragmentActivity.launchForProduct(
            requireActivity(),
            product.upc,
            saleItemsViewModel.getProductAnalytic(product, position),
            null
        )
    }

    override fun getAnalyticsFeatureName(): String? {
        return "sale items"
    }

    override fun getAnalyticsPageName(): String? {
        return "app:home"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sale_items_carousel
    }
}
