/*
 * Drives the coupon filter sheet as one list: the sort header at position 0, the visible filter
 * rows, then a toggle row at the end. bind supplies the flat filter collection that the other
 * methods read, so it must run before any toggle, check or select-all call. Each change snapshots
 * the current rows into oldVisibleData and rebuilds newVisibleData from the flat collection,
 * storing the row count in size. It then runs DiffUtil between the two lists. Diff positions are
 * shifted past the header, and the toggle row follows because itemCount is derived from size.
 */
package com.taltelin.mobile.digitalcoupons.refinement.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.home.search.filter.adapter.FilterItemToggleListener
import com.taltelin.mobile.home.search.filter.model.FilterCategory
import com.taltelin.mobile.home.search.filter.model.FilterCategoryCollection
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.ui.extensions.inflate
import java.util.LinkedList

/**
 * The RecyclerView adapter meant for displaying the header, categories, subcategories and toggle row in that order.
 */
public class CouponFilterAdapter(
    public val context: Context,
    private val filterAndSortListener: CouponFilterAndSortListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    FilterItemToggleListener,
    CouponFilterSelectAllRowViewHolder.SelectAllListener {

    /**
     * Set only in bind, so reading it earlier, through check, changeSelectionState or a select-all
     * row, throws UninitializedPropertyAccessException.
     */
    private lateinit var flatFilterCategoryCollection: FilterCategoryCollection

    /**
     * The department whose children are shown; null when none is expanded, and flipped by toggle.
     */
    private var currentlyExpandedCategory: FilterCategory? = null
    /**
     * Starts true and is compared in setClicklistFilterToggleValue, so the toggle row is only
     * redrawn when the state really changes.
     */
    private var clickListFilterToggleChecked: Boolean = true
    /**
     * Sort option shown in the header; it is also updated by the header's own listener, so a later
     * bind with the same value does not redraw the header.
     */
    private var selectedOption: Int = 0

    /**
     * newVisibleData holds the rows on screen and oldVisibleData the previous rows; the diff
     * callback compares them.
     */
    var newVisibleData: FilterCategoryCollection
    var oldVisibleData: FilterCategoryCollection

    var selectionText: String
    var clearSelectionText: String

    /**
     * Count of filter rows only, without the header and toggle row; getItemCount adds those two.
     */
    var size: Int

    init {
        // RecyclerView only allows stable ids to be switched on before observers are registered,
        // so it is set here at construction.
        this.setHasStableIds(true)
        newVisibleData = FilterCategoryCollection(LinkedList())
        oldVisibleData = FilterCategoryCollection(LinkedList())

        val selectAllFilterText = context.getString(R.string.filter_select_all)
        selectionText = selectAllFilterText
        clearSelectionText = context.getString(R.string.filter_clear_all)

        // Builds from an empty collection, so the first layout holds just the header, any rows the
        // two texts alone produce, and the toggle.
        size = newVisibleData.addVisibleItems(FilterCategoryCollection(), selectAllFilterText, clearSelectionText)
    }

    private val mDiffCallback = object : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldVisibleData.size()
        override fun getNewListSize(): Int = newVisibleData.size()

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Identity is judged by hashCode, the same value getItemId returns, so diff identity
            // and stable ids agree.
            return oldVisibleData[oldItemPosition].hashCode() == newVisibleData[newItemPosition].hashCode()
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return newVisibleData[newItemPosition] == oldVisibleData[oldItemPosition]
        }
    }

    /**
     * Main method to bind the entire dataset provided with the current state
     * This also execute a diff check to avoid unnecessary updates to the
     * existing but unnecessary rows in the current, visible dataset.
     * @param sortOption the selected sort option.
     * @param filterItems [FilterCategoryCollection] denoting the dataset to be bound.
     * @param expandedCategoryId a [String] denoting the [FilterCategory.id] of the currently
     * expanded category.
     * @param clickListFilterToggle the checked state of the toggle row.
     */
    public fun bind(
        sortOption: Int,
        filterItems: FilterCategoryCollection,
        expandedCategoryId: String,
        clickListFilterToggle: Boolean
    ) {
        // toMutableList makes a new list but shares the row objects, so later changes to a row's
        // own fields show in both snapshots.
        oldVisibleData = FilterCategoryCollection(newVisibleData.filterCategories.toMutableList())

        flatFilterCategoryCollection = filterItems
        currentlyExpandedCategory = flatFilterCategoryCollection.getById(expandedCategoryId)

        // Rows are diffed before the header check, so the header and toggle notifications refer to
        // positions in the updated list.
        notifyViewChange()
        val didSortOptionChange = selectedOption != sortOption
        selectedOption = sortOption
        // Example: selectedOption 0 and sortOption 2 give notifyItemChanged(0); binding 2 again
        // changes nothing.
        if (didSortOptionChange) {
            notifyItemChanged(HEADER_ROW)
        }
        setClicklistFilterToggleValue(clickListFilterToggle)
    }

    /**
     * DiffUtil reports indices in filter-collection terms; each is shifted by HEADER_COUNT, so
     * onInserted(3, 2) becomes notifyItemRangeInserted(4, 2).
     */
    private fun notifyWithDiff() {
        val result = DiffUtil.calculateDiff(mDiffCallback)
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                notifyItemRangeChanged(getPositionInAdapter(position), count)
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                notifyItemMoved(
                    getPositionInAdapter(fromPosition),
                    getPositionInAdapter(toPosition)
                )
            }

            override fun onInserted(position: Int, count: Int) {
                notifyItemRangeInserted(getPositionInAdapter(position), count)
            }

            override fun onRemoved(position: Int, count: Int) {
                notifyItemRangeRemoved(getPositionInAdapter(position), count)
            }
        })
    }

    /**
     * The SHIP row gets a different layout from the other three modality rows. Parent, child and
     * select-all rows receive this adapter as their listener, and every unmatched type, CHILD_ROW
     * included, becomes a child row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            HEADER_ROW -> CouponFilterHeaderViewHolder(
                inflater.inflate(
                    R.layout.coupon_filter_category_item_header,
                    parent,
                    false
                )
            )
            PARENT_ROW -> CouponFilterParentRowViewHolder(
                inflater.inflate(
                    R.layout.coupon_filter_category_item_parent_level,
                    parent,
                    false
                ),
                this
            )
            TOGGLE_ROW -> ToggleViewHolder(
                inflater.inflate(R.layout.coupon_toggle_row, parent, false)
            )
            VIEW_TYPE_IN_STORE -> ModalityViewHolder.InStoreModalityViewHolder(
                parent.inflate(R.layout.coupon_filter_ways_to_shop_item)
            )
            VIEW_TYPE_PICKUP -> ModalityViewHolder.PickupModalityViewHolder(
                parent.inflate(R.layout.coupon_filter_ways_to_shop_item)
            )
            VIEW_TYPE_DELIVERY -> ModalityViewHolder.DeliveryModalityViewHolder(
                parent.inflate(R.layout.coupon_filter_ways_to_shop_item)
            )
            VIEW_TYPE_SHIP -> ModalityViewHolder.ShipModalityViewHolder(
                parent.inflate(R.layout.coupon_filter_ways_to_shop_item_disabled)
            )
            PARENT_SELECT_ALL_ROW -> CouponFilterSelectAllRowViewHolder(
                inflater.inflate(R.layout.coupon_filter_category_item_select_all, parent, false),
                this
            )
            else -> CouponFilterChildRowViewHolder(
                inflater.inflate(
                    R.layout.coupon_filter_category_item_child_level,
                    parent,
                    false
                ),
                this
            )
        }
    }

    /**
     * Order matters: the header and last-position checks come before any item lookup. isSelectAll
     * wins over isDepartment, and a null item falls through to CHILD_ROW. Example: size 3 gives
     * header at 0, items 0–2 at positions 1–3, and the toggle at 4.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == HEADER_ROW -> HEADER_ROW
            isLast(position) -> TOGGLE_ROW
            else -> {
                val flatFilterCategory =
                    newVisibleData.getItem(getPositionInFilterCollection(position))
                return when {
                    flatFilterCategory?.isSelectAll == true -> PARENT_SELECT_ALL_ROW
                    flatFilterCategory?.isDepartment == true -> PARENT_ROW
                    flatFilterCategory?.id == ModalityType.IN_STORE.name -> VIEW_TYPE_IN_STORE
                    flatFilterCategory?.id == ModalityType.PICKUP.name -> VIEW_TYPE_PICKUP
                    flatFilterCategory?.id == ModalityType.DELIVERY.name -> VIEW_TYPE_DELIVERY
                    flatFilterCategory?.id == ModalityType.SHIP.name -> VIEW_TYPE_SHIP
                    else -> CHILD_ROW
                }
            }
        }
    }

    private fun isLast(position: Int): Boolean {
        return lastPosition == position
    }

    private fun setClicklistFilterToggleValue(clickListFilterToggle: Boolean) {
        if (clickListFilterToggleChecked != clickListFilterToggle) {
            clickListFilterToggleChecked = clickListFilterToggle
            notifyItemChanged(lastPosition)
        }
    }

    /**
     * Equals size + 1, because itemCount is size plus the header and toggle rows.
     */
    private val lastPosition: Int
        get() = itemCount - 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ToggleViewHolder) {
            // The listener is removed before isChecked is set, so restoring a recycled switch does
            // not report a toggle to filterAndSortListener.
            holder.toggleSwitch.setOnCheckedChangeListener(null)
            holder.toggleSwitch.isChecked = clickListFilterToggleChecked

            holder.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                filterAndSortListener.onClickListFilterToggle(isChecked)
                // Only the field is updated, without a notify, since the switch already shows the
                // new state.
                clickListFilterToggleChecked = isChecked
            }
        }
        if (position == HEADER_ROW && holder is CouponFilterHeaderViewHolder) {
            holder.bind(
                selectedOption,
                object : CouponSortAdapter.CouponSortOptionChangeListener {
                    // Recording the choice keeps bind's sort comparison in step with what the
                    // header displays.
                    override fun onSortOptionChanged(item: Int) {
                        selectedOption = item
                        filterAndSortListener.onCouponSortItemClick(item)
                    }
                }
            )
        }
        if (holder is ModalityViewHolder) {
            newVisibleData.getItem(getPositionInFilterCollection(position))?.let {
                holder.bind(
                    it
                ) {
                    // Whenever changes to the state occur, pass the position
                    // along with the currently updated state for later change
                    // detection.
                    check(holder.adapterPosition, it)
                }
            }
        } else {
            // Header and toggle holders match none of the branches below and get no row data.
            newVisibleData.getItem(getPositionInFilterCollection(position))?.let {
                when {
                    holder is CouponFilterParentRowViewHolder -> holder.setData(it)
                    holder is CouponFilterChildRowViewHolder -> holder.setData(it)
                    holder is CouponFilterSelectAllRowViewHolder -> {
                        holder.setData(it, flatFilterCategoryCollection)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return 1 + size + 1 // 1 for the header view and 1 for the toggle row
    }

    /**
     * Only department rows react. Tapping the expanded department clears
     * currentlyExpandedCategory, and tapping another one makes it the new expanded category.
     * onExpand receives the id and the isExpanded value set by
     * expandAndAutoCollapsePreviousCategories.
     */
    override fun toggle(adapterPosition: Int) {
        // Add the current state by copying to the older items
        val prevExpandedCategory = currentlyExpandedCategory
        oldVisibleData = FilterCategoryCollection(newVisibleData.filterCategories.toMutableList())

        newVisibleData.getItem(getPositionInFilterCollection(adapterPosition))?.let {
            if (it.isDepartment) {
                it.expandAndAutoCollapsePreviousCategories(currentlyExpandedCategory)
                it.id?.let { id ->
                    filterAndSortListener.onExpand(id, it.isExpanded)
                }
                // If the expanded category hasn't changed - pass null
                currentlyExpandedCategory = if (currentlyExpandedCategory == it) null else it

                // If the expanded category has changed, collapse the older category
                newVisibleData.getPosition(prevExpandedCategory).let { previousPosition ->
                    if (previousPosition != -1) {
                        // The previous category's position is looked up before the rows are
                        // rebuilt, so it matches the list RecyclerView currently holds; -1 means
                        // it was not visible and nothing is redrawn.
                        notifyItemChanged(getPositionInAdapter(previousPosition))
                    }
                }
                notifyViewChange()
            }
        }
    }

    override fun check(adapterPosition: Int, isChecked: Boolean) {
        // Rebuilds the old snapshot from the flat collection while the clicked item still has its
        // previous checked value, giving the diff a before-state to compare with.
        oldVisibleData.addVisibleItems(
            flatFilterCategoryCollection,
            selectionText,
            clearSelectionText
        )
        newVisibleData.getItem(getPositionInFilterCollection(adapterPosition))
            ?.let { clickedItem ->
                filterAndSortListener.onSelect(clickedItem, isChecked)
                clickedItem.checked = isChecked
                notifyViewChange()
            }
    }

    /**
     * Used to change the checked state of the group. This is used by SelectAll rows.
     * @param toState a [Boolean] to change states to. false being unselected
     * and true being selected.
     * @param forGroup a [String] identifying the parent to which the select all
     * operation was performed
     */
    override fun changeSelectionState(toState: Boolean, forGroup: String) {
        oldVisibleData.addVisibleItems(
            flatFilterCategoryCollection,
            selectionText,
            clearSelectionText
        )
        // Checked states are changed in the flat collection with filterAndSortListener passed in.
        // After the diff, notifyDataSetChanged also redraws every row, including the select-all
        // rows.
        flatFilterCategoryCollection.changeCheckedStateTo(toState, forGroup, filterAndSortListener)
        notifyViewChange()
        notifyDataSetChanged()
    }

    /**
     * Recomputes the visible items of [newVisibleData] from the raw
     * FilterCategoryCollection, stores their count in [size] and
     * dispatches the diff against [oldVisibleData].
     */
    private fun notifyViewChange() {
        size = newVisibleData.addVisibleItems(
            flatFilterCategoryCollection,
            selectionText,
            clearSelectionText
        )
        notifyWithDiff()
    }

    /**
     * The header always has id 0 and filter rows use their hashCode; any position whose lookup
     * yields null gets -1.
     */
    override fun getItemId(position: Int): Long = when (position) {
        HEADER_ROW -> 0
        else -> newVisibleData.getItem(getPositionInFilterCollection(position))?.hashCode()?.toLong()
            ?: -1
    }

    /**
     * Example: collection index 0 maps to adapter position 1, and getPositionInFilterCollection
     * reverses it.
     */
    private fun getPositionInAdapter(position: Int): Int {
        return position + HEADER_COUNT
    }

    private fun getPositionInFilterCollection(adapterPosition: Int): Int {
        return adapterPosition - HEADER_COUNT
    }

    public companion object {
        public const val HEADER_COUNT: Int = 1

        public const val TOGGLE_ROW_COUNT: Int = 1

        /**
         * HEADER_ROW serves as both the header's view type and its fixed adapter position.
         */
        public const val HEADER_ROW: Int = 0

        public const val PARENT_ROW: Int = 1

        public const val CHILD_ROW: Int = 2

        public const val TOGGLE_ROW: Int = 3

        public const val PARENT_SELECT_ALL_ROW: Int = 4
        private const val VIEW_TYPE_IN_STORE = 5
        private const val VIEW_TYPE_PICKUP = 6
        private const val VIEW_TYPE_DELIVERY = 7
        private const val VIEW_TYPE_SHIP = 8
    }
}
