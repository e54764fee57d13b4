/*
 * A RecyclerView adapter that shows search results as product cards mixed with espot banners, an
 * empty-result row, a more-results row and free-form items. Data comes in through updateData or
 * updateDataAndNotify, which refill products, filter the espots and pass both to positionMapper.
 * Item count, view types and item lookup are then delegated to positionMapper. Taps from view
 * holders come back through the listener interfaces, are turned into an index into products, and
 * are forwarded to searchResultActionHandlers or productManager. The espotController instance is
 * shared between the adapter and positionMapper.
 */
package com.taltelin.mobile.home.search.products.adapter

import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.components.recyclerview.EspotBannerViewHolder
import com.taltelin.mobile.components.recyclerview.FreeFormItemViewHolder
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.model.SearchPageType
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.search.EmptyViewHolder
import com.taltelin.mobile.search.MoreResultsViewHolder
import com.taltelin.mobile.search.viewmodel.EspotController
import com.taltelin.mobile.ui.extensions.inflate

/**
 * Adapter responsible for showing the full set of products returned in deep search.
 */
class SearchResultProductAdapter(
    private val categoryName: String?,
    private var searchPageType: SearchPageType,
    private val sourceView: SourceView,
    private val taltelinContext: TaltelinContext,
    private val fulfillmentType: FulfillmentType?,
    private val excludeMostRelevantCoupons: Boolean,
    private val productManager: ProductManager,
    private var isAuthenticated: Boolean,
    private var modalityType: ModalityType,
    private val searchResultActionHandlers: SearchResultActionHandlers
) : RecyclerView.Adapter<ViewHolder>(), ProductViewHolder.ItemPressListener,
    ProductViewHolder.ViewOptionsListener, ProductViewHolder.ItemActionListener,
    ProductViewHolder.TotalCartQuantityListener,
    PaddedDividerItemDecoration.DecorationAdapter, TaltelinAdapter,
    MostRelevantCouponActionListener, ProductViewHolder.ItemListActionListener,
    ProductViewHolder.SubcomLimitListener {

    companion object {
        /**
         * Same value RecyclerView uses for NO_POSITION, which adapterPosition returns once a
         * holder is no longer tied to an item.
         */
        private const val NO_POSITION = -1
    }

    private var isBroaderCategorySearch: Boolean = false
    private var productSearchId: String? = null
    private var showClearingFiltersText: Boolean = false
    private var searchTerm = ""
    /**
     * Placeholder until the first updateData call replaces it with the caller's search type.
     */
    private var searchType = SearchType.DEEP_SEARCH.toCficEventSearchType()
    /**
     * Cleared and refilled in place rather than reassigned, so productResults always returns this
     * same list object.
     */
    private val products = mutableListOf<CartProduct>()
    /**
     * Keeps expand state by upc rather than by row, so a card keeps its coupon state when its
     * holder is recycled.
     */
    private val productCardCouponExpandHelper = ProductCardCouponExpandHelper()

    private var searchResultMessage: String = ""
    /**
     * positionMapper is built around this instance, so reassigning it would leave the mapper
     * working from the old banners.
     */
    private var espotController = EspotController()
    private val positionMapper = SearchResultPositionMapper(espotController)

    override fun onCouponAnalyticsAction(
        position: Int,
        action: ProductCouponAnalyticAction
    ) {
        // Holder positions include banner and extra rows, so they are mapped to an index into
        // products before lookup.
        val mappedPosition = positionMapper.getItemPosition(position)
        val product = products[mappedPosition]
        searchResultActionHandlers.onCouponAnalyticsAction.invoke(
            searchTerm,
            searchType,
            product,
            mappedPosition,
            action,
            productSearchId ?: ""
        )
    }

    override fun onCouponExpandCollapse(position: Int) {
        val mappedPosition = positionMapper.getItemPosition(position)
        productCardCouponExpandHelper.handleExpandCollapse(products[mappedPosition].upc)
        // The helper is keyed by upc, but RecyclerView addresses rows by adapter position, so the
        // unmapped position is the one refreshed.
        notifyItemChanged(position)
    }

    override fun onSubComLimitPressed(position: Int) {
        // getItem yields null for rows that are not products, in which case no handler is called.
        positionMapper.getItem(position)?.let { cartProduct: CartProduct ->
            searchResultActionHandlers.onSubComLimitReached.invoke(searchType, cartProduct, modalityType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View types: 2 empty, 3 espot banner, 4 more results, 5 free form item, anything else a product card
        return when (viewType) {
            4 -> MoreResultsViewHolder(
                parent.inflate(
                    R.layout.deep_search_more_results_row
                )
            )
            2 -> EmptyViewHolder(
                parent.inflate(R.layout.deep_search_empty_row),
                searchResultActionHandlers.onClearFilters
            )
            3 ->
                EspotBannerViewHolder(
                    parent.inflate(R.layout.espot_banner_view),
                    searchResultActionHandlers.onEspotRendered,
                    searchResultActionHandlers.onEspotTapped
                )
            // Stepper taps on free-form items go through onItemAction, the same path product cards
            // use.
            5 -> FreeFormItemViewHolder(parent.inflate(R.layout.freeform_item)) { cartQty: Int, stepperAction: ItemAction, position: Int ->
                onItemAction(
                    cartQty,
                    position,
                    stepperAction,
                )
            }
            else -> {
                // The adapter itself is the listener for every callback, so the holder reports raw
                // adapter positions that are mapped later.
                val builder = EnrichedProductViewHolder.Builder<EnrichedProductViewHolder.Builder<*>>(taltelinContext, parent)
                    .withMostRelevantCouponActionListener(this)
                    .withItemPressListener(this)
                    .withViewOptionsListener(this)
                    .withSubcomLimitListener(this)
                    .withFulfillmentType(fulfillmentType)
                    .withFulfillmentAvailabilityMessage(sourceView != SourceView.MODIFY_ORDER)
                    .withCartItemActionListener(this)

                // Read when a holder is created, so a later setAuthenticated call only affects
                // holders inflated after it.
                if (isAuthenticated) {
                    builder
                        .withItemActionListener(this)
                        .withTotalCartQuantityListener(this)
                }

                when (sourceView) {
                    SourceView.MODIFY_ORDER -> {
                        builder.fromModifyOrderFlow()
                    }
                    SourceView.REGULARS -> {
                        builder.fromRepurchaseRegulars()
                    }
                    // In-store mode turns off both availability messages, overriding the earlier
                    // withFulfillmentAvailabilityMessage setting.
                    SourceView.IN_STORE -> {
                        builder
                            .inStoreMode()
                            .useShoppingList()
                            .withAisleShown()
                            .withFulfillmentAvailabilityMessage(false)
                            .withFulfillmentUnAvailabilityMessage(false)
                    }
                    SourceView.CART -> {
                        builder
                            .fromCartSearchFlow()
                    }
                    else -> {
                    }
                }

                // Modify-order cards never show most-relevant coupons, whatever the constructor
                // flag says.
                if (sourceView == SourceView.MODIFY_ORDER || excludeMostRelevantCoupons) {
                    builder.excludeMostRelevantCoupons()
                }

                builder.create()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // View types come from positionMapper and must match the codes handled in
        // onCreateViewHolder.
        return positionMapper.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        return positionMapper.itemCount
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Guards against a holder bound with the -1 sentinel.
        if (position == NO_POSITION) {
            return
        }
        // Only the more-results row uses the trimmed term; the empty row gets the raw searchTerm.
        val searchTermTrimmed = this.searchTerm.trim()
        when (holder) {
            is EmptyViewHolder -> updateSearchString(holder)
            is EspotBannerViewHolder -> {
                bindEspot(holder, position)
            }
            is FreeFormItemViewHolder -> {
                positionMapper.getItem(position)?.let { item: CartProduct ->
                    holder.bindView(item)
                }
            }
            is EnrichedProductViewHolder -> {
                // The coupon section's expanded state is restored from the helper on every bind.
                positionMapper.getItem(position)?.let { item: EnrichedProduct ->
                    holder.bind(item, productCardCouponExpandHelper.isExpanded(item.upc), modalityType)
                }
            }
            is MoreResultsViewHolder -> {
                holder.setMoreResultText(searchTermTrimmed)
            }
        }
    }

    @VisibleForTesting
    fun updateSearchString(holder: EmptyViewHolder) {
        // Example: with searchTerm "" and categoryName "Dairy" the empty row shows "Dairy". A
        // broader category search that still has products shows the department text, and no
        // additional message is set.
        if (isBroaderCategorySearchWithItems()) {
            holder.setSearchStringDepartment(searchTerm, this.categoryName)
        } else {
            if (searchTerm.isEmpty() && !categoryName.isNullOrBlank()) {
                holder.setSearchString(this.categoryName)
            } else {
                holder.setSearchString(searchTerm)
            }
            // Use search service response if any
            holder.setAdditionalMessageString(searchResultMessage, showClearingFiltersText)
        }
    }

    /**
     * All three must hold: the broader-category flag, at least one product, and a category search
     * page.
     */
    private fun isBroaderCategorySearchWithItems() = isBroaderCategorySearch && this.products.isNotEmpty() && searchPageType == SearchPageType.CATEGORY_SEARCH

    private fun showItemDetails(position: Int, fromViewOptions: Boolean) {
        val mappedPosition = positionMapper.getItemPosition(position)
        // Positions that map outside products, such as banner rows, are ignored.
        if (mappedPosition >= 0 && mappedPosition < products.size) {
            searchResultActionHandlers.onItemClicked.invoke(searchTerm, searchType, products[mappedPosition], mappedPosition, productSearchId ?: "", fromViewOptions)
        }
    }

    private fun bindEspot(holder: EspotBannerViewHolder, position: Int) {
        // The same mapped position is used to bind and to dismiss, so the dismiss lambda removes
        // the banner the holder shows.
        val positionForBroaderCategory = positionMapper.getPositionForBroaderCategory(position)
        holder.bind(espotController, positionForBroaderCategory) {
            // Read at dismiss time, because the position given at bind time may be stale after
            // earlier insertions or removals.
            val currentPosition = holder.adapterPosition
            espotController.eSpotForPosition(positionForBroaderCategory)?.takeIf { currentPosition != NO_POSITION }?.let { espot: Espot ->
                espotController.removeEspot(espot)
                // The espot is removed from the controller before the row removal is announced, so
                // the controller no longer holds it when RecyclerView redraws.
                notifyItemRemoved(currentPosition)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        // Only espot banner holders yield a value, so other rows detach without reporting
        // anything.
        val eSpot = getValidEspot(holder)
        eSpot?.let {
            searchResultActionHandlers.onEspotDetached.invoke(eSpot)
        }
    }

    private fun getValidEspot(holder: ViewHolder) =
        if (holder is EspotBannerViewHolder && holder.itemViewType == 3)
            espotController.eSpotForPosition(positionMapper.getPositionForBroaderCategory(holder.adapterPosition)) else null

    // region Updating adapter data and rendering
    /**
     * Updating adaptor data and notify
     */
    fun updateDataAndNotify(
        searchTerm: String,
        searchType: Int,
        products: List<CartProduct>,
        eSpots: List<Espot>?,
        productSearchId: String?,
        modalityType: ModalityType,
        isBroaderCategorySearch: Boolean,
        searchResultMessage: String,
        showClearingFiltersText: Boolean = false,
        isShoppingListErrorData: Boolean = false

    ) {
        // A full redraw follows because products, banners and extra rows can all change at once.
        updateData(searchTerm, searchType, products, eSpots, productSearchId, modalityType, isBroaderCategorySearch, searchResultMessage, showClearingFiltersText, isShoppingListErrorData)
        notifyDataSetChanged()
    }

    /**
     * Updating data
     */
    @VisibleForTesting
    fun updateData(
        searchTerm: String,
        searchType: Int,
        products: List<CartProduct>,
        eSpots: List<Espot>?,
        productSearchId: String?,
        modalityType: ModalityType,
        isBroaderCategorySearch: Boolean,
        searchResultMessage: String = "",
        showClearingFiltersText: Boolean = false,
        isShoppingListErrorData: Boolean = false
    ) {
        this.searchTerm = searchTerm
        this.searchType = searchType
        // Products are refilled before the espot filter runs, because filterInvalidEspots is given
        // the new product count.
        this.products.clear()
        this.products.addAll(products)
        this.searchResultMessage = searchResultMessage
        this.modalityType = modalityType

        // A null espot list is treated as empty.
        espotController.eSpots = EspotController.filterInvalidEspots(this.products.size, eSpots ?: emptyList()).toMutableList()
        this.productSearchId = productSearchId
        this.isBroaderCategorySearch = isBroaderCategorySearch
        this.showClearingFiltersText = showClearingFiltersText

        // Runs last so the mapper sees the new products and the flags set above.
        positionMapper.updateData(this.products, isBroaderCategorySearch, isShoppingListErrorData)
    }

    /**
     * Sets the empty view
     */
    fun setEmptyResult(searchTerm: String = "", searchType: Int = 1) {
        // Clears products and espots and keeps the current modalityType.
        updateDataAndNotify(searchTerm, searchType, listOf(), listOf(), "", modalityType, false, "")
    }

    // endregion

    // region OnItemClick method

    override fun onItemPressed(position: Int) {
        showItemDetails(position, false)
    }

    override fun onViewOptionsPressed(position: Int) {
        showItemDetails(position, true)
    }

    override fun onTotalCartQuantityPressed(position: Int) {
        showItemDetails(position, false)
    }

    // endregion

    // region ItemActionListener methods
    override fun onItemAction(
        cartQty: Int,
        position: Int,
        itemAction: ItemAction
    ) {
        val mappedPosition = positionMapper.getItemPosition(position)
        // Indexes that fall outside products, such as banner or extra rows, are dropped.
        if (mappedPosition in 0 until products.size) {
            val product = products[mappedPosition]

            when (sourceView) {
                // Modify-order and cart flows pass the modality to productManager; other sources
                // use the overload without it.
                SourceView.MODIFY_ORDER -> productManager.adjustQuantityOnAction(cartQty, itemAction, product, modalityType)
                SourceView.CART -> productManager.adjustQuantityOnAction(cartQty, itemAction, product, modalityType)
                else -> productManager.adjustQuantityOnAction(cartQty, itemAction, product)
            }

            // Analytics get the mapped index into products, not the adapter position.
            searchResultActionHandlers.onActionButtonClicked.invoke(
                searchTerm,
                searchType,
                product,
                itemAction,
                productSearchId ?: "",
                mappedPosition
            )
        }
    }

    override fun onMaxQuantityReached() {
        searchResultActionHandlers.onMaxQtyReached.invoke(searchType)
    }

    /**
     * Returns null for non-product rows; otherwise builds the view model for the current modality.
     */
    override fun updateListQuantity(position: Int): ProductViewModel? =
        positionMapper.getItem(position)?.getProductViewModel(modalityType)

//    endregion

    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int =
        espotController.translateToProductPosition(adapterPosition)

    /**
     * Every row is decorated, whatever its type or position.
     */
    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean =
        true

    fun setAuthenticated(authenticated: Boolean) {
        // Only consulted in onCreateViewHolder, so holders already created keep the listeners they
        // were built with.
        isAuthenticated = authenticated
    }

    val productResults: List<CartProduct> get() {
        // Returns the adapter's own mutable list, so later updates are visible through it.
        return products
    }

    /**
     * Only the product list changes. Search term, espots and flags stay as the last full update
     * left them.
     */
    fun updateData(products: List<CartProduct>) {
        this.products.clear()
        this.products.addAll(products)
        notifyDataSetChanged()
    }

    fun hasItems(): Boolean {
        // Counts products only, not banners or extra rows.
        return products.isNotEmpty()
    }
}
