/*
 * Shows the coupon browse screen as a RecyclerView list driven by one BrowseCategoriesState. The
 * list is either a loading row, an error row, a zero-state row, or a header followed by one row
 * per category. Assigning browseCategories redraws every row. getItemCount, getItemViewType,
 * getItemId and spanSizeLookup each re-read the current state, so the layout follows whichever
 * state was set last. In the loaded state, position 0 is the header and position n shows category
 * n - 1. Category clicks and error actions go to the single actionListener given at construction.
 */
package com.taltelin.mobile.coupon.browse.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.components.view.viewholder.AbstractViewHolder
import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import com.taltelin.mobile.coupon.browse.view.viewholder.CouponBrowseCategoryViewHolder
import com.taltelin.mobile.coupon.browse.view.viewholder.CouponBrowseHeaderViewHolder
import com.taltelin.mobile.coupon.browse.view.viewholder.CouponBrowseZeroStateViewHolder
import com.taltelin.mobile.coupon.list.view.viewholder.LoadingViewHolder
import com.taltelin.mobile.savings.common.view.viewholder.SavingsErrorViewHolder

/**
 * Coupons grouped by category adapter.
 */
class CouponBrowseCategoryAdapter(
    private val actionListener: CouponBrowseActionListener,
) : RecyclerView.Adapter<AbstractViewHolder>() {

    init {
        // Stable IDs come from getItemId below: fixed negative values for the single-row states
        // and the header, and a hash of the id for each category.
        setHasStableIds(true)
    }

    var browseCategories: BrowseCategoriesState = BrowseCategoriesState.Loading
        set(value) {
            field = value
            // Any assignment, even of an equal state, rebinds all rows, since no diff is computed.
            notifyDataSetChanged()
        }

    val spanSizeLookup: GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Error, loading and header rows take two spans, categories take one
                return if (browseCategories is BrowseCategoriesState.Error ||
                    browseCategories is BrowseCategoriesState.Loading ||
                    position == INDEX_HEADER
                ) {
                    2
                } else {
                    1
                }
            }
        }

    /**
     * Loaded with 5 categories gives 6 rows, the header plus one per category. An empty Loaded
     * list still gives 1 row, the header alone. Any state not matched above gives 0 rows.
     */
    override fun getItemCount(): Int = when (val browseCategoriesState = browseCategories) {
        is BrowseCategoriesState.Error.ServiceError,
        is BrowseCategoriesState.Error.NoInternetError,
        -> {
            COUNT_ERROR
        }
        is BrowseCategoriesState.Error.NoCategories -> {
            COUNT_ZERO_STATE
        }
        is BrowseCategoriesState.Loading -> {
            COUNT_LOADING
        }
        is BrowseCategoriesState.Loaded -> {
            browseCategoriesState.browseCategories.size + COUNT_HEADER
        }
        else -> {
            0
        }
    }

    /**
     * The else branch covers Loaded, plus any unmatched state, which has no rows. Only in that
     * branch does the position choose between header and category.
     */
    override fun getItemViewType(position: Int): Int {
        return when (browseCategories) {
            is BrowseCategoriesState.Error.ServiceError,
            is BrowseCategoriesState.Error.NoInternetError,
            -> {
                VIEW_TYPE_ERROR
            }

            is BrowseCategoriesState.Error.NoCategories -> {
                VIEW_TYPE_ZERO_STATE
            }

            is BrowseCategoriesState.Loading -> {
                VIEW_TYPE_LOADING
            }

            else -> {
                if (position == INDEX_HEADER) {
                    VIEW_TYPE_HEADER
                } else {
                    VIEW_TYPE_CATEGORY
                }
            }
        }
    }

    /**
     * Each view type from getItemViewType maps to one layout and holder. An unknown type throws,
     * so a new view type needs a case here as well.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder =
        when (viewType) {
            VIEW_TYPE_ERROR -> {
                val view = parent.inflate(R.layout.coupon_refresh_error, false)
                SavingsErrorViewHolder(view)
            }
            VIEW_TYPE_LOADING -> {
                val view = parent.inflate(R.layout.view_holder_loading, false)
                LoadingViewHolder(view)
            }
            VIEW_TYPE_HEADER -> {
                val view = parent.inflate(R.layout.coupon_browse_header, false)
                CouponBrowseHeaderViewHolder(view)
            }
            VIEW_TYPE_CATEGORY -> {
                val view = parent.inflate(R.layout.coupon_browse_category, false)
                CouponBrowseCategoryViewHolder(view)
            }
            VIEW_TYPE_ZERO_STATE -> {
                val view = parent.inflate(R.layout.coupon_browse_zero_state, false)
                CouponBrowseZeroStateViewHolder(view)
            }
            else -> {
                throw IllegalStateException("Invalid viewType: $viewType")
            }
        }

    override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
        // The header holder has no branch and is shown unbound. A category's index is position - 1
        // because position 0 is the header. getOrNull skips binding instead of throwing when the
        // position is past the list, for example position 6 with 5 categories.
        when (holder) {
            is LoadingViewHolder -> holder.bind(R.string.coupons_browse)
            is CouponBrowseCategoryViewHolder -> {
                (browseCategories as? BrowseCategoriesState.Loaded)
                    ?.browseCategories
                    ?.getOrNull(position - 1)
                    ?.let {
                        holder.bind(
                            category = it,
                            actionListener = actionListener,
                            position = position - 1
                        )
                    }
            }

            is SavingsErrorViewHolder -> {
                holder.bind(actionListener)
            }

            is CouponBrowseZeroStateViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * The state checks come before the position check, so the single loading, error or zero-state
     * row at position 0 keeps its own ID rather than the header's. A category gets its id's
     * hashCode widened to Long. A position with no matching category gets NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when {
            browseCategories is BrowseCategoriesState.Error.ServiceError ||
                browseCategories is BrowseCategoriesState.Error.NoInternetError -> {
                ID_ERROR
            }

            browseCategories is BrowseCategoriesState.Error.NoCategories -> {
                ID_ZERO_STATE
            }

            browseCategories is BrowseCategoriesState.Loading -> {
                ID_LOADING
            }

            position == INDEX_HEADER -> {
                ID_HEADER
            }

            else -> {
                (browseCategories as? BrowseCategoriesState.Loaded)
                    ?.browseCategories
                    ?.getOrNull(position - 1)
                    ?.id
                    ?.hashCode()
                    ?.toLong()
                    ?: RecyclerView.NO_ID
            }
        }
    }

    /**
     * Action listener for interactions in this adapter.
     */
    interface CouponBrowseActionListener : SavingsErrorViewHolder.SavingsErrorActionListener {
        /**
         * Called by the category view holder with the category's zero-based index in the list, not
         * its adapter position.
         */
        fun onCategoryClicked(category: BrowseCategory, position: Int)
    }

    companion object {
        private const val COUNT_ERROR = 1
        private const val COUNT_LOADING = 1
        private const val COUNT_HEADER = 1
        private const val COUNT_ZERO_STATE = 1

        /**
         * Distinct fixed IDs for the single rows, returned by getItemId before any category
         * lookup.
         */
        private const val ID_ERROR = -1000L
        private const val ID_LOADING = -1001L
        private const val ID_HEADER = -1002L
        private const val ID_ZERO_STATE = -1003L

        /**
         * Distinct values that link getItemViewType to the matching case in onCreateViewHolder.
         */
        private const val VIEW_TYPE_ERROR = 1
        private const val VIEW_TYPE_LOADING = 2
        private const val VIEW_TYPE_HEADER = 3
        private const val VIEW_TYPE_CATEGORY = 4
        private const val VIEW_TYPE_ZERO_STATE = 5

        /**
         * Adapter position of the header in the loaded state; categories start right after it, at
         * position 1.
         */
        private const val INDEX_HEADER = 0
    }
}
