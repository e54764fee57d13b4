/*
 * Feeds a RecyclerView from a single CouponList state, mixing eSpot cells, an optional
 * search-results header, coupon cards and a trailing loading row, or showing one status row for
 * loading, sign-in, loyalty-card, error and zero states. Assigning couponList redraws everything.
 * getItemCount, getItemId, getItemViewType and onBindViewHolder must agree on the same layout:
 * eSpot slots from displayEspotMap come first, then the header shifts coupon indexes by one. Any
 * change to one position calculation has to be mirrored in the others. Attaching the loading row
 * calls the listener to fetch the next page.
 */
package com.taltelin.mobile.coupon.list.view.adapter

import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.common.vh.CouponViewHolder
import com.taltelin.mobile.coupon.common.vh.QualifyingProductActionListener
import com.taltelin.mobile.coupon.common.vh.bind
import com.taltelin.mobile.coupon.common.vh.hide
import com.taltelin.mobile.coupon.common.view.ViewWithBaseCoupon
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.view.CouponCardView
import com.taltelin.mobile.coupon.list.view.viewholder.CouponZeroStateViewHolder
import com.taltelin.mobile.coupon.list.view.viewholder.LoadingViewHolder
import com.taltelin.mobile.coupon.list.view.viewholder.NoShopperCardViewHolder
import com.taltelin.mobile.coupon.list.view.viewholder.SearchResultsViewHolder
import com.taltelin.mobile.coupon.list.view.viewholder.UnauthenticatedViewHolder
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.espot.AbstractEspotAdapter
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotViewHolder
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.savings.common.view.viewholder.SavingsErrorViewHolder

/**
 * A Coupon List Adapter that:
 *  - Displays eSpot Data Cells anywhere in the List
 *  - Handles Zero State
 *  - Handles Search State with a Search Results Count Header
 *  - Displays a Loading View Holder when the next coupons are being loaded via "Load More"
 *  - Defines the Coupon Action Listener
 */
