/*
 * Shows the products found by a barcode scan in a RecyclerView and routes every card interaction
 * back to a BarcodeScanHost or to the repurchase-regulars repository. The adapter acts as each
 * card's listener and turns the card's adapter position into the matching CartProduct from
 * scannedItems. After setScannedItems replaces the list, a UPC query against the regulars
 * repository triggers a full rebind. Which modality a card uses depends on the modify-order flag,
 * and the weekly-collection flag decides whether quantity actions update regulars or reach the
 * host.
 */
package com.taltelin.mobile.scan

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.regulars.dagger.RepurchaseRegularsApplicationComponent
import com.taltelin.mobile.regulars.data.model.AddToRegularsAnalytic
import com.taltelin.mobile.regulars.data.model.RegularsItem
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem

class BarcodeResultsAdapter(
    private val barcodeScanHost: BarcodeScanHost,
    private val mTaltelinContext: TaltelinContext,
    private val fromModifyOrder: Boolean,
    private val fromWeeklyCollection: Boolean,
    private val fulfillmentType: FulfillmentType?,
    private val productManager: ProductManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ProductViewHolder.ItemPressListener,
    ProductViewHolder.ViewOptionsListener,
    ProductViewHolder.ItemActionListener,
    ProductViewHolder.TotalCartQuantityListener,
    ProductViewHolder.SubcomLimitListener,
    MostRelevantCouponActionListener {

    /**
     * Fixed at construction from the order's fulfillment type, and used only in the modify-order
     * flow; with no fulfillment type it falls back to the default modality.
     */
    private val orderModalityType: ModalityType =
        fulfillmentType?.let { ModalityType.byValue(it.toString()) } ?: ModalityType.defaultModalityType

    /**
     * The repository is looked up once, when the adapter is created, and reused for both the UPC
     * query and the regulars updates.
     */
    private val weeklyItemsDb =
        mTaltelinContext.getComponent(RepurchaseRegularsApplicationComponent::class.java).repurchaseRegularsRepository

    /**
     * Stays empty until setScannedItems runs, and is replaced whole each time; every
     * position-based callback indexes into it, so positions must match the current list.
     */
    private var scannedItems: List<CartProduct> = listOf()

    private val productCardCouponExpandHelper: ProductCardCouponExpandHelper = ProductCardCouponExpandHelper()

    /**
     * Callbacks the hosting screen implements; the adapter passes positions through along with the
     * resolved product.
     */
    interface BarcodeScanHost {
        fun listItemClicked(item: CartProduct, position: Int, fromViewOptions: Boolean)
        fun addButtonClicked(item: CartProduct, position: Int, itemAction: ItemAction)
        fun onMaxQuantityReached()
        fun onCouponAnalyticsAction(cartProduct: CartProduct, itemIndex: Int, action: ProductCouponAnalyticAction)
        fun sendSubcomLimitAnalytic(product: CartProduct, modalityType: ModalityType)
    }

    override fun onItemPressed(position: Int) {
        showItemDetails(position)
    }

    override fun onViewOptionsPressed(position: Int) {
        showItemDetails(position, true)
    }

    override fun onTotalCartQuantityPressed(position: Int) {
        showItemDetails(position)
    }

    private fun showItemDetails(position: Int, fromViewOptions: Boolean = false) {
        barcodeScanHost.listItemClicked(scannedItems[position], position, fromViewOptions)
    }

    /**
     * Adjusts the quantity first and redraws the card, then reports the action either to the
     * regulars repository or to the host, never to both.
     */
    override fun onItemAction(cartQty: Int, position: Int, itemAction: ItemAction) {
        val product = scannedItems[position]

        productManager.adjustQuantityOnAction(cartQty, itemAction, product, getModalityType())
        notifyItemChanged(position)

        if (fromWeeklyCollection) {
            val productAnalytics =
                AddToRegularsAnalytic(
                    isFromSearch = true, isFromPdp = false, itemIndex = position,
                    searchTerm = scannedItems[0].displayTitle ?: "",
                    searchType = SearchType.SCAN_SEARCH
                )
            weeklyItemsDb.updateRegularsItem(
                product,
                if (itemAction == ItemAction.REGULARS_INCREMENT) 1 else -1,
                productAnalytics
            )
        } else {
            barcodeScanHost.addButtonClicked(product, position, itemAction)
        }
    }

    override fun onMaxQuantityReached() {
        barcodeScanHost.onMaxQuantityReached()
    }

    override fun onCouponAnalyticsAction(position: Int, action: ProductCouponAnalyticAction) {
        barcodeScanHost.onCouponAnalyticsAction(scannedItems[position], position, action)
    }

    override fun onCouponExpandCollapse(position: Int) {
        // Expand state is keyed by UPC rather than position, so it follows the product across
        // rebinds; the notify call redraws the card with the new state.
        productCardCouponExpandHelper.handleExpandCollapse(scannedItems[position].upc)
        notifyItemChanged(position)
    }

    override fun onSubComLimitPressed(position: Int) {
        val product = scannedItems[position]
        barcodeScanHost.sendSubcomLimitAnalytic(product, getModalityType())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ProductViewHolder.ITEM_VIEW_TYPE_PRODUCT -> {
                val builder = BarcodeViewHolder.Builder(mTaltelinContext, parent)
                    .withMostRelevantCouponActionListener(this)
                    .withItemPressListener(this)
                    .withViewOptionsListener(this)
                    .withItemActionListener(this)
                    .withTotalCartQuantityListener(this)
                    .withSubcomLimitListener(this)
                    .withFulfillmentAvailabilityMessage(!fromModifyOrder)
                    .withFulfillmentType(fulfillmentType)

                if (fromModifyOrder) {
                    builder.fromModifyOrderFlow()
                        .excludeMostRelevantCoupons()
                }
                if (fromWeeklyCollection) {
                    builder.fromRepurchaseRegulars()
                }
                builder.create()
            }

            else -> throw IllegalArgumentException("Unable to create a view holder for unknown item type: $viewType")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ProductViewHolder.ITEM_VIEW_TYPE_PRODUCT -> {
                // The cast holds because every row reports the product view type, and
                // onCreateViewHolder only builds BarcodeViewHolder for that type.
                val vh = holder as EnrichedProductViewHolder
                val p : CartProduct = scannedItems[position]
                val isExpanded = productCardCouponExpandHelper.isExpanded(p.upc)
                vh.bind(p, isExpanded, getModalityType())
            }
            else -> throw IllegalArgumentException("Unable to bind a view holder for unknown item type")
        }
    }

    /**
     * Every row uses the same view type, so the else branches in creation and binding are reached
     * only by a type this adapter never reports.
     */
    override fun getItemViewType(position: Int) = ProductViewHolder.ITEM_VIEW_TYPE_PRODUCT

    override fun getItemCount() = scannedItems.size

    /**
     * No notify call happens here; rows refresh once the UPC query emits and setWeeklyItems calls
     * notifyDataSetChanged.
     */
    fun setScannedItems(scannedItems: List<CartProduct>) {
        this.scannedItems = scannedItems

        var upcList = mutableListOf<String>()
        scannedItems.forEach { it ->
            upcList.add(it.upc)
        }
        // A new observer is registered on each call, and every emission of the query result
        // rebinds the whole list.
        weeklyItemsDb.getWeeklyItemsByUpcs(upcList).observeForever { regularsItems ->
            setWeeklyItems(regularsItems)
        }
    }

    private fun setWeeklyItems(regularsItems: List<RepurchaseRegularItem>) {
        val weeklyItems = HashMap<String, RegularsItem>()
        regularsItems.forEach { (regularsItem) ->
            weeklyItems[regularsItem.upc] = regularsItem
        }
        // Rebinds all rows, so cards pick up any change in the repository for the scanned UPCs.
        notifyDataSetChanged()
    }

    /**
     * Inside the modify-order flow the order's fixed modality always wins; otherwise the active
     * modality is read on every call, so a later change is reflected on the next bind or action,
     * and default is used when none is active.
     */
    private fun getModalityType(): ModalityType {
        val modality = mTaltelinContext.getComponent(UserModalityManager::class.java).activeModality
        val currentModality = modality?.modalityType ?: ModalityType.defaultModalityType
        return if (fromModifyOrder) {
            orderModalityType
        } else {
            currentModality
        }
    }

    /**
     * Its Builder passes itself as the generic self type, so the chained with-calls return this
     * Builder and create() yields this subclass.
     */
    private class BarcodeViewHolder(builder: Builder) : EnrichedProductViewHolder(builder) {
        class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) :
            EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {
            override fun create(): BarcodeViewHolder = BarcodeViewHolder(this)
        }
    }
}
