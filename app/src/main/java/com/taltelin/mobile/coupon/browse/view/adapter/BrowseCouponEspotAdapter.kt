/*
 * Adds category-specific rows to the coupon espot list, built on top of the base adapter's coupon
 * rows. Two inputs drive it: browseCategoryState, which callers set, and the inherited couponList.
 * It can add one header row above the coupons, or replace the list with a single kind of row for
 * the zero, search zero, unauthenticated or error state. getItemCount, getItemViewType, getItemId
 * and onBindViewHolder each work out the same header offset. Any position they pass to the base
 * adapter is shifted by that offset so the base indexes only its own coupons.
 */
package com.taltelin.mobile.coupon.browse.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.browse.model.BrowseCategoryState
import com.taltelin.mobile.coupon.browse.view.viewholder.BrowseCouponHeaderViewHolder
import com.taltelin.mobile.coupon.browse.view.viewholder.BrowseCouponSearchZeroStateViewHolder
import com.taltelin.mobile.coupon.browse.view.viewholder.BrowseCouponUnauthenticatedViewHolder
import com.taltelin.mobile.coupon.browse.view.viewholder.BrowseCouponZeroStateViewHolder
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.savings.common.view.viewholder.SavingsErrorViewHolder

/**
 * This adapter supports displaying coupon browse category messaging within the context of a coupon
 * espot list.
 *
 * E.g., this adapter will prepend contextual messaging to the coupons provided by the current
 * coupon list corresponding to browse category metadata.
 *
 * @see [CouponEspotAdapter]
 *
 * @param actionListener [BrowseCouponActionListener]
 * @param qualifyingProductSupport [QualifyingProductSupport]
 */