@Suppress("TooManyFunctions")
open class CouponEspotAdapter<ListenerType : CouponEspotAdapter.CouponActionListener>(
    actionListener: ListenerType,
    var qualifyingProductSupport: QualifyingProductSupport = QualifyingProductSupport.NotSupported,
    private val isSearchResultsHeaderDisabled: Boolean = false,
    private val isCashBack: Boolean = false
) : AbstractEspotAdapter<ListenerType>(actionListener) {

    /**
     * Fixed constants for the rows that are not coupons or eSpots.
     */
    companion object {

        /**
         * Each status row and the search header take exactly one slot.
         */
        private const val COUNT_LOADING = 1
        private const val COUNT_ZERO_STATE = 1
        private const val COUNT_SEARCH_HEADER = 1

        /**
         * Negative stable IDs for single-row states. Coupon and eSpot rows use string hash codes
         * instead.
         */
        private const val ID_LOADING = -1000L
        private const val ID_NO_COUPONS = -1001L
        private const val ID_NO_SHOPPER_CARD = -1002L
        private const val ID_UNAUTHENTICATED = -1003L
        private const val ID_SEARCH_HEADER = -1004L
        private const val ID_COUPONS_ERROR = -1005L

        /**
         * View types start at 100, so they stay apart from the eSpot view type 1 that
         * getItemViewType returns and super.onCreateViewHolder builds.
         */
        private const val VIEW_TYPE_LOADING = 100
        private const val VIEW_TYPE_COUPON = 101
        private const val VIEW_TYPE_NO_COUPONS = 102
        private const val VIEW_TYPE_NO_SHOPPER_CARD = 103
        private const val VIEW_TYPE_UNAUTHENTICATED = 104
        private const val VIEW_TYPE_SEARCH_HEADER = 105
        private const val VIEW_TYPE_COUPONS_ERROR = 106

        /**
         * When the search header is enabled, it sits at non-eSpot position 0, and coupon indexes
         * are content position minus one.
         */
        private const val INDEX_SEARCH_HEADER = 0
    }

    /**
     * Every assignment triggers a full notifyDataSetChanged, even when the new state equals the
     * old one, so callers should assign only on real changes.
     */
    var couponList: CouponList = CouponList.Loading
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * eSpots are suppressed while the list is empty or any filter is applied, so filtered results
     * show only coupons.
     */
    override val displayEspots: Boolean
        get() = !couponList.isEmpty() && !couponList.filtersApplied

    @Suppress("ComplexMethod")
    override fun getItemId(position: Int): Long {
        // The ID depends on the whole list state. Status states return one fixed ID whatever the
        // position, which matches their single-row count.
        return when (val currentList = couponList) {
            is CouponList.Loading -> ID_LOADING
            is CouponList.NoLoyaltyCard -> ID_NO_SHOPPER_CARD
            is CouponList.Unauthenticated -> ID_UNAUTHENTICATED
            is CouponList.Error -> ID_COUPONS_ERROR
            is CouponList.Content -> {
                // Get espot for the cell if there is one
                val displayEspot: Espot? = displayEspotMap[position]
                // An eSpot without an impressionId falls through to the coupon branch below.
                val espotKey = displayEspot?.impressionId

                // Otherwise, use coupon information
                val couponId = if (displayEspot != null && espotKey != null) {
                    // The eSpot ID is the impression ID's string hash widened to Long, so two
                    // eSpots sharing an impressionId would share an ID.
                    espotKey.hashCode().toLong()
                } else {
                    // The position of the coupon ignoring the position of eSpots
                    val couponPosition = position - displayEspotMap.sumBefore(position)

                    when {
                        // An empty Content list shows only the zero-state row.
                        currentList.isEmpty() -> ID_NO_COUPONS
                        currentList.isForSearch && couponPosition == INDEX_SEARCH_HEADER &&
                            !isSearchResultsHeaderDisabled -> ID_SEARCH_HEADER
                        else -> {
                            // Shifts past the header. Example: search with header, content
                            // position 3 gives coupon index 2.
                            val index = if (currentList.isForSearch && !isSearchResultsHeaderDisabled) {
                                couponPosition - 1
                            } else {
                                couponPosition
                            }

                            // An index past the end of coupons is the trailing load-more row, so
                            // it gets ID_LOADING.
                            currentList.coupons.getOrNull(index)?.coupon?.id?.hashCode()?.toLong() ?: ID_LOADING
                        }
                    }
                }

                couponId
            }
        }
    }

    @Suppress("ComplexMethod")
    override fun getItemCount(): Int {
        // Read once so every branch works on the same snapshot of the state.
        val currentList = couponList
        return when {
            // Initial loading and the zero state each show one row. Other status states reach the
            // else branch only if isEmpty() is false for them.
            currentList is CouponList.Loading -> COUNT_LOADING
            currentList.isEmpty() -> COUNT_ZERO_STATE
            else -> {
                // Starts from the coupon count, then adds the eSpots that fall before that many
                // slots.
                var count = currentList.size
                // Example: 10 coupons and eSpots at 2 and 5 give 12. A load-more row and a search
                // header would make it 14.
                count += getEspotsBefore(count)

                // add loading more if that's where we're at
                if (currentList.isLoadingMore) {
                    ++count
                }

                // Add one for search header if there is one
                if (currentList.isForSearch && !isSearchResultsHeaderDisabled) {
                    ++count
                }

                count
            }
        }
    }

    @Suppress("ComplexMethod")
    override fun getItemViewType(position: Int): Int {
        // Must return a type for each position counted by getItemCount, and it uses the same
        // header offset as getItemId.
        return when (val list = couponList) {
            is CouponList.Loading -> VIEW_TYPE_LOADING
            is CouponList.NoLoyaltyCard -> VIEW_TYPE_NO_SHOPPER_CARD
            is CouponList.Unauthenticated -> VIEW_TYPE_UNAUTHENTICATED
            is CouponList.Content -> {
                // Espot view takes precedence over other types
                val espot = displayEspotMap[position]
                // An eSpot at this position wins over any coupon or header. The type 1 goes to the
                // else branch of onCreateViewHolder.
                @Suppress("IfThenToElvis")
                if (espot != null) {
                    // eSpot view type
                    1
                } else {
                    // Translate espot positions to coupon positions
                    val couponPosition = getNonEspotItemPosition(position)

                    // Uses getNonEspotItemPosition here, while getItemId and onBindViewHolder
                    // subtract sumBefore. Both must map a position to the same content slot.
                    when {
                        list.isEmpty() -> VIEW_TYPE_NO_COUPONS
                        list.isForSearch && couponPosition == INDEX_SEARCH_HEADER && !isSearchResultsHeaderDisabled -> {
                            VIEW_TYPE_SEARCH_HEADER
                        }
                        else -> {
                            // Example: search with header and no eSpots, position 0 is the header
                            // and position 1 is coupon 0.
                            val index = if (list.isForSearch && !isSearchResultsHeaderDisabled) {
                                couponPosition - 1
                            } else {
                                couponPosition
                            }

                            // A position past the last coupon is the load-more row. Attaching it
                            // triggers onLoadMoreCoupons.
                            if (list.coupons.getOrNull(index) != null) VIEW_TYPE_COUPON else VIEW_TYPE_LOADING
                        }
                    }
                }
            }
            is CouponList.Error -> VIEW_TYPE_COUPONS_ERROR
        }
    }

    /**
     * The onCreate hooks below are open so subclasses can swap layouts or holder classes.
     * onBindViewHolder still matches on the base holder types.
     */
    protected open fun onCreateUnauthenticatedViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        UnauthenticatedViewHolder(parent.inflate(R.layout.coupon_unauthenticated, false))

    protected open fun onCreateNoShopperCardViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        NoShopperCardViewHolder(parent.inflate(R.layout.coupon_no_shopper_card, false))

    protected open fun onCreateCouponZeroStateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        CouponZeroStateViewHolder(parent.inflate(R.layout.coupon_zero_state, false))

    protected open fun onCreateLoadingViewHoler(parent: ViewGroup): RecyclerView.ViewHolder =
        LoadingViewHolder(parent.inflate(R.layout.view_holder_loading, false))

    protected open fun onCreateSearchResultsViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        SearchResultsViewHolder(parent.inflate(R.layout.coupon_search_results, false))

    /**
     * Converts density-independent pixels to pixels for the current display, cutting off the
     * fraction. Example: 8dp at density 2.0 gives 16px.
     */
    private fun Float.dpAsPx(context: Context) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        context.resources.displayMetrics
    ).toInt()

    /**
     * Builds the coupon card in code rather than inflating it, and gives it fixed dp margins and
     * padding.
     */
    protected open fun onCreateCouponViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = CouponCardView(parent.context)

        // The card is given its adapter before its layout params are set.
        view.setAdapter()
        // Margins of 8dp left and right and 4dp top and bottom. A MarginLayoutParams of this kind
        // is accepted by RecyclerView, which turns it into its own LayoutParams.
        view.layoutParams = ViewGroup.MarginLayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        ).also { it.setMargins(8.0f.dpAsPx(parent.context), 4.0f.dpAsPx(parent.context), 8.0f.dpAsPx(parent.context), 4.0f.dpAsPx(parent.context)) }

        // Sets a 1dp padding on all four sides.
        with(1.0f.dpAsPx(parent.context)) {
            view.setPadding(this, this, this, this)
        }

        // disable the clipping of children and padding
        view.clipChildren = false
        // Together with clipChildren, this lets the card's children draw into the padding and
        // beyond their own bounds.
        view.clipToPadding = false

        // onBindViewHolder casts this holder's couponView and the holder itself to
        // ViewWithBaseCoupon.
        return CouponViewHolder(view)
    }

    protected open fun onCreateCouponErrorViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        SavingsErrorViewHolder(parent.inflate(R.layout.coupon_refresh_error, false))

    /**
     * Types not listed here, including the eSpot type, are built by the base eSpot adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOADING -> onCreateLoadingViewHoler(parent)
            VIEW_TYPE_COUPON -> onCreateCouponViewHolder(parent)
            VIEW_TYPE_NO_COUPONS -> onCreateCouponZeroStateViewHolder(parent)
            VIEW_TYPE_NO_SHOPPER_CARD -> onCreateNoShopperCardViewHolder(parent)
            VIEW_TYPE_UNAUTHENTICATED -> onCreateUnauthenticatedViewHolder(parent)
            VIEW_TYPE_SEARCH_HEADER -> onCreateSearchResultsViewHolder(parent)
            VIEW_TYPE_COUPONS_ERROR -> onCreateCouponErrorViewHolder(parent)
            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    @Suppress("ComplexMethod", "NestedBlockDepth")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // eSpot holders are bound by position. If the map no longer has an eSpot at that slot, for
        // example after filters are applied, the holder is hidden.
        if (holder is EspotViewHolder) {
            // Show / hide e-Spot
            displayEspotMap[position]?.let { espot ->
                holder.bind(espot, position, actionListener)
            } ?: holder.hide()
        } else {
            // Handle everything else by the content beside the eSpots
            val contentPosition = position - displayEspotMap.sumBefore(position)

            when {
                holder is UnauthenticatedViewHolder -> {
                    // Status rows report their raw adapter position, converted to the analytics
                    // Position.
                    holder.bind(position.toZeroBasedPosition(), actionListener, isCashBack)
                }
                holder is CouponZeroStateViewHolder -> holder.bind(R.string.coupons_no_all_filter_results)
                holder is NoShopperCardViewHolder -> {
                    (couponList as? CouponList.NoLoyaltyCard)?.let { noLoyaltyCard ->
                        holder.bind(position.toZeroBasedPosition(), actionListener, noLoyaltyCard.loyaltyCardProgramName, isCashBack)
                    } ?: holder.hide()
                }
                holder is LoadingViewHolder -> holder.bind()
                holder is SearchResultsViewHolder -> holder.bind()
                // Passes the loading flag so the error row can show whether a refresh is already
                // running.
                holder is SavingsErrorViewHolder -> holder.bind(actionListener, couponList.isLoading)
                holder is CouponViewHolder<*> -> (couponList as? CouponList.Content)?.let { list ->
                    // Translate the position to an index without the search results header offset included
                    val index = if (list.isForSearch && !isSearchResultsHeaderDisabled)
                        contentPosition - 1 else contentPosition
                    // The reported position subtracts only the header, so analytics positions
                    // still count eSpot slots.
                    val paintedPosition = if (list.isForSearch && !isSearchResultsHeaderDisabled)
                        position - 1 else position

                    list.coupons.getOrNull(index)?.let { couponContainer ->
                        (holder.couponView as ViewWithBaseCoupon).apply {
                            bind(holder.itemView.context,
                                    actionListener,
                                    couponContainer.coupon,
                                    couponContainer.state,
                                    paintedPosition.toZeroBasedPosition(),
                                    couponContainer.forceLoading,
                                    couponContainer.rootContentDescription,
                                    couponContainer.feedbackMessage,
                                    couponContainer.feedbackPositive,
                                    qualifyingProductSupport is QualifyingProductSupport.NotSupported,
                                    qualifyingProductSupport.activeModalityType,
                                    couponContainer.qualifyingProductState,
                                    couponContainer.expansionState,
                                    couponContainer.legalCode)
                        }
                    } ?: (holder as ViewWithBaseCoupon).hide()
                } ?: (holder as ViewWithBaseCoupon).hide()
            }
        }
    }

    /**
     * Fires each time a loading row is attached, including the single row of the initial Loading
     * state. The listener must tolerate repeated calls for the same position.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        // Triggered when the loading view is shown
        if (holder is LoadingViewHolder) {
            // Uses layoutPosition, which is the row's current layout position when it is attached.
            actionListener.onLoadMoreCoupons(holder.layoutPosition)
        }
    }

    /**
     * Combines the eSpot, coupon, qualifying-product and error-retry callbacks into one listener.
     * Most members have empty default bodies, so implementers override only the ones they use.
     */
    interface CouponActionListener : AbstractEspotAdapter.EspotActionListener,
        com.taltelin.mobile.coupon.common.vh.CouponActionListener,
        QualifyingProductActionListener,
        SavingsErrorViewHolder.SavingsErrorActionListener {

        /**
         * The qualifying-product callbacks default to no-ops, so screens without
         * qualifying-product support need not implement them.
         */
        override fun onCouponQualifyingProductAction(
            coupon: BaseCoupon,
            couponPosition: Position,
            product: CartProduct,
            productPosition: Position,
            action: ItemAction,
            quantity: Int
        ) {}

        override fun onCouponQualifyingProductClick(
            coupon: BaseCoupon,
            couponPosition: Position,
            product: EnrichedProduct,
            productPosition: Position,
            viewOptionsClicked: Boolean
        ) {}

        override fun onCouponQualifyingProductSubcomLimitAction(product: CartProduct, productPosition: Position) {}

        override fun onCouponShopAllItemsExpandCollapse(
            coupon: BaseCoupon,
            qualifyingProductsState: QualifyingProductsState,
            position: Position
        ) {}

        /**
         * Load more coupons
         *
         * @param position  Position of loading progress indicator
         */
        fun onLoadMoreCoupons(position: Int) {}

        /**
         * Does nothing by default.
         */
        override fun onMaxQuantityReached() {}

        /**
         * The Register Card button was clicked
         */
        fun onRegisterCardClick(position: Position) {}

        /**
         * Called from the unauthenticated row. Does nothing unless overridden.
         */
        fun onSignInClick(position: Position) {}
    }
}
