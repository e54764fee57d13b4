/*
 * Drives a sectioned grid of weekly-ad content. Five fixed sections (carousel pager, search zero
 * state, loading, spacer, search results) come before one section per category in mappedItems, so
 * category sections are looked up with an offset of HEADER_SECTION_COUNT. Each fixed section's
 * item count in getItemCount(section) depends on searchOpen, showLoading, noResults and
 * isFilteredByTerm: 0 means header only and -1 means hidden. setItems replaces the data and clears
 * loading. Bind calls hand item rows to WeeklyAdItemViewHolder with this adapter as handler, and
 * carousel callbacks are forwarded to the listener only while weeklyAdItemForProductCarouselScope
 * is set.
 */
package com.taltelin.mobile.circular.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.circular.model.ExpandedSectionInformation
import com.taltelin.mobile.circular.model.WeeklyAdAdapterSection
import com.taltelin.mobile.circular.view.adapter.holder.WeeklyAdItemViewHolder
import com.taltelin.mobile.circular.view.adapter.holder.WeeklyAdItemViewHolder.WeeklyAdItemHandler
import com.taltelin.mobile.circular.view.adapter.holder.WeeklyAdLoadingViewHolder
import com.taltelin.mobile.circular.view.adapter.holder.WeeklyAdPagerInfoViewHolder
import com.taltelin.mobile.circular.view.adapter.holder.WeeklyAdPagerViewHolder
import com.taltelin.mobile.circular.view.adapter.holder.WeeklyAdSearchResultsViewHolder
import com.taltelin.mobile.circular.view.adapter.holder.WeeklyAdSectionHeaderViewHolder
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.recyclerview.SectionedRecyclerViewAdapter
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.weeklyads.entity.WeeklyAd
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

