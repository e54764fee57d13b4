/*
 * Shows one RecyclerView list in which every row has the same view type, chosen from the current
 * WeeklyAdItemsState: skeleton rows while loading, weekly ad cards for content, and one zero-state
 * or error row otherwise. Setting the state or the refreshing flag redraws the whole list, and
 * then getItemViewType, getItemCount and onBindViewHolder all read that same state. Content view
 * holders get the adapter itself as their click host, and the adapter forwards item, CTA and
 * sign-in clicks to the listener given at construction. onRefreshClicked marks the adapter as
 * refreshing before it passes the request on to the error listener.
 */
package com.taltelin.mobile.savings.landing.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.extensions.inflate
import com.taltelin.mobile.R
import com.taltelin.mobile.savings.common.view.viewholder.SavingsErrorViewHolder
import com.taltelin.mobile.savings.landing.view.viewholder.SavingsCenterLoadingStateViewHolder
import com.taltelin.mobile.savings.landing.view.viewholder.SavingsCenterWeeklyAdsCarouselViewHolder
import com.taltelin.mobile.savings.landing.view.viewholder.SavingsCenterZeroStateViewHolder
import com.taltelin.mobile.savingscenter.state.WeeklyAdItemsState
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

/**
 * Adapter class for the carousel of weekly ad items
 */
class SavingsCenterWeeklyAdCarouselAdapter(
    listener: SavingsCenterWeeklyAdClickerHost,
    errorActionListener: SavingsErrorViewHolder.SavingsErrorActionListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    SavingsCenterWeeklyAdClickerHost,
    SavingsErrorViewHolder.SavingsErrorActionListener {

    /**
     * Every count, view type and bind reads this value, so replacing it redraws the whole list. It
     * starts as Loading, so the first layout shows skeleton rows.
     */
    var shoppingListWeeklyAdItems: WeeklyAdItemsState = WeeklyAdItemsState.Loading
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Within this class it is only set to true, in onRefreshClicked, so clearing it is up to the
     * caller.
     */
    var isRefreshing: Boolean = false
        set(value) {
            field = value
            hasStableIds()
            notifyDataSetChanged()
        }

    /**
     * Only the size of this list matters: after init it holds ten entries, which gives ten loading
     * rows, and their text is never shown.
     */
    private val blankItemsList = mutableListOf<String>()
    private val weeklyAdActionClickListener: SavingsCenterWeeklyAdClickerHost = listener
    private val savingsErrorActionLister: SavingsErrorViewHolder.SavingsErrorActionListener = errorActionListener

    init {
        repeat(LOADING_ITEMS_COUNT) {
            blankItemsList.add(testItem)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOADING -> {
                SavingsCenterLoadingStateViewHolder(
                    parent.inflate(R.layout.savings_center_card_loading_view, false)
                )
            }
            VIEW_TYPE_CONTENT -> {
                SavingsCenterWeeklyAdsCarouselViewHolder(
                    parent.inflate(R.layout.savings_center_carousel_items, false),
                    this
                )
            }
            VIEW_TYPE_ZERO -> {
                SavingsCenterZeroStateViewHolder(
                    parent.inflate(R.layout.savings_center_carousel_zero_state, false)
                )
            }
            VIEW_TYPE_ERROR -> {
                SavingsErrorViewHolder(
                    parent.inflate(R.layout.savings_center_carousel_error_state, false)
                )
            }
            else -> super.createViewHolder(parent, viewType)
        }
    }

    /**
     * Position is ignored because the state is a single value for the whole list, so all rows
     * share one view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (shoppingListWeeklyAdItems) {
            is WeeklyAdItemsState.Content -> VIEW_TYPE_CONTENT
            WeeklyAdItemsState.Loading -> VIEW_TYPE_LOADING
            is WeeklyAdItemsState.Zero -> VIEW_TYPE_ZERO
            is WeeklyAdItemsState.Error -> VIEW_TYPE_ERROR
        }
    }

    /**
     * For example, Content shows state.size rows, Loading shows 10, and Zero or Error show exactly
     * one row.
     */
    override fun getItemCount(): Int {
        return when (val state: WeeklyAdItemsState = shoppingListWeeklyAdItems) {
            is WeeklyAdItemsState.Content -> state.size
            WeeklyAdItemsState.Loading -> blankItemsList.size
            is WeeklyAdItemsState.Zero -> ZERO_STATE_COUNT
            is WeeklyAdItemsState.Error -> ZERO_STATE_COUNT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Read once for each bind and passed to the content cards along with their item.
        val isUserSignedIn = shoppingListWeeklyAdItems.isAuthenticated
        if (holder is SavingsCenterWeeklyAdsCarouselViewHolder) {
            // A null lookup leaves the holder unbound for that position instead of binding stale
            // data.
            shoppingListWeeklyAdItems.getOrNull(position)?.let {
                holder.bind(it, isUserSignedIn)
            }
        } else if (holder is SavingsCenterLoadingStateViewHolder) {
            // The loading row takes no data; the lookup only checks that the position is within
            // the placeholder list.
            blankItemsList.getOrNull(position)?.let {
                holder.bind()
            }
        } else if (holder is SavingsCenterZeroStateViewHolder) {
            // The zero-state text is built by inserting the weekly ads label into a shared
            // template string.
            holder.bind(
                holder.itemView.context.getString(
                    R.string.savings_center_carousel_zero_state_text_template,
                    holder.itemView.context.getString(R.string.weekly_ads)
                )
            )
        } else if (holder is SavingsErrorViewHolder) {
            // When isRefreshing changes, the full redraw rebinds this row, so it receives the new
            // flag value.
            holder.bind(savingsErrorActionLister, isRefreshing)
        }
    }

    /**
     * Passes user interaction back to the parent view for handling.
     */
    override fun onWeeklyAdItemClicked(weeklyAdItem: WeeklyAdItem) {
        weeklyAdActionClickListener.onWeeklyAdItemClicked(weeklyAdItem)
    }

    /**
     * Passes user interaction back to the parent view for handling.
     */
    override fun onWeeklyAdItemCtaClicked(
        weeklyAdItem: WeeklyAdItem,
        itemPosition: Int,
        action: KdsStepper.StepperAction,
        quantity: Int
    ) {
        weeklyAdActionClickListener.onWeeklyAdItemCtaClicked(
            weeklyAdItem,
            itemPosition,
            action,
            quantity
        )
    }

    /**
     * Passes user interaction back to the parent view for handling.
     */
    override fun onSignInClicked() {
        weeklyAdActionClickListener.onSignInClicked()
    }

    /**
     * Refreshes the Weekly Ads Carousel.
     */
    override fun onRefreshClicked(position: Int) {
        // The flag is set first, so the list redraw is queued before the error listener is asked
        // to refresh.
        isRefreshing = true
        savingsErrorActionLister.onRefreshClicked(position)
    }

    companion object {
        /**
         * Number of skeleton rows shown while the state is Loading.
         */
        private const val LOADING_ITEMS_COUNT = 10
        /**
         * These ids only need to be distinct from one another, because they are compared only
         * between getItemViewType and onCreateViewHolder.
         */
        private const val VIEW_TYPE_LOADING = 100
        private const val VIEW_TYPE_CONTENT = 101
        private const val VIEW_TYPE_ZERO = 102
        private const val VIEW_TYPE_ERROR = 103
        private const val testItem = "Item"
        private const val ZERO_STATE_COUNT = 1
    }
}
