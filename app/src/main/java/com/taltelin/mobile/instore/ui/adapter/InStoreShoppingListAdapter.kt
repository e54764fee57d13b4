package com.taltelin.mobile.instore.ui.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.components.recyclerview.SectionedRecyclerViewAdapter
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotBannerViewHolder
import com.taltelin.mobile.espot.EspotViewHolderActionListener
import com.taltelin.mobile.instore.model.InStoreShoppingListSection
import com.taltelin.mobile.instore.ui.adapter.view.InStoreCompleteListHeaderViewHolder
import com.taltelin.mobile.instore.ui.adapter.view.InStoreFreeformShoppingListItemViewHolder
import com.taltelin.mobile.instore.ui.adapter.view.InStoreSwipeableFreeformShoppingListItemViewHolder
import com.taltelin.mobile.instore.ui.adapter.view.InStoreSwipeableProductShoppingListItemViewHolder
import com.taltelin.mobile.instore.utils.InStorePaddedDividerItemDecoration
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.shoppinglist.domain.FreeformShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem

/**
 * Adapter for the Shopping List in In Store. Supports sectioning and headers.
 */
class InStoreShoppingListAdapter(
    private val taltelinContext: TaltelinContext,
    private var listener:
    Listener
) :
    SectionedRecyclerViewAdapter<RecyclerView.ViewHolder>(),
    ProductViewHolder.ItemPressListener,
    InStoreFreeformShoppingListItemViewHolder.ItemCheckListener,
    InStorePaddedDividerItemDecoration.DecorationAdapter,
    MostRelevantCouponActionListener,
    InStoreCompleteListHeaderViewHolder.CompleteListHeaderToggleClickListener,
    InStoreSwipeableProductShoppingListItemViewHolder.ItemCheckListener,
    EspotViewHolderActionListener {

    companion object {
        /** View type for products. */
        private const val VIEW_TYPE_PRODUCT = 2

        /** View type for freeform items. */
        private const val VIEW_TYPE_FREEFORM = 3

        private const val VIEW_TYPE_ESPOT = 4

        /** Section index of unchecked items. */
        private const val SECTION_INDEX = 0

        /**
         * Index of the relative position in the array returned by
         * getSectionIndexAndRelativePosition()
         */
        private const val RELATIVE_POSITION_INDEX = 1

        /**
         * Boolean for unchecked item
         */
        private const val UNCHECKED_ITEM = false

        /**
         * Boolean for checked item
         */
        private const val CHECKED_ITEM = true
    }

    /** The current section index where the unchecked items are displayed. */
    private var uncheckedItemSection = SECTION_INDEX

    /** The section index where the checked items are displayed. */
    private var checkedItemSection = SECTION_INDEX + 1

    /** The index where the eSpot is displayed if it exists. */
    private var espotSection = -1

    /** Holds on to the checked, and unchecked items, as well as the completed list header. */
    private var adapterItems: List<InStoreShoppingListSection> = emptyList()

    /** Number of checked items. */
    private var checkedItemsSize = 0

    /** Number of unchecked items. */
    private var unCheckedItemsSize = 0

    /** eSpot to show at the top. */
    var espot: Espot? = null
        set(value) {
            // Must be set before configureSectionIdentification, which reads espot to choose the
            // section indices.
            field = value
            // Drops any existing eSpot placeholder so that setting a new value twice never leaves
            // two placeholder sections.
            val nonEspotItems =
                adapterItems.filter { !it.isEspot }.toMutableList()
            if (value != null) {
                // The placeholder has no items; the banner row comes from getItemCount returning 1
                // for an eSpot section.
                nonEspotItems.add(
                    0, InStoreShoppingListSection(items = listOf(), isChecked = false, isEspot = true)
                )
            }
            configureSectionIdentification()
            adapterItems = nonEspotItems.toList()
            notifyDataSetChanged()
        }

    /** Helps with the expand collapse handling of the shoppping list items. */
    private val productCardCouponExpandHelper: ProductCardCouponExpandHelper =
        ProductCardCouponExpandHelper()

    /**
     * Whether we should show the complete list, regardless of items within it.
     * Setting it toggles the complete list visibility.
     */
    var shouldShowCompleteList = true
        set(shouldShow) {
            // The checked section's row count depends on this flag in getItemCount, so every row
            // is refreshed.
            field = shouldShow
            notifyDataSetChanged()
        }

    init {
        shouldShowHeadersForEmptySections(true)
    }

    /**
     * Loads the items and assigns the index of each section for the checked and unchecked items.
     *
     * @param listItems items to show
     */
    fun loadItems(listItems: List<ShoppingListItem>) {
        // The sizes are cached for isLastItemForSection and shouldDrawFillUpForWholeLine.
        val uncheckedItems =
            listItems.filter { !it.isChecked }.run { InStoreShoppingListSection(this, false) }
        unCheckedItemsSize = uncheckedItems.items.size
        val checkedItems =
            listItems.filter { it.isChecked }.run { InStoreShoppingListSection(this, true) }
        checkedItemsSize = checkedItems.items.size
        // The order must match configureSectionIdentification: eSpot (if any), then unchecked,
        // then checked.
        adapterItems =
            espot?.let {
                listOf(
                    InStoreShoppingListSection(items = listOf(), isChecked = false, isEspot = true),
                    uncheckedItems,
                    checkedItems
                )
            }
                ?: listOf(
                    uncheckedItems,
                    checkedItems
                )
        configureSectionIdentification()
        notifyDataSetChanged()
    }

    /**
     * Keeps the section indices in line with the order of adapterItems. With an eSpot, unchecked
     * is 1 and checked is 2; without one, they are 0 and 1.
     */
    private fun configureSectionIdentification() {
        if (espot == null) {
            espotSection = -1
            uncheckedItemSection = SECTION_INDEX
            checkedItemSection = SECTION_INDEX + 1
        } else {
            espotSection = SECTION_INDEX
            uncheckedItemSection = SECTION_INDEX + 1
            checkedItemSection = SECTION_INDEX + 2
        }
    }

    override fun onEspotClicked(espot: Espot, position: Int) {
        listener.onEspotClicked(espot, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Header view type
            -2 -> {
                InStoreCompleteListHeaderViewHolder(
                    parent.inflate(
                        R.layout.in_store_comlete_list_header,
                        false
                    ),
                    taltelinContext
                )
            }
            VIEW_TYPE_FREEFORM -> {
                InStoreSwipeableFreeformShoppingListItemViewHolder(
                    parent.inflate(
                        R.layout.swipeable_in_store_freeform_shopping_list_item,
                        false
                    ),
                    taltelinContext
                )
            }
            VIEW_TYPE_PRODUCT -> {
                val builder = InStoreSwipeableProductShoppingListItemViewHolder.Builder(
                    taltelinContext, parent
                )
                    .withMostRelevantCouponActionListener(this)
                    .withItemPressListener(this)
                    .inStoreShoppingList()
                InStoreSwipeableProductShoppingListItemViewHolder(builder, this)
            }
            VIEW_TYPE_ESPOT -> {
                val view = parent.inflate(R.layout.coupon_espot, false)
                EspotBannerViewHolder(view)
            }
            else -> {
                // Any other view type throws IllegalStateException.
                error("Unsupported view type: $viewType")
            }
        }
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, section: Int) {
        if (holder is InStoreCompleteListHeaderViewHolder) {
            // Only the checked section shows this header. The count is always the full number of
            // checked items, even when the list is collapsed.
            holder.bindText(
                shouldShowCompleteList = shouldShowCompleteList,
                completeListHeaderToggleClickListener = this,
                checkedItemSize = checkedItemSize,
                showHeader = section == checkedItemSection
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ) {
        if (holder == null) return
        if (holder is EspotBannerViewHolder) {
            espot?.let {
                // The banner is bound as relative position 0 of its one-row section.
                // onEspotVisible fires on every bind, so rebinding while scrolling reports it
                // again.
                holder.bind(it, 0, this, false)
                listener.onEspotVisible(it, absolutePosition)
            }
            return
        }
        // If the section or item cannot be found, the holder is left unbound.
        adapterItems.getOrNull(section)?.items?.getOrNull(relativePosition)?.let { item ->
            when (holder) {
                is InStoreSwipeableProductShoppingListItemViewHolder -> {
                    // Depending on whether or not this Shopping List item contains a product,
                    // bind either the whole product or just the name to the ViewHolder.
                    item.containedProduct?.let {
                        // The coupon expand state is keyed by upc, so it survives recycling and
                        // reordering of rows.
                        holder.bindItem(
                            it,
                            item.getProductViewModel(ModalityType.IN_STORE),
                            productCardCouponExpandHelper.isExpanded(
                                item.upc
                            )
                        )
                    } ?: run { holder.bindItem(item.getProductViewModel(ModalityType.IN_STORE)) }
                    // Recycled holders keep the old checkbox state, so it is always rebound.
                    holder.bindCheckbox(item.isChecked)
                }
                is InStoreFreeformShoppingListItemViewHolder -> {
                    holder.bindList(item, listener, this)
                }
                else -> {
                    // no-op. This is an unimplemented Shopping List item.
                }
            }
        }
    }

    override fun getItemViewType(
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ): Int {
        // Positions that match no item, such as headers, fall back to the base class view type.
        return adapterItems.getOrNull(section)?.let {
            if (it.isEspot) {
                VIEW_TYPE_ESPOT
            } else {
                it.items.getOrNull(relativePosition)?.let { item ->
                    if (item is FreeformShoppingListItem) {
                        VIEW_TYPE_FREEFORM
                    } else {
                        VIEW_TYPE_PRODUCT
                    }
                } ?: super.getItemViewType(section, relativePosition, absolutePosition)
            }
        } ?: super.getItemViewType(section, relativePosition, absolutePosition)
    }

    /**
     * Size of the checked section, or 0 when that section has not been loaded yet.
     */
    private val checkedItemSize: Int
        get() = adapterItems.getOrNull(checkedItemSection)?.items?.size ?: 0

    /**
     * An eSpot section always has one row, and an empty section returns -1. A checked section
     * returns its items only while the complete list is shown, otherwise 0, so only its header
     * stays. For example, 3 checked items with shouldShowCompleteList false gives 0.
     */
    override fun getItemCount(section: Int): Int =
        adapterItems.getOrNull(section)?.let {
            when {
                it.isEspot -> 1
                it.items.isEmpty() -> -1
                !it.isChecked -> it.items.size
                it.isChecked && shouldShowCompleteList -> it.items.size
                else -> 0
            }
        } ?: -1

    override fun getSectionCount(): Int = adapterItems.size

    /**
     * Invoked when the complete list header button is clicked.
     */
    override fun onHeaderClicked() {
        listener.onCompleteListHeaderClicked()
    }

    /**
     * Gets the item at a given relative adapter position, if one exists.
     *
     * @param adapterPosition the adapter position to fetch
     * @return and item, or null if one could not be found
     */
    fun getItem(adapterPosition: Int): ShoppingListItem? {
        // Header positions and the eSpot section (which has no items) return null through
        // getOrNull.
        val (section, relativePosition) = getSectionIndexAndRelativePosition(adapterPosition)
        return adapterItems.getOrNull(section)?.items?.getOrNull(relativePosition)
    }

    override fun onItemChecked(item: ShoppingListItem, checked: Boolean) {
        listener.onItemChecked(item)
    }

    override fun onItemChecked(position: Int, checked: Boolean) {
        // Does nothing when the position does not resolve to an item.
        getItem(position)?.let { listener.onItemChecked(it) }
    }

    /**
     * Item decoration is turned off for every row.
     */
    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean {
        // No bounds no boarder.
        return false
    }

    override fun shouldDrawBoundsForHeader(adapterPos: Int): Boolean {
        // Draws bounds only around the checked section header, and only while the complete list is
        // expanded.
        return shouldShowCompleteList && adapterPos == getSectionHeaderPosition(checkedItemSection)
    }

    override fun isLastItemForSection(adapterPos: Int): Boolean {
        val (section, _) = getSectionIndexAndRelativePosition(adapterPos)
        val (first, second) = getSectionIndexAndRelativePosition(adapterPos)
        // The eSpot section always counts as last because it has one row. Other sections compare
        // the relative position with the cached sizes; for example, 4 unchecked items make
        // relative position 3 the last.
        return section == espotSection || when (first) {
            uncheckedItemSection -> second == unCheckedItemsSize - 1
            checkedItemSection -> second == checkedItemsSize - 1
            else -> false
        }
    }

    override fun shouldDrawFillUpForWholeLine(adapterPos: Int): Boolean {
        // Fills the whole line only on the unchecked section header, and only when there are
        // unchecked items.
        return unCheckedItemsSize != 0 && adapterPos == getSectionHeaderPosition(
            uncheckedItemSection
        )
    }

    override fun onCouponAnalyticsAction(position: Int, action: ProductCouponAnalyticAction) {
        getItem(position)?.let { item -> listener.onCouponAvailableClicked(item, action, position) }
    }

    override fun onCouponExpandCollapse(position: Int) {
        getItem(position)?.let { item ->
            productCardCouponExpandHelper.handleExpandCollapse(item.upc)
            // Redraws just this row with its toggled expand state.
            notifyItemChanged(position)
        }
    }

    override fun onItemPressed(position: Int) {
        val item = getItem(position)
        item?.let {
            listener.onItemPressed(it, position)
        }
    }

    /**
     * Listener for the InStore shopping list adapter.
     */
    interface Listener {
        /**
         * Handles taps on shopping list item.
         *
         * @param item the item that was pressed
         * @param adapterPos the adapter position of the shopping list item
         */
        fun onItemPressed(item: ShoppingListItem, adapterPos: Int)

        /**
         * Handles when an on-screen shopping list item has been checked.
         * @param item the corresponding item
         */
        fun onItemChecked(item: ShoppingListItem)

        /**
         * Handles when a digital coupon was tapped on a list item.
         * @param shoppingListItem
         * @param action
         * @param position
         */
        fun onCouponAvailableClicked(
            shoppingListItem: ShoppingListItem,
            action: ProductCouponAnalyticAction,
            position: Int
        )

        /**
         * Handles when the complete list header has been clicked
         */
        fun onCompleteListHeaderClicked()

        /**
         * Called from onBindViewHolder each time the banner is bound.
         */
        fun onEspotVisible(espot: Espot, position: Int)
        fun onEspotClicked(espot: Espot, position: Int)
    }
}
