/*
 * Keeps a list of products scanned by barcode, opens a product details page for each new scan, and
 * shows the scanned list with data loaded for the current basket. Arguments set by
 * buildBarcodeResultsFragment choose the modify-order or weekly-collection flow, the fulfillment
 * type and the modality, and the scanned list survives recreation through the saved-state bundle.
 * On every resume, and on any change under the coupon content URI, refreshItems restarts a loader.
 * The loader converts scannedItems into cart products and hands them to onLoadFinished, which
 * fills the adapter and reveals the list. Adapter callbacks for add, tap, coupon and limit events
 * are passed to the view model, and the hosting activity must implement
 * BarcodeResultsFragmentHost, which is checked in onAttach.
 */
package com.taltelin.mobile.scan

import android.app.Activity
import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.R
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.commons.ProductRepository
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.MonetizationDetails
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.productcatalog.util.EnrichedProductQuantityLoader
import com.taltelin.mobile.productcatalog.util.ProductConverter
import javax.inject.Inject

class BarcodeResultsFragment : AbstractFragment(), BarcodeResultsAdapter.BarcodeScanHost,
    LoaderManager.LoaderCallbacks<List<CartProduct>> {

    companion object {

        /**
         * Packs the flow flags, feature name and fulfillment type into the arguments bundle, and
         * stores the fulfillment type as Serializable even when it is null. A null modality writes
         * nothing, so onCreate reads modality back from a bundle that has no modality entries.
         */
        @JvmStatic
        fun buildBarcodeResultsFragment(
            featureName: String,
            fromModifyOrder: Boolean,
            fromWeeklyCollection: Boolean,
            fulfillmentType: FulfillmentType?,
            modality: Modality?
        ): BarcodeResultsFragment {
            val args = Bundle()
            args.putString(EXTRA_FEATURE_NAME, featureName)
            args.putBoolean(EXTRA_FROM_MODIFY_ORDER, fromModifyOrder)
            args.putBoolean(EXTRA_FROM_WEEKLY_COLLECTION, fromWeeklyCollection)
            args.putSerializable(EXTRA_FULFILLMENT_TYPE, fulfillmentType)
            modality?.persistIntoBundle(args)
            val fragment = BarcodeResultsFragment()
            fragment.arguments = args
            return fragment
        }

        private const val EXTRA_FROM_MODIFY_ORDER = "EXTRA_FROM_MODIFY_ORDER"
        private const val EXTRA_FROM_WEEKLY_COLLECTION = "EXTRA_FROM_WEEKLY_COLLECTION"
        private const val EXTRA_FEATURE_NAME = "EXTRA_FEATURE_NAME"
        private const val EXTRA_FULFILLMENT_TYPE = "EXTRA_FULFILLMENT_TYPE"
        private const val EXTRA_PRODUCTS = "EXTRA_PRODUCTS"
        /**
         * The only loader id that onCreateLoader accepts; any other id throws
         * IllegalArgumentException.
         */
        private const val LOADER_QTY_ID = 5
    }

    @Inject
    lateinit var mProductManager: ProductManager

    @Inject
    lateinit var userModalityManager: UserModalityManager

    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    @Inject
    lateinit var enrichedProductFetcher: EnrichedProductFetcher

    @Inject
    lateinit var productRepository: ProductRepository

    @Inject
    lateinit var cartHelper: CartHelper

    @Inject
    lateinit var productCouponAnalyticActionManager: ProductCouponAnalyticActionManager

    @Inject
    lateinit var barcodeResultsViewModel: BarcodeResultsViewModel

    /**
     * Created in onCreate and attached to the RecyclerView in onViewCreated, so the same adapter
     * instance is reused if the view is recreated.
     */
    private lateinit var barcodeResultsAdapter: BarcodeResultsAdapter
    private var host: BarcodeResultsFragmentHost? = null
    private var featureName: String? = null
    /**
     * Holds the newest scan first, with each UPC at most once. The loader reads it, and it is
     * saved and restored under EXTRA_PRODUCTS.
     */
    private var scannedItems: MutableList<EnrichedProduct> = mutableListOf()
    private var fromModifyOrder = false
    private var fromWeeklyCollection = false
    private var fulfillmentType: FulfillmentType? = null
    /**
     * When this is null, refreshItems returns early and the scanned list is never loaded.
     */
    private var modality: Modality? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // These fields are set before the adapter is built below, because the adapter takes
        // fromModifyOrder, fromWeeklyCollection and fulfillmentType. Without arguments, the flags
        // stay false and the rest stay null.
        if (arguments != null) {
            featureName = requireArguments().getString(EXTRA_FEATURE_NAME)
            fromModifyOrder = requireArguments().getBoolean(EXTRA_FROM_MODIFY_ORDER, false)
            fromWeeklyCollection = requireArguments().getBoolean(EXTRA_FROM_WEEKLY_COLLECTION, false)
            fulfillmentType = requireArguments().getSerializable(EXTRA_FULFILLMENT_TYPE) as? FulfillmentType
            modality = Modality.readFromBundle(requireArguments())
        }
        super.onCreate(savedInstanceState)
        barcodeResultsAdapter = BarcodeResultsAdapter(
            this,
            taltelinContext,
            fromModifyOrder,
            fromWeeklyCollection,
            fulfillmentType,
            mProductManager
        )
        // On first creation this starts empty. After recreation it holds the scans saved in
        // onSaveInstanceState.
        scannedItems = savedInstanceState?.getParcelableArrayList(EXTRA_PRODUCTS) ?: mutableListOf()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The list is copied into an ArrayList because putParcelableArrayList accepts only that
        // type.
        outState.putParcelableArrayList(EXTRA_PRODUCTS, ArrayList(scannedItems))
    }

    /**
     * The cart-product list is converted from scannedItems when the loader is created. For this
     * reason refreshItems restarts the loader, so each refresh sees any scans added since the last
     * one. The basket type follows fromModifyOrder, and the modality falls back to the user's
     * active modality when none was passed.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<CartProduct>> {
        if (id == LOADER_QTY_ID) {
            return EnrichedProductQuantityLoader.buildLoader(
                activity,
                taltelinContext,
                enrichedProductFetcher,
                productRepository,
                isRoomEnabled(),
                ProductConverter.convertToCartProducts(taltelinContext, scannedItems),
                basketType,
                modality ?: userModalityManager.activeModality,
                isCartEnabled(),
                cartHelper
            )
        }
        throw IllegalArgumentException("Unable to create loader for unknown loader id: $id")
    }

    override fun onLoadFinished(loader: Loader<List<CartProduct>>, data: List<CartProduct>) {
        // An empty result leaves the status layout showing. A null view means the result arrived
        // after the view was destroyed, so it is dropped.
        if (data.isEmpty() || view == null) {
            return
        }
        barcodeResultsAdapter.setScannedItems(data)
        // Uses the same visibility switch as the restore path in onViewCreated: the list and
        // header are shown and the status layout is hidden.
        requireView().findViewById<RecyclerView>(R.id.scanned_recycler_view).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.scanned_item_list_header).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.scanned_status_layout).visibility = View.GONE
        barcodeResultsAdapter.notifyDataSetChanged()
    }

    override fun onLoaderReset(loader: Loader<List<CartProduct>>) {}

    fun refreshItems() {
        if (modality == null) {
            return
        }
        if (activity == null) {
            return
        }
        // restartLoader replaces any existing loader with this id, so the loader is rebuilt from
        // the current scannedItems. forceLoad then starts the load immediately. The loader belongs
        // to the activity's LoaderManager, not the fragment's.
        val loader = LoaderManager.getInstance(requireActivity()).restartLoader(LOADER_QTY_ID, null, this)
        loader.forceLoad()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.barcode_scanned_list_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.scanned_recycler_view).layoutManager =
            LinearLayoutManager(activity)
        val animator = DefaultItemAnimator()
        // Turning off change animations means quantity updates redraw a row in place instead of
        // cross-fading.
        animator.supportsChangeAnimations = false
        requireView().findViewById<RecyclerView>(R.id.scanned_recycler_view).itemAnimator = animator
        requireView().findViewById<RecyclerView>(R.id.scanned_recycler_view).adapter = barcodeResultsAdapter

        // After recreation with saved scans, the list is shown at once. The adapter is new, so its
        // rows only appear when the refresh in onResume delivers data.
        if (savedInstanceState != null && scannedItems.isNotEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.scanned_recycler_view).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.scanned_item_list_header).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.scanned_status_layout).visibility = View.GONE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement BarcodeResultsFragmentHost fails here with a message
            // that names the requirement, instead of failing later.
            host = context as BarcodeResultsFragmentHost
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context the parent activity that invokes this fragment must implement BarcodeResultsFragmentHost"
            )
        }
    }

    override fun addButtonClicked(item: CartProduct, position: Int, itemAction: ItemAction) {
        // Adds the product using this fragment's basket type and its own modality, which may be
        // null.
        barcodeResultsViewModel.addProduct(item, position, itemAction, basketType, modality)
    }

    override fun listItemClicked(item: CartProduct, position: Int, fromViewOptions: Boolean) {
        launchProductDetailsPage(item, item.monetizationDetails, position, false, fromViewOptions)
    }

    override fun onCouponAnalyticsAction(cartProduct: CartProduct, itemIndex: Int, action: ProductCouponAnalyticAction) {
        // The analytic is built as a non-auto-launch view and sent with the ProductScanSearch
        // coupon page.
        val analytic = barcodeResultsViewModel.buildProductAnalytic(
            itemIndex, cartProduct.monetizationDetails, basketType, false
        )
        productCouponAnalyticActionManager.sendAnalyticEvent(
            CouponPage.ProductScanSearch, action, cartProduct, analytic, itemIndex
        )
    }

    override fun onMaxQuantityReached() {
        barcodeResultsViewModel.sendMaxQuantityReachedAnalytics()
    }

    override fun sendSubcomLimitAnalytic(product: CartProduct, modalityType: ModalityType) {
        barcodeResultsViewModel.sendSubcomLimitAnalytics(product, modalityType)
    }

    fun loadScannedItem(product: EnrichedProduct) {
        // Opens details at position 0 as an auto-launch before the scan is recorded. The list is
        // not reloaded here; returning from the details page resumes this fragment, and onResume
        // refreshes it. For example, scans A, B, A give [A], then [B, A], then [B, A] unchanged.
        launchProductDetailsPage(product, product.monetizationDetails, 0, true, false)

        // Newest scan goes first; a UPC already in the list is not added again.
        if (scannedItems.none { it.upc == product.upc }) {
            scannedItems.add(0, product)
        }
    }

    /**
     * The modify-order branch wins if both flags are set. Only the two flow branches use the slide
     * transition. Every branch builds its analytic with index 0, so position only reaches the
     * view-options analytics. With no activity, the method returns before any analytics are sent.
     */
    private fun launchProductDetailsPage(
        item: EnrichedProduct,
        monetizationDetails: MonetizationDetails?,
        position: Int,
        isAutoLaunchFromScan: Boolean,
        fromProductViewOptions: Boolean
    ) {
        val parentActivity: Activity = activity ?: return
        barcodeResultsViewModel.sendViewProductAnalytics(item)
        if (fromModifyOrder) {
            startActivity(
                ProductDetailFragmentActivity.buildIntentForModifyOrderFlow(
                    parentActivity,
                    item.upc,
                    modality,
                    barcodeResultsViewModel.buildProductAnalytic(
                        0,
                        monetizationDetails,
                        basketType,
                        isAutoLaunchFromScan
                    ),
                    fulfillmentType
                )
            )
            parentActivity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        } else if (fromWeeklyCollection) {
            startActivity(
                ProductDetailFragmentActivity.buildIntentForWeeklyCollection(
                    parentActivity,
                    item.upc,
                    modality,
                    barcodeResultsViewModel.buildProductAnalytic(
                        0,
                        monetizationDetails,
                        basketType,
                        isAutoLaunchFromScan
                    ),
                    null,
                    fulfillmentType,
                )
            )
            parentActivity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        } else {
            if (fromProductViewOptions) {
                // View-options analytics are sent only in the default flow, and only for taps that
                // came from the view-options action.
                barcodeResultsViewModel.sendViewOptionsAnalytics(item, position)
            }
            // Unlike the flow branches, this launch passes no modality or fulfillment type.
            ProductDetailFragmentActivity.launchForProduct(
                parentActivity,
                item.upc,
                barcodeResultsViewModel.buildProductAnalytic(
                    0,
                    monetizationDetails,
                    basketType,
                    isAutoLaunchFromScan
                ),
                null
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The observer is registered before refreshing. Coupon changes that happened while paused
        // went unobserved, so this refresh picks them up.
        registerCouponObserver()
        refreshItems()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering on pause keeps coupon changes from reloading the list while the fragment
        // is not in the foreground.
        unRegisterCouponObserver()
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, and onChange runs
     * on that handler, so refreshItems runs on that same thread.
     */
    private val contentObserver: ContentObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            refreshItems()
        }
    }

    private fun registerCouponObserver() {
        // Passing true as notifyForDescendants means changes to any URI under the coupon database
        // URI also trigger a refresh.
        context?.contentResolver?.registerContentObserver(
            CouponContentUri.CONTENT_URI_COUPON_DATABASE,
            true,
            contentObserver
        )
    }

    private fun unRegisterCouponObserver() {
        activity?.contentResolver?.unregisterContentObserver(contentObserver)
    }

    private fun isRoomEnabled(): Boolean {
        return configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_PRODUCT_ROOM_MIGRATION)
    }

    /**
     * Modify order uses MODIFIABLE. Every other case, weekly collection included, uses
     * FULFILLABLE.
     */
    private val basketType: BasketType
        get() = if (fromModifyOrder) {
            BasketType.MODIFIABLE
        } else BasketType.FULFILLABLE

    private fun isCartEnabled(): Boolean {
        // Uses the modality from the arguments, without the active-modality fallback that
        // onCreateLoader applies.
        return userModalityManager.isCartEnabled(modality)
    }

    override fun getAnalyticsFeatureName(): String? {
        // Returns the feature name from the arguments, or null when none was given.
        return featureName
    }

    /**
     * The hosting activity must implement this interface; onAttach enforces it.
     */
    interface BarcodeResultsFragmentHost {
        fun restartScanner()
    }
}