import kotlin.math.abs
import kotlin.properties.Delegates

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WeeklyAdRecyclerAdapter(
    private val userModalityManager: UserModalityManager,
    private val carouselAdapter: WeeklyAdCircularsAdapter,
    private val listener: WeeklyAdItemActionListener,
    private val isCartEnabled: Boolean,
    isAuthenticated: Boolean,
    private val isShipSelected: Boolean,
    private val scope: CoroutineScope,
    private val spanCount: Int
) : SectionedRecyclerViewAdapter<ViewHolder>(),
    WeeklyAdItemHandler,
    ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {

    /**
     * Last known carousel page. The pager's page-change listener writes it and each pager header
     * bind restores it, so the page survives rebinding.
     */
    private var carouselPosition: Int = 0

    /**
     *  Set when a new [WeeklyAd] is shown; the next [setItems] call then notifies a removed range
     *  when the rows shrink, instead of a full data set change.
     */
    private var isNewWeeklyAd = true
    /**
     * Categories whose item rows are collapsed. It is read by getItemCount(section) and
     * getSumBefore, and changed only by header clicks.
     */
    private var collapsedCategoryIds = mutableSetOf<Long>()
    /**
     * Category sections in display order. Index i here is adapter section i +
     * HEADER_SECTION_COUNT.
     */
    private var mappedItems: List<WeeklyAdAdapterSection> = emptyList()
    /**
     * Together with noResults, decides which search header sections appear; both are written only
     * by setItems.
     */
    private var isFilteredByTerm = false
    private var noResults = false
    private var showErrorState = false
    private var showLoading = false

    var viewQualifyingProductsEnabled: Boolean = false
    /**
     * Rebinds everything only on a real change, since every item row receives the flag at bind
     * time.
     */
    var isAuthenticated = isAuthenticated
        set(value) {
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }
    var collapsibleSectionsEnabled: Boolean = COLLAPSIBLE_SECTIONS_ENABLED
    override var weeklyAdItemForProductCarouselScope: WeeklyAdItem? = null

    /**
     * Refreshes the pager-info row at PAGER_INFO_INDEX (1: the pager header is 0 and its single
     * item is 1) and arms the removed-range notification for the next setItems.
     */
    var currentWeeklyAd: WeeklyAd? = null
        set(value) {
            field = value
            notifyItemChanged(PAGER_INFO_INDEX)
            isNewWeeklyAd = true
        }

    /**
     * Setting false clears showLoading at once but does not notify; setItems, its caller, sends
     * the notification right after.
     */
    var isLoading: Boolean = true
        set(value) {
            field = value
            if (value) {
                // Only show the loading state if loading is still ongoing after a short delay
                scope.launch {
                    delay(100L)
                    if (isLoading) {
                        showLoading = true
                        notifyDataSetChanged()
                    }
                }
            } else {
                showLoading = false
            }
        }

    /**
     * Opening search drops any expanded qualifying-products row, then a full rebind lets every
     * section re-evaluate its searchOpen-dependent count.
     */
    var searchOpen: Boolean = false
        set(value) {
            field = value

            if (value) {
                currentlyExpandedQualifyingProductsInfo = null
            }

            notifyDataSetChanged()
        }

    /**
     * Notifies both the previously and the newly expanded positions, so the old row collapses and
     * the new one expands in a single assignment.
     */
    override var currentlyExpandedQualifyingProductsInfo: ExpandedSectionInformation? by Delegates.observable(
        null
    ) { _, oldValue, newValue ->
        oldValue?.let {
            notifyItemChanged(it.expandedAbsolutePosition)
        }
        newValue?.let {
            notifyItemChanged(it.expandedAbsolutePosition)
        }
    }

    val spanSizeLookup = object : SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val viewType = getItemViewType(position)
            // Headers and fixed rows take the full row; items take one span, so a span count of 2
            // puts two items per row.
            return if (
                viewType == SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER ||
                viewType == VIEW_TYPE_PAGER ||
                viewType == VIEW_TYPE_PAGER_INFO ||
                viewType == VIEW_TYPE_SEARCH_RESULTS ||
                viewType == VIEW_TYPE_ZERO_STATE ||
                viewType == VIEW_TYPE_LOADING ||
                viewType == VIEW_TYPE_SPACE
            ) {
                spanCount
            } else {
                ITEM_SPAN_COUNT
            }
        }
    }

    /**
     * Reported page follows searchOpen, so it changes as search opens or closes.
     */
    override val analyticsPageName: AnalyticsPageName
        get() = if (searchOpen) {
            AnalyticsPageName.Search.WeeklyAdSearch
        } else {
            AnalyticsPageName.WeeklyAd.WeeklyAdsDetails
        }

    /**
     * Stable ids come from getItemId(section, relativePosition, absolutePosition), which gives
     * fixed sections negative constants and category rows their category or item ids.
     */
    init {
        setHasStableIds(true)
        shouldShowHeadersForEmptySections(true)
    }

    /**
     * Returns null when no section has the category; otherwise the base adapter resolves the
     * header position of the offset section index.
     */
    fun getAdapterHeaderPositionOf(categoryId: Long): Int? {
        val sectionIndex = mappedItems.indexOfFirst { it.categoryId == categoryId }.takeIf { it != -1 }
        return sectionIndex?.let { getSectionHeaderPosition(it + HEADER_SECTION_COUNT) }
    }

    /**
     * Without notifyCarouselUpdate the new index is only stored and takes effect on the next pager
     * bind. With it, the carousel adapter is reset and adapter position 0, the pager header while
     * search is closed, is rebound.
     */
    fun scrollCarouselToIndex(index: Int = 0, notifyCarouselUpdate: Boolean = false) {
        carouselPosition = index
        if (notifyCarouselUpdate) {
            carouselAdapter.resetPosition()
            notifyItemChanged(PAGER_SECTION_INDEX)
        }
    }

    /**
     * A null list sets showErrorState and leaves noResults false. An empty list makes noResults
     * true, because all over no sections is true.
     */
    fun setItems(
        items: List<WeeklyAdAdapterSection>?,
        notify: Boolean = true,
        finishLoading: Boolean = true,
        isFilteredByTerm: Boolean = false
    ) {
        // Captured before mappedItems changes so the shrink can be measured against the new count.
        val oldCount = itemCount
        mappedItems = items ?: emptyList()
        // Clearing the expansion also notifies the old expanded position through the observable
        // delegate.
        currentlyExpandedQualifyingProductsInfo = null
        if (finishLoading) {
            isLoading = false
        }
        if (notify) {
            if (isNewWeeklyAd) {
                // Example: 10 rows before and 4 after gives 6, so 6 rows are reported removed
                // starting at position LOADING_SECTION_INDEX (2). A growth or equal count falls
                // back to a full change.
                val difference = oldCount - itemCount
                if (difference > 0) {
                    notifyItemRangeRemoved(LOADING_SECTION_INDEX, abs(difference))
                } else {
                    notifyDataSetChanged()
                }
                isNewWeeklyAd = false
            } else {
                notifyDataSetChanged()
            }
        }
        this.isFilteredByTerm = isFilteredByTerm
        showErrorState = items == null
        // A section counts as empty only by its item list, so all-empty categories still count as
        // no results.
        noResults = items?.all { it.items.isEmpty() } ?: false
    }

    /**
     * While the loading row is shown, category sections are left out entirely and only the five
     * fixed sections remain.
     */
    override fun getSectionCount(): Int {
        return (if (!showLoading) mappedItems.size else 0) + HEADER_SECTION_COUNT
    }

    /**
     * Each fixed section returns SHOW_HEADER_ONLY_COUNT (0) to show just its header row or
     * HIDE_SECTION_COUNT (-1) to drop it.
     */
    override fun getItemCount(section: Int): Int {
        return when (section) {
            // The pager section shows its header plus one pager-info item only while search is
            // closed.
            PAGER_SECTION_INDEX -> if (searchOpen.not()) PAGER_INFO_ITEM_COUNT else HIDE_SECTION_COUNT
            ZERO_STATE_SECTION_INDEX -> {
                // The zero-state row needs an open search, no results and no loading row.
                if (searchOpen && noResults && showLoading.not()) {
                    SHOW_HEADER_ONLY_COUNT
                } else {
                    HIDE_SECTION_COUNT
                }
            }
            LOADING_SECTION_INDEX -> {
                if (showLoading) {
                    SHOW_HEADER_ONLY_COUNT
                } else {
                    HIDE_SECTION_COUNT
                }
            }
            SPACE_SECTION_INDEX -> {
                if (searchOpen) {
                    SHOW_HEADER_ONLY_COUNT
                } else {
                    HIDE_SECTION_COUNT
                }
            }
            SEARCH_RESULTS_SECTION_INDEX -> {
                // The results header needs an open search filtered by a term that found something,
                // and no loading row.
                if (searchOpen && isFilteredByTerm && noResults.not() && showLoading.not()) {
                    SHOW_HEADER_ONLY_COUNT
                } else {
                    HIDE_SECTION_COUNT
                }
            }
            else -> {
                val section = mappedItems.getOrNull(section - HEADER_SECTION_COUNT)
                when {
                    section == null -> HIDE_SECTION_COUNT
                    // Collapsed is checked before emptiness, so a collapsed category keeps its
                    // header even with no items, while an empty expanded one is hidden.
                    section.categoryId in collapsedCategoryIds -> SHOW_HEADER_ONLY_COUNT
                    section.items.isEmpty() -> HIDE_SECTION_COUNT
                    else -> section.items.size
                }
            }
        }
    }

    /**
     * Fixed sections get their own header view types; category sections fall back to the base
     * header type.
     */
    override fun getHeaderViewType(section: Int): Int {
        return when (section) {
            PAGER_SECTION_INDEX -> VIEW_TYPE_PAGER
            ZERO_STATE_SECTION_INDEX -> VIEW_TYPE_ZERO_STATE
            LOADING_SECTION_INDEX -> VIEW_TYPE_LOADING
            SPACE_SECTION_INDEX -> VIEW_TYPE_SPACE
            SEARCH_RESULTS_SECTION_INDEX -> VIEW_TYPE_SEARCH_RESULTS
            else -> super.getHeaderViewType(section)
        }
    }

    /**
     * Only the pager section has a custom item type (pager info); category items use the base item
     * type.
     */
    override fun getItemViewType(section: Int, relativePosition: Int, absolutePosition: Int): Int {
        return when (section) {
            PAGER_SECTION_INDEX -> VIEW_TYPE_PAGER_INFO
            else -> super.getItemViewType(section, relativePosition, absolutePosition)
        }
    }

    /**
     * A relative position of -1 is the header row. Fixed rows use STATIC_SECTION_ID_MODIFIER plus
     * 1..6, giving -999..-994. Category headers use categoryId, item rows use circularItemId, and
     * anything unmatched gets -1.
     */
    override fun getItemId(section: Int, relativePosition: Int, absolutePosition: Int): Long {
        return when (section) {
            PAGER_SECTION_INDEX -> when (relativePosition) {
                -1 -> STATIC_SECTION_ID_MODIFIER + 1L
                0 -> STATIC_SECTION_ID_MODIFIER + 2L
                else -> -1L
            }
            ZERO_STATE_SECTION_INDEX -> STATIC_SECTION_ID_MODIFIER + 3L
            LOADING_SECTION_INDEX -> STATIC_SECTION_ID_MODIFIER + 4L
            SPACE_SECTION_INDEX -> STATIC_SECTION_ID_MODIFIER + 5L
            SEARCH_RESULTS_SECTION_INDEX -> STATIC_SECTION_ID_MODIFIER + 6L
            else -> {
                val section = mappedItems.getOrNull(section - HEADER_SECTION_COUNT)
                if (section != null) {
                    // The header (relative position -1) takes the category id; item rows use
                    // the item at relativePosition, or -1 when there is none.
                    return when (relativePosition) {
                        -1 -> section.categoryId
                        else -> {
                            val item = section.items.getOrNull(relativePosition)
                            item?.weeklyAdItem?.circularItemId ?: -1L
                        }
                    }
                }
                -1L
            }
        }
    }

    /**
     * Each view type maps to a holder constructor and its layout, inflated without attaching to
     * the parent. An unlisted type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val (vhInit, layoutId) = when (viewType) {
            VIEW_TYPE_PAGER_INFO -> Pair(::WeeklyAdPagerInfoViewHolder, R.layout.item_weekly_ad_pager_info)
            VIEW_TYPE_SEARCH_RESULTS -> Pair(::WeeklyAdSearchResultsViewHolder, R.layout.weekly_ad_search_results)
            VIEW_TYPE_ZERO_STATE -> Pair(::WeeklyAdSearchZeroStateHolder, R.layout.weekly_ad_search_zero_state)
            VIEW_TYPE_LOADING -> Pair(::WeeklyAdLoadingViewHolder, R.layout.view_holder_loading)
            VIEW_TYPE_SPACE -> Pair(::WeeklyAdSpacerHolder, R.layout.weekly_ad_spacer)
            VIEW_TYPE_PAGER -> Pair(::WeeklyAdPagerViewHolder, R.layout.item_weekly_ad_pager)
            SectionedRecyclerViewAdapter.VIEW_TYPE_HEADER -> Pair(::WeeklyAdSectionHeaderViewHolder, R.layout.item_weekly_ad_section_header)
            SectionedRecyclerViewAdapter.VIEW_TYPE_ITEM -> Pair(::WeeklyAdItemViewHolder, R.layout.item_weekly_ad_item)
            else -> throw IllegalStateException("Unsupported view type: $viewType")
        }
        return vhInit(inflater.inflate(layoutId, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: ViewHolder?, section: Int) {
        when (holder) {
            is WeeklyAdPagerViewHolder -> {
                // Checked before bind, so the listener is added only while the carousel has no
                // adapter yet, which avoids stacking listeners when the same holder is rebound.
                if (holder.carouselView.adapter == null) {
                    holder.carouselView.addOnPageChangeListener(carouselAdapter.PageChangeListener {
                        carouselPosition = it
                    })
                }
                holder.bind(carouselAdapter)
                // Restores the stored page after binding, because binding the adapter alone does
                // not select carouselPosition.
                holder.carouselView.setCurrentItem(carouselPosition)
            }

            is WeeklyAdLoadingViewHolder -> holder.bind()
            is WeeklyAdSearchResultsViewHolder -> holder.bind()
            is WeeklyAdSectionHeaderViewHolder -> {
                // During search, category headers are hidden; empty or missing categories are left
                // unbound.
                if (searchOpen) {
                    holder.hide()
                } else {
                    val weeklyAdSection = mappedItems.getOrNull(section - HEADER_SECTION_COUNT)
                    if (weeklyAdSection != null) {
                        val (categoryId, _, items) = weeklyAdSection
                        if (items.isNotEmpty()) {
                            holder.bind(weeklyAdSection)
                            if (collapsibleSectionsEnabled) {
                                holder.titleView.setOnClickListener {
                                    // The header position is looked up at click time, so it
                                    // reflects rows inserted or removed since bind. Example:
                                    // header at 7 with 3 items toggles rows 8 to 10.
                                    val firstItemPosition = getSectionHeaderPosition(section) + 1
                                    if (categoryId in collapsedCategoryIds) {
                                        collapsedCategoryIds.remove(categoryId)
                                        notifyItemRangeInserted(firstItemPosition, items.size)
                                    } else {
                                        collapsedCategoryIds.add(categoryId)
                                        notifyItemRangeRemoved(firstItemPosition, items.size)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder?,
        section: Int,
        relativePosition: Int,
        absolutePosition: Int
    ) {
        when (holder) {
            is WeeklyAdPagerInfoViewHolder -> currentWeeklyAd?.let { holder.bind(it) }
            is WeeklyAdItemViewHolder -> {
                // listPosition is a 1-based index across all visible category items. Example: a
                // first section of 3 expanded items and a second of 4 collapsed ones give
                // itemsBefore 3, so relative position 2 in the third section becomes 6.
                val itemsBefore = mappedItems.getSumBefore(section - HEADER_SECTION_COUNT)
                mappedItems.getOrNull(section - HEADER_SECTION_COUNT)?.let { weeklyAdSection ->
                    weeklyAdSection.items.getOrNull(relativePosition)?.let { itemWrapper ->
                        val (item, itemPosition) = itemWrapper
                        holder.bind(
                            userModalityManager = userModalityManager,
                            weeklyAdItem = item,
                            absolutePosition = absolutePosition,
                            listPosition = itemsBefore + relativePosition + 1,
                            section = section,
                            initialCount = itemPosition,
                            handler = this,
                            actionListener = listener,
                            viewQualifyingProductsEnabled = viewQualifyingProductsEnabled,
                            cartEnabled = isCartEnabled,
                            isAuthenticated = isAuthenticated,
                            isShipSelected = isShipSelected,
                            productCarouselListener = this
                        )
                    }
                }
            }
        }
    }

    /**
     * Without a scoped weekly-ad item the click is dropped, since the listener needs the item it
     * belongs to.
     */
    override fun onProductClick(position: Int, product: CartProduct, fromWaysToBuy: Boolean) {
        weeklyAdItemForProductCarouselScope?.let { item ->
            listener.onWeeklyAdItemQualifyingProductClicked(position, product, item, fromWaysToBuy)
        }
    }

    override fun onItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int
    ) {
        // Same rule as onProductClick: the action reaches the listener only with the scoped item
        // attached.
        weeklyAdItemForProductCarouselScope?.let {
            listener.onItemAction(position,
                product,
                itemAction,
                qty,
                it)
        }
    }

    /**
     * Collapsed categories add 0 so listPosition counts only visible rows; an index past the list
     * simply sums every section.
     */
    private fun List<WeeklyAdAdapterSection>.getSumBefore(index: Int): Int {
        var count = 0
        for (i in 0 until index) {
            getOrNull(i)?.let {
                count += if (it.categoryId in collapsedCategoryIds) {
                    0
                } else {
                    it.items.size
                }
            }
        }
        return count
    }

    /**
     * Callbacks for item rows and qualifying-product carousels. The adapter calls the last two
     * from its carousel callbacks, and the item holder receives the listener at bind.
     */
    interface WeeklyAdItemActionListener {
        fun onWeeklyAdItemClicked(
            absolutePosition: Int,
            section: Int,
            listPosition: Int,
            item: WeeklyAdItem
        )

        fun onWeeklyAdItemAddedToList(
            position: Int,
            section: Int,
            listPosition: Int,
            item: WeeklyAdItem,
            itemCount: Int
        )

        fun onItemAction(
            position: Int,
            product: CartProduct,
            itemAction: ItemAction,
            qty: Int,
            weeklyAdItem: WeeklyAdItem
        )

        fun onSignInTapped(position: Int)

        fun onWeeklyAdItemShowQualifyingProductsClicked(
            position: Int, item: WeeklyAdItem, callback: ((items: List<CartProduct>) -> Unit)?
        )

        fun onWeeklyAdItemQualifyingProductClicked(
            position: Int, cartProduct: CartProduct, weeklyAdItem: WeeklyAdItem, fromWaysToBuy: Boolean = false
        )
    }

    companion object {
        const val SPAN_COUNT_PHONE = 1
        const val SPAN_COUNT_TABLET = 2
        private const val ITEM_SPAN_COUNT = 1
        /**
         * Negative base so fixed-row ids stay apart from non-negative category and item ids.
         */
        private const val STATIC_SECTION_ID_MODIFIER: Long = -1000
        /**
         * Passed as a section's item count: 0 leaves only the header, and HIDE_SECTION_COUNT (-1)
         * removes the section.
         */
        private const val SHOW_HEADER_ONLY_COUNT = 0
        private const val HIDE_SECTION_COUNT = -1
        private const val COLLAPSIBLE_SECTIONS_ENABLED = false
        /**
         * Must equal the number of fixed section indexes (0 to 4); every mappedItems lookup
         * subtracts it.
         */
        private const val HEADER_SECTION_COUNT = 5
        private const val INDEX_FIRST = 0
        private const val VIEW_TYPE_PAGER = 1
        private const val VIEW_TYPE_PAGER_INFO = 2
        private const val VIEW_TYPE_ZERO_STATE = 3
        private const val VIEW_TYPE_LOADING = 4
        private const val VIEW_TYPE_SPACE = 5
        private const val VIEW_TYPE_SEARCH_RESULTS = 6
        private const val PAGER_SECTION_INDEX = 0
        private const val ZERO_STATE_SECTION_INDEX = 1
        private const val LOADING_SECTION_INDEX = 2
        private const val SPACE_SECTION_INDEX = 3
        private const val SEARCH_RESULTS_SECTION_INDEX = 4
        private const val PAGER_INFO_ITEM_COUNT = 1
        /**
         * Adapter position of the pager-info row: pager header at 0, its first item at 1.
         */
        private const val PAGER_INFO_INDEX = INDEX_FIRST + PAGER_INFO_ITEM_COUNT
    }
}
