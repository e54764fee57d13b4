/*
 * Shows the products in the bag as one RecyclerView list. When the toggle is on, the list also
 * carries section headers. setBagProductList stores the categorized data, and onToggleChange
 * rebuilds both a header-free product list and a map from adapter position to header from that
 * data. The adapter mixes headers and products in one position space, so
 * getItemPositionExcludingHeaders turns each adapter position into an index in the product list.
 * Every callback from a view holder is converted this way before it reaches the host.
 * setBagProductList must run before a toggle change, or the rebuild works from an empty
 * SbgCategorizedProduct.
 */
package com.taltelin.mobile.esbg.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.digitalcoupons.utils.CouponAnalytics
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.esbg.model.SbgCategorizedProduct
import com.taltelin.mobile.esbg.model.SbgEnrichedProduct
import com.taltelin.mobile.esbg.ui.adapter.view.SbgBagHeaderViewHolder
import com.taltelin.mobile.esbg.ui.adapter.view.SbgProductItemSwingViewHolder
import com.taltelin.mobile.esbg.ui.adapter.view.SbgProductViewHolder
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Adapter for displaying products in bag
 * @param hostAdapter Callbacks to listeners holding this adapter
 * @param showStepper True if quantity stepper should always be shown
 * @param hasToledoScale True if item quantity selection is done via toledo scale
 */
