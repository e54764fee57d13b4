/*
 * Shows repurchase-regulars products in a RecyclerView, grouped under category headers; each
 * product goes into the section named by the first entry of its category list. The flat items list
 * is split into sections (category names in first-seen order) and productMap (name to products),
 * either rebuilt by setAdapterItems or extended by updateView. Positions given to the sectioned
 * base adapter count one header row before each section's products. Every change to the grouping
 * is followed by generateItemPositionMap so header-free indexes stay in step. Check, quantity and
 * coupon events from row holders update the item models, refresh the affected rows and are
 * forwarded to the Listener.
 */
package com.taltelin.mobile.regulars.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.components.adapter.TaltelinAdapter
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.recyclerview.CheckBoxViewHolder
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.components.recyclerview.SectionedRecyclerViewAdapter
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.enrichedproductcatalog.databinding.CheckboxProductViewholderRowBinding
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.regulars.data.model.RegularsProductItem

/**
 * Items whose first category has no name are kept in items but belong to no section, so they are
 * never shown as rows. The adapter also acts as the holders' check and coupon listener, so row
 * events come back here with adapter positions.
 */
class RepurchaseRegularsAdapter(
    var taltelinContext: TaltelinContext,
    val userModalityManager: UserModalityManager,
    var items: MutableList<RegularsProductItem>,
    var pressListener: ProductViewHolder.ItemPressListener,
    var actionListener: ProductViewHolder.ItemActionListener,
    var subcomLimitListener: ProductViewHolder.SubcomLimitListener,
    var listener: Listener,
    var hasCountDecreased: Boolean
) : SectionedRecyclerViewAdapter<RecyclerView.ViewHolder>(),
    PaddedDividerItemDecoration.DecorationAdapter,
    TaltelinAdapter,
    CheckBoxViewHolder.ItemCheckListener,
    MostRelevantCouponActionListener {

    companion object {
        /**
         * Bundle key shared by getChangePayload, which writes the selection flag, and the payload
         * overload of onBindViewHolder, which reads it back.
         */
        private const val CHECKBOX_KEY = "isSelected"
        private const val ITEM_VIEW_TYPE_PRODUCT = 0
        private const val HEADER_VIEW_TYPE = 1
    }

    /**
     * Creates a map with key of category name and value as associated list of products.
     */
    private var productMap: MutableMap<String, MutableList<RegularsProductItem>> = mutableMapOf()

    /**
     * Store of category names.
     */
    private var sections = mutableListOf<String>()

    /**
     * Helper class instance to manage coupon expand/collapse and its visibility
     */
    private var productCardCouponExpandHelper =
        ProductCardCouponExpandHelper()

    /**
     * Used only by setAllRepurchaseRegularsChecked, which changes selection in place and never
     * adds or removes rows. Both sizes are therefore read from the current state and are always
     * equal.
     */
    private val mDiffCallback: DiffUtil.Callback = object : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return items.size + sections.size
        }

        override fun getNewListSize(): Int {
            return items.size + sections.size
        }

        // Every old position is matched to the same new position, so DiffUtil reports no inserts,
        // removals or moves, only content changes.
        override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            return true
        }

        override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
            // used when areItemsTheSame(int, int) returns true for two items
            if (isHeader(oldPosition)) {
                return true
            }
            // Product rows always count as changed, so each one receives a change event carrying a
            // payload.
            return false
        }

        override fun getChangePayload(oldPosition: Int, newPosition: Int): Bundle? {
            // if you return not null, onBindViewHolder() will receive the Payload's we return here
            return if (isHeader(oldPosition)) {
                null
            } else {
                val bundle = Bundle()
                // The models were already updated before the diff ran, so reading by old position
                // gives the new value: after checking all, every product row's bundle holds true.
                val item = viewModelForPosition(oldPosition)
                val isSelected = when {
                    item != null && item.regularsItem != null -> item.regularsItem.isSelected
                    else -> false
                }
                bundle.putBoolean(CHECKBOX_KEY, isSelected)
                bundle
            }
        }
    }

    /**
     * Maps an item's hashCode to its index among products only, with headers skipped. Items with
     * equal hash codes share one entry, and the later one wins.
     */
    private val itemPositionMap = HashMap<Int, Int>(0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_PRODUCT -> {
                // Both this adapter (as check listener) and its coupon handler are wired into the
                // holder, which routes row events to onItemChecked and onCouponExpandCollapse.
                val holder = CheckBoxViewHolder.Builder(taltelinContext, parent, this)
                    .withItemActionListener(actionListener)
                    .withItemPressListener(pressListener)
                    .withMostRelevantCouponActionListener(this)
                    .withFulfillmentUnAvailabilityMessage(false)
                    .withSubcomLimitListener(subcomLimitListener)
                    .fromRepurchaseRegulars()
                    .create()
                val binding = CheckboxProductViewholderRowBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                val itemCheckbox = binding.itemCheckbox
                itemCheckbox.visibility = View.VISIBLE
                holder
            }

            // The header holder hides its second text line and its divider when it is created.
            HEADER_VIEW_TYPE -> CategoryHeader(
                parent.inflate(
                    R.layout.one_line_list_header,
                    false
                )
            )

            else -> throw IllegalArgumentException()
        }
    }

    fun updateView(item: RegularsProductItem) {
        items.add(item)
        // first() throws on an empty list, so a non-null categoryList must contain at least one
        // entry.
        val categoryName = item.product.categoryList?.first()?.categoryName

        // If there is no category name, the counter stays at 0. The item then joins items but no
        // section, yet position 0 is still notified.
        var headerSectionCounter = 0
        categoryName?.let { categoryNameTxt ->
            if (!productMap.containsKey(categoryNameTxt)) {
                sections.add(categoryNameTxt)
                productMap[categoryNameTxt] = mutableListOf()
            }
            productMap[categoryNameTxt]?.run {
                add(item)
            }

            // Adds one header plus the product count for each section up to and including this
            // item's category, then stops. With A holding 2 and B holding 3 (after the add),
            // adding to B gives 1+2+1+3 = 7, and the new row's position 6 goes to notifyItemInserted.
            run breaking@{
                sections.forEach { catName ->
                    headerSectionCounter++
                    headerSectionCounter += productMap[catName]!!.size
                    if (categoryNameTxt == catName) {
                        return@breaking
                    }
                }
            }
            // Turns the running row count into the zero-based index of the item just appended to
            // its section.
            headerSectionCounter--
        }
        generateItemPositionMap()
        notifyItemInserted(headerSectionCounter)
    }

    /**
     * Set adapter items, update sections and map and notify
     */
    fun setAdapterItems(items: MutableList<RegularsProductItem>) {
        // The passed list is adopted by reference, not copied, so later updateView and
        // deleteItemFromList calls add to and remove from the caller's list.
        hasCountDecreased = this.items.size < items.size
        this.items = items
        // Sections and map are rebuilt from scratch, so section order follows the first appearance
        // of each category in the new list.
        sections = mutableListOf()
        productMap = mutableMapOf()

        items.forEach {
            it.product.categoryList?.first()?.categoryName?.let { categoryName ->
                if (!productMap.containsKey(categoryName)) {
                    sections.add(categoryName)
                    productMap[categoryName] = mutableListOf()
                }
                productMap[categoryName]?.run {
                    add(it)
                }
            }
        }
        generateItemPositionMap()
        // The grouping may differ completely from before, so the whole list is refreshed instead
        // of sending finer-grained notifications.
        notifyDataSetChanged()
    }

    override fun getSectionCount(): Int {
        return sections.size
    }

    override fun getItemCount(section: Int): Int {
        // Returns 0 when the section's category has no entry in productMap.
        return productMap[sections[section]]?.size ?: 0
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, section: Int) {
        val categoryName = sections[section]
        (holder as RepurchaseRegularsAdapter.CategoryHeader).run {
            headerText1.text = categoryName
            // The second header line is hidden again on every bind, as well as when the holder is
            // created.
            headerText2.visibility = View.GONE
            itemView.contentDescription =
                String.format(
                    holder.itemView.context.getString(
                        R.string.cart_category_header_content_description
                    ),
                    categoryName
                )
        }
    }

    /**
     * Converts an adapter position into a section index and an offset within it, then looks the
     * product up through sections and productMap. Header positions are screened out with isHeader
     * before this is called from the diff callback.
     */
    fun viewModelForPosition(position: Int): RegularsProductItem? {
        val sectionPositions = getSectionIndexAndRelativePosition(position)
        val headerPosition = sectionPositions[0]
        val relativePosition = sectionPositions[1]
        val sectionCategory = sections[headerPosition]
        val productItems = productMap[sectionCategory]
        return productItems?.get(relativePosition)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ) {
        val checkBoxViewHolder = holder as CheckBoxViewHolder
        val category = sections[section]
        val regularsProductItem = productMap[category]?.get(relativePosition)
        regularsProductItem?.let {
            // Falls back to the default modality when the user has no active one, so the view
            // model is always built for some modality.
            val modalityType =
                userModalityManager.activeModality?.modalityType
                    ?: ModalityType.defaultModalityType
            val product = regularsProductItem.product
            checkBoxViewHolder.bindItem(
                product,
                regularsProductItem.getProductViewModel(modalityType),
                productCardCouponExpandHelper.isExpanded(product.upc),
                regularsProductItem.regularsItem.isSelected
            )
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int,
        payloads: List<Any>?
    ) {
        val checkBoxViewHolder = holder as CheckBoxViewHolder
        // Only the first payload is read, and it must be a Bundle built by getChangePayload. Only
        // the checkbox is rebound, so the rest of the row keeps its current views.
        val isSelected = payloads?.get(0)?.let {
            (it as Bundle).get(CHECKBOX_KEY)
        } as Boolean
        checkBoxViewHolder.bindCheckbox(isSelected)
    }

    /**
     * Generate a map of consecutive item positions based on the product item hash-code.
     */
    private fun generateItemPositionMap() {
        itemPositionMap.clear()
        var currentIndex = 0
        // productMap is created with mutableMapOf, which keeps insertion order, so keys run in the
        // same order as sections. For example, with A holding 2 products and B holding 3, A's
        // items get 0 and 1 and B's get 2, 3 and 4.
        productMap.keys.forEach { category ->
            productMap[category]?.forEach {
                itemPositionMap[it.hashCode()] = currentIndex++
            }
        }
    }

    /**
     * Given the [adapterPosition], returns the position of the product item (excluding header positions)
     */
    override fun getItemPositionExcludingHeaders(adapterPosition: Int): Int {
        val indexFromMap = itemPositionMap[viewModelForPosition(adapterPosition)?.hashCode()]
        if (indexFromMap != null) {
            return indexFromMap
        } else {
            // No known position for this item
            return -2
        }
    }

    override fun onCouponAnalyticsAction(position: Int, action: ProductCouponAnalyticAction) {
        // Forwards coupon analytics unchanged; position is the adapter position, including header
        // rows.
        listener.onCouponAnalyticsAction(position, action)
    }

    /**
     * Item is checked/unchecked in recycler view.
     * Update the selected/unselected value in items.
     */
    override fun onItemChecked(position: Int, checked: Boolean) {
        viewModelForPosition(position)?.apply {
            regularsItem?.apply {
                // Only the model and the one row are updated here; the listener is told
                // afterwards, whether or not a model was found.
                this.isSelected = checked
                notifyItemChanged(position)
            }
        }
        listener.onItemChecked(position, checked)
    }

    /**
     * Handles the situation when a coupon is expanded/collapsed.
     * Updates the expanded/collapsed behavior of coupons.
     */
    override fun onCouponExpandCollapse(position: Int) {
        viewModelForPosition(position)?.product?.run {
            // Toggles the expanded state for this UPC, so every product sharing the UPC shares
            // that state.
            productCardCouponExpandHelper.handleExpandCollapse(this.upc)
            notifyItemChanged(position)
        }
    }

    fun itemCountIncrease(position: Int) {
        viewModelForPosition(position)?.apply {
            regularsItem?.apply {
                // Only the stored quantity is changed; the row is rebound to show it.
                this.quantityOnCollection++
                notifyItemChanged(position)
            }
        }
    }

    fun setAllRepurchaseRegularsChecked(isChecked: Boolean) {
        // Only items that belong to a section are changed; items without a category keep their
        // flag.
        productMap.values.flatten().forEach {
            it.regularsItem.isSelected = isChecked
        }
        val diffResult: DiffUtil.DiffResult = DiffUtil.calculateDiff(mDiffCallback)
        // With the callback above, this sends a change event with a selection payload for every
        // product row and leaves headers untouched.
        diffResult.dispatchUpdatesTo(this)
    }

    fun itemCountDecrease(position: Int) {
        viewModelForPosition(position)?.apply {
            regularsItem?.apply {
                this.quantityOnCollection--
                if (this.quantityOnCollection > 0) {
                    notifyItemChanged(position)
                } else {
                    deleteItemFromList(position)
                }
            }
        }
    }

    /**
     * For item removal,
     * get category using sectionIndex.
     * using section index and sectionItem index, find item from map and remove it.
     */
    fun deleteItemFromList(position: Int) {
        val indexAndRelativePosition = getSectionIndexAndRelativePosition(position)

        val categoryName = sections[indexAndRelativePosition[0]]
        val listOfProductsInCategory = productMap[categoryName]
        // The removed object is also taken out of items, where the first element equal to it is
        // deleted.
        val removedItem = listOfProductsInCategory?.removeAt(indexAndRelativePosition[1])
        removedItem?.let { items.remove(it) }
        // An emptied section loses both its header and its last row and shifts later positions, so
        // the whole list is refreshed. Otherwise only the one row is removed.
        if (listOfProductsInCategory.isNullOrEmpty()) {
            productMap.remove(categoryName)
            sections.removeAt(indexAndRelativePosition[0])
            generateItemPositionMap()
            notifyDataSetChanged()
        } else {
            generateItemPositionMap()
            notifyItemRemoved(position)
        }
        // Fires only when items is empty, which also requires that no uncategorized items are
        // left.
        if (items.isEmpty()) {
            listener.onEmptyView()
        }
    }

    /**
     * Decoration is shown for every view type.
     */
    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean {
        // Every row, header or product, gets the padded divider.
        return true
    }

    /**
     * Returns (as per implementation) same view type for item ([ITEM_VIEW_TYPE_PRODUCT]) under each group.
     */
    override fun getItemViewType(section: Int, relativePosition: Int, absolutePosition: Int): Int {
        return ITEM_VIEW_TYPE_PRODUCT
    }

    override fun getHeaderViewType(section: Int): Int {
        return HEADER_VIEW_TYPE
    }

    class CategoryHeader(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headerText1: TextView = itemView.findViewById(com.owensmarket.mobile.R.id.headerView)
        val headerText2: TextView = itemView.findViewById(R.id.instructionView)
        val viewDivider: View = itemView.findViewById(R.id.viewDivider)

        init {
            // The second text line and the divider are hidden once, when the holder is created;
            // onBindHeaderViewHolder hides the second line again on every bind.
            headerText2.visibility = View.GONE
            viewDivider.visibility = View.GONE
        }
    }

    /**
     * Callbacks to the screen that owns the adapter; the positions passed through are adapter
     * positions that include header rows.
     */
    interface Listener {
        fun onCouponAnalyticsAction(position: Int, action: ProductCouponAnalyticAction)
        fun onItemChecked(adapterPos: Int, isSelected: Boolean)
        fun setSelectionVisibility(regularsProductItems: List<RegularsProductItem>)
        fun onEmptyView()
    }
}