class BrowseCouponEspotAdapter(
    actionListener: BrowseCouponActionListener,
    qualifyingProductSupport: QualifyingProductSupport,
) : CouponEspotAdapter<BrowseCouponEspotAdapter.BrowseCouponActionListener>(
    actionListener = actionListener,
    qualifyingProductSupport = qualifyingProductSupport
) {

    /**
     * Starts as Loading, so until a caller sets Loaded no header is counted and header, zero state
     * and unauthenticated rows stay unbound. Setting it alone does not refresh the list; the
     * caller must notify the adapter.
     */
    var browseCategoryState: BrowseCategoryState = BrowseCategoryState.Loading

    /**
     * Helper interface combining default [CouponEspotAdapter] actions with
     * [SavingsErrorViewHolder] error actions.
     *
     * @see [CouponEspotAdapter.CouponActionListener]
     */
    interface BrowseCouponActionListener :
        CouponEspotAdapter.CouponActionListener,
        SavingsErrorViewHolder.SavingsErrorActionListener

    /**
     * The header is counted only when the category is Loaded and the list is non-search Content
     * that is not empty. For example, three coupons in that state give 3 + 1 = 4 rows. Every other
     * case returns the base count unchanged.
     */
    override fun getItemCount() = couponList.run {
        when {
            browseCategoryState is BrowseCategoryState.Loaded &&
                this is CouponList.Content &&
                !this.isEmpty() &&
                !this.isForSearch -> super.getItemCount() + COUNT_BROWSE_HEADER

            else -> super.getItemCount()
        }
    }

    /**
     * The branch order matters. Unauthenticated wins over Error, Error wins over the empty cases,
     * and the empty search case is checked before the general empty case. While any of these hold,
     * every position gets the same view type. Otherwise position 0 is the header, and later
     * positions drop by one before reaching the base adapter. With a header, position 2 becomes
     * base position 1.
     */
    override fun getItemViewType(position: Int): Int = couponList.run {
        when {
            (this is CouponList.Unauthenticated) -> VIEW_TYPE_BROWSE_UNAUTHENTICATED

            (browseCategoryState is BrowseCategoryState.Error) -> VIEW_TYPE_BROWSE_ERROR_STATE

            (this.isEmpty() && this.isForSearch) -> VIEW_TYPE_BROWSE_SEARCH_ZERO_STATE

            (this !is CouponList.Loading) && this.isEmpty() -> VIEW_TYPE_BROWSE_ZERO_STATE

            (browseCategoryState is BrowseCategoryState.Loaded) &&
                (position == POSITION_BROWSE_HEADER) &&
                (this is CouponList.Content) &&
                !this.isForSearch -> VIEW_TYPE_BROWSE_HEADER

            else -> super.getItemViewType(
                position = position.minus(
                    when {
                        (browseCategoryState is BrowseCategoryState.Loaded) &&
                            this is CouponList.Content &&
                            !this.isEmpty() &&
                            !this.isForSearch -> COUNT_BROWSE_HEADER

                        else -> 0
                    }
                )
            )
        }
    }

    /**
     * Follows the same branch order as getItemViewType so each row's id matches its view type. The
     * fixed negative ids keep the extra rows' ids stable when the adapter uses stable ids.
     */
    override fun getItemId(position: Int): Long = couponList.run {
        when {
            this is CouponList.Unauthenticated -> ID_BROWSE_UNAUTHENTICATED

            browseCategoryState is BrowseCategoryState.Error -> ID_BROWSE_ERROR_STATE

            this.isEmpty() && this.isForSearch -> ID_BROWSE_SEARCH_ZERO_STATE

            // A Loading list that is empty does not match this branch, so the base adapter
            // supplies its ids.
            this !is CouponList.Loading && this.isEmpty() -> ID_BROWSE_ZERO_STATE

            (browseCategoryState is BrowseCategoryState.Loaded) &&
                (position == POSITION_BROWSE_HEADER) &&
                (this is CouponList.Content) &&
                !this.isEmpty() &&
                !this.isForSearch -> ID_BROWSE_HEADER

            else -> super.getItemId(
                position = position.minus(
                    when {
                        (browseCategoryState is BrowseCategoryState.Loaded) &&
                            (this is CouponList.Content) &&
                            !this.isForSearch -> COUNT_BROWSE_HEADER

                        else -> 0
                    }
                )
            )
        }
    }

    /**
     * Each extra view type inflates its own layout. Any other type, such as coupon cells, is
     * created by the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_BROWSE_HEADER -> BrowseCouponHeaderViewHolder(
                parent.inflate(
                    layoutRes = R.layout.coupon_browse_list_header
                )
            )

            VIEW_TYPE_BROWSE_ZERO_STATE -> BrowseCouponZeroStateViewHolder(
                parent.inflate(
                    layoutRes = R.layout.coupon_browse_list_zero_state
                )
            )

            VIEW_TYPE_BROWSE_SEARCH_ZERO_STATE -> BrowseCouponSearchZeroStateViewHolder(
                parent.inflate(
                    layoutRes = R.layout.coupon_browse_list_search_zero_state
                )
            )

            VIEW_TYPE_BROWSE_UNAUTHENTICATED -> BrowseCouponUnauthenticatedViewHolder(
                parent.inflate(
                    layoutRes = R.layout.coupon_browse_list_unauthenticated
                )
            )

            VIEW_TYPE_BROWSE_ERROR_STATE -> SavingsErrorViewHolder(
                parent.inflate(
                    layoutRes = R.layout.coupon_refresh_error
                )
            )

            else -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Header, zero state and unauthenticated rows are bound only when the category is Loaded.
        // In any other state they stay unbound. SavingsErrorViewHolder has no branch here, so it
        // goes to the base call with the shifted position.
        when (holder) {
            is BrowseCouponHeaderViewHolder -> (browseCategoryState as? BrowseCategoryState.Loaded)
                ?.browseCategory
                ?.let {
                    // The header has to occupy a full span of the StaggeredGridLayoutManager
                    val layoutParams = holder.itemView.layoutParams as?
                        StaggeredGridLayoutManager.LayoutParams
                    // In a layout manager other than the staggered grid the cast gives null and
                    // this step is skipped.
                    layoutParams?.isFullSpan = true

                    holder.bind(browseCategory = it)
                }

            is BrowseCouponZeroStateViewHolder -> (browseCategoryState as? BrowseCategoryState.Loaded)
                ?.browseCategory
                ?.let {
                    holder.bind(browseCategory = it)
                }

            is BrowseCouponSearchZeroStateViewHolder -> {
                holder.bind()
            }

            is BrowseCouponUnauthenticatedViewHolder -> (browseCategoryState as? BrowseCategoryState.Loaded)
                ?.browseCategory
                ?.let {
                    // Unlike the other rows, this one also gets the listener, so its actions reach
                    // the same BrowseCouponActionListener as the coupon actions.
                    holder.bind(
                        browseCategory = it,
                        position = position.toZeroBasedPosition(),
                        actionListener = actionListener
                    )
                }

            else -> super.onBindViewHolder(
                holder = holder,
                position = position.minus(
                    when {
                        (browseCategoryState is BrowseCategoryState.Loaded) &&
                            (couponList is CouponList.Content) &&
                            !couponList.isEmpty() &&
                            !couponList.isForSearch -> COUNT_BROWSE_HEADER

                        else -> 0
                    }
                )
            )
        }
    }

    /**
     * COUNT_BROWSE_HEADER is the amount removed from positions before they reach the base adapter.
     * POSITION_BROWSE_HEADER is the only position where the header can appear.
     */
    companion object {
        private const val COUNT_BROWSE_HEADER = 1
        private const val POSITION_BROWSE_HEADER = 0

        // view type
        private const val VIEW_TYPE_BROWSE_HEADER = 200
        /**
         * The five view types 200 to 204 must stay distinct from each other, because
         * onCreateViewHolder picks the holder by value alone.
         */
        private const val VIEW_TYPE_BROWSE_ZERO_STATE = 201
        private const val VIEW_TYPE_BROWSE_SEARCH_ZERO_STATE = 202
        private const val VIEW_TYPE_BROWSE_UNAUTHENTICATED = 203
        private const val VIEW_TYPE_BROWSE_ERROR_STATE = 204

        // item id
        private const val ID_BROWSE_HEADER = -2000L
        /**
         * The item ids -2000 to -2004 are likewise distinct, one for each extra row kind.
         */
        private const val ID_BROWSE_ZERO_STATE = -2001L
        private const val ID_BROWSE_SEARCH_ZERO_STATE = -2002L
        private const val ID_BROWSE_UNAUTHENTICATED = -2003L
        private const val ID_BROWSE_ERROR_STATE = -2004L
    }
}