class SbgBagAdapter(
    private val hostAdapter: BagHostAdapter,
    private var showStepper: Boolean = true,
    private var hasToledoScale: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SbgProductViewHolder.ItemActionListener, TaltelinAdapter {

    /**
     * These are the two kinds of header. They appear only while the toggle is on.
     */
    sealed class BagSection {
        object WeighItems : BagSection()
        object OtherRestrictedItems : BagSection()
    }

    /**
     * Holds the last toggle state, which is passed to each product view holder on bind.
     */
    private var toggleON = false
    companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_PRODUCT = 1
        const val DEFAULT_SIZE = 0
        const val PAGE_NAME = "SBG_BAG"
    }

    /**
     * Holds only products, never headers. A product's index is its adapter position minus the
     * number of headers before it.
     */
    private val currentSbgBagProductList: MutableList<SbgEnrichedProduct> =
        ArrayList()

    init {
        // With stable ids turned on, getItemId must return the same id for the same row across
        // data changes.
        setHasStableIds(true)
    }

    private var sbgBagData = SbgCategorizedProduct()

    /**
     * Maintains the position and the bag headers
     */
    private val bagHeadersMap = HashMap<Int, BagSection>()
    /**
     * Tracks which product cards have their coupon section expanded, keyed by the product's upc.
     */
    private val productCardCouponExpandHelper = ProductCardCouponExpandHelper()

    /**
     * Set the initial bag data
     * @param sbgBagData all of the products in the customer's bag.
     */
    fun setBagProductList(
        sbgBagData: SbgCategorizedProduct,
        isToggleOn: Boolean = false
    ) {
        // The data is kept so that onToggleChange can later rebuild the list without being passed
        // the data again.
        this.sbgBagData = sbgBagData
        onToggleChange(isToggleOn = isToggleOn)
    }

    /**
     * Rebuild the displayed products and headers for the given toggle state.
     */
    fun onToggleChange(isToggleOn: Boolean = false) {
        toggleON = isToggleOn
        currentSbgBagProductList.clear()
        // Weigh items come first and the other action items follow, in the same order
        // buildBagHeaderMap assumes when it places the headers.
        if (isToggleOn) {
            currentSbgBagProductList.addAll(sbgBagData.weighRequiredItems)
            currentSbgBagProductList.addAll(sbgBagData.restOfActionRequiredItems)
        } else {
            currentSbgBagProductList.addAll(sbgBagData.allItems)
        }
        buildBagHeaderMap(isToggleOn)
        // The whole list is redrawn, because header count and positions can shift on any change.
        notifyDataSetChanged()
    }

    /**
     * Build the headers map.
     * This allows us to perfectly position and reference the sections
     * that enclose parts of the bag data.
     */
    private fun buildBagHeaderMap(isToggleOn: Boolean) {
        // Clearing the map first means the toggle-off state always shows no headers.
        bagHeadersMap.clear()
        if (isToggleOn) {
            val weighItemsCount = sbgBagData.weighRequiredItems.size
            if (weighItemsCount > DEFAULT_SIZE) {
                bagHeadersMap[0] = BagSection.WeighItems
            }
            if (sbgBagData.restOfActionRequiredItems.isNotEmpty()) {
                // The key counts the weigh items plus the headers already placed. With 3 weigh
                // items, headers sit at 0 and 3 + 1 = 4, and the items sit at 1 to 3. With no
                // weigh items, the key is 0 + 0 = 0.
                bagHeadersMap[weighItemsCount + bagHeadersMap.keys.size] =
                    BagSection.OtherRestrictedItems
            }
        }
    }

    override fun onItemAction(
        itemQuantity: Int,
        position: Int,
        itemAction: ItemAction
    ) {
        // A view holder that is no longer attached reports NO_POSITION. Indexing the list with
        // that value would throw.
        if (position != RecyclerView.NO_POSITION) {
            // The host receives a copy with the new quantity. The product stored in the list keeps
            // its old quantity until new data is set.
            currentSbgBagProductList[getItemPositionExcludingHeaders(position)].let {
                // Copy of the product with only the quantity replaced
                val sbgProduct = it.copy(
                    it.component1(),
                    it.component2(),
                    it.component3(),
                    itemQuantity
                )
                hostAdapter.onItemQuantityChanged(
                    getItemPositionExcludingHeaders(position),
                    itemQuantity,
                    sbgProduct,
                    itemAction
                )
            }
        }
    }

    override fun onWeightItemRemove(position: Int) {
        // The host gets the header-free index, just as it does in onItemQuantityChanged.
        hostAdapter.onWeightItemRemove(getItemPositionExcludingHeaders(position))
    }

    override fun onCouponAnalyticsAction(
        position: Int,
        action: ProductCouponAnalyticAction
    ): CouponAnalytics {
        val adjustedPosition = getItemPositionExcludingHeaders(position)
        // getOrNull yields null for an out-of-range index, so analytics are still built when no
        // product is at the position.
        return currentSbgBagProductList.getOrNull(adjustedPosition)?.let {
            hostAdapter.onCouponAnalyticsAction(
                it, adjustedPosition, action
            )
        } ?: run {
            // No product at this position: build the analytics without one
            CouponAnalytics.buildCouponAnalyticWithoutSearch(
                adjustedPosition,
                "In Store Mode",
                PAGE_NAME
            )
        }
    }

    override fun onCouponExpandCollapse(position: Int) {
        // The upc passed here is null when no product matches the converted position.
        productCardCouponExpandHelper.handleExpandCollapse(
            currentSbgBagProductList.getOrNull(
                getItemPositionExcludingHeaders(position)
            )?.upc
        )
    }

    override fun onActionIconClick(position: Int) {
        // The host is called only when a product exists at the converted index.
        getItemByPosition(position)?.let {
            hostAdapter.onActionIconClick(
                getItemPositionExcludingHeaders(
                    position
                ), it
            )
        }
    }

    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than the two constants throws IllegalStateException through error().
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val itemView = inflater.inflate(
                    R.layout.sbg_bag_section_header,
                    parent,
                    false
                )
                SbgBagHeaderViewHolder(itemView)
            }
            VIEW_TYPE_PRODUCT -> {
                val itemView = inflater.inflate(
                    R.layout.sbg_leave_behind_product_view,
                    parent,
                    false
                )
                // Passing this adapter as the listener routes the holder's item actions back to
                // the onItem, onWeight, onCoupon and onActionIcon methods here.
                SbgProductItemSwingViewHolder(
                    itemView,
                    this
                )
            }
            else -> error("Unsupported view type: $viewType")
        }
    }

    private fun isHeader(adapterPosition: Int): Boolean =
        bagHeadersMap.containsKey(adapterPosition)

    /**
     * With 3 weigh items and 2 other items while the toggle is on, the count is 5 products + 2
     * headers = 7.
     */
    override fun getItemCount() = currentSbgBagProductList.size + bagHeadersMap.size

    /**
     * Compute the position of the item minus the number of
     * headers we have encountered up to this point.
     */
    override fun getItemPositionExcludingHeaders(
        adapterPosition: Int
    ): Int {
        var subtractionFactor = 0
        // Keys are sorted, so once a key is not below the position, later keys are not below it
        // either. return@forEach skips only the current key, which leaves the count the same. With
        // headers at 0 and 4, position 5 gives 5 - 2 = 3, the first other item. Header position 4
        // gives 4 - 1 = 3.
        bagHeadersMap.keys.toList().sorted().forEach {
            if (adapterPosition > it) {
                subtractionFactor++
            } else {
                return@forEach
            }
        }
        return adapterPosition - subtractionFactor
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // This stops the method before a negative index reaches the conversion below.
        if (position == RecyclerView.NO_POSITION) {
            return // Hard stop in case this occurs
        }

        if (holder is SbgProductItemSwingViewHolder) {
            // Despite its name, size holds the product index, not a count.
            val size = getItemPositionExcludingHeaders(position)
            currentSbgBagProductList.getOrNull(size)?.let {
                holder.bindBagItemsList(
                    it,
                    showStepper = showStepper,
                    attentionNeeded = it.needAttention,
                    hasToledoScale = hasToledoScale,
                    isToggleOn = toggleON
                )
            }
        } else if (holder is SbgBagHeaderViewHolder) {
            // A header holder is bound only when the map has a section at this exact adapter
            // position.
            bagHeadersMap[position]?.let {
                holder.bindHeaderData(sectionData = it)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isHeader(position)) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_PRODUCT
        }
    }

    /**
     * Provide stable id to support animations
     */
    override fun getItemId(position: Int) = when (getItemViewType(position)) {
        // A header's id comes from the section object's hashCode and falls back to the layout id.
        // A product's id comes from the product's hashCode and falls back to 0 when no product is
        // at the index.
        VIEW_TYPE_HEADER -> bagHeadersMap[position]?.hashCode()
            ?: R.layout.sbg_bag_section_header
        VIEW_TYPE_PRODUCT -> currentSbgBagProductList.getOrNull(
            getItemPositionExcludingHeaders(position)
        )?.hashCode() ?: 0
        else -> throw IllegalArgumentException(
            "Unable to create a item id for unknown item type: ${getItemViewType(
                position
            )}"
        )
    }.toLong()

    /**
     * For a header position the conversion can still land on a valid index. For example, header 4
     * maps to index 3, so a product is returned. Null comes back only when the index is outside
     * the list.
     */
    fun getItemByPosition(position: Int): SbgEnrichedProduct? =
        currentSbgBagProductList.getOrNull(
            getItemPositionExcludingHeaders(position)
        )
}
