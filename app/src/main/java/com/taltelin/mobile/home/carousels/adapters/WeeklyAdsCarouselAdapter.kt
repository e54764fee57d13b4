/*
 * Feeds a RecyclerView with weekly ad items and shows a single empty-state row when the list is
 * empty. Assigning adsItems replaces the list and refreshes every row. View type and id both
 * follow the same empty check: with no items there is one row whose type and id are the empty
 * layout's resource id, and otherwise there is one row per item, keyed by its circularItemId. Item
 * views report actions by position through WeeklyAdActionListener, and the adapter looks up the
 * item and forwards it to WeeklyAdAdapterHost.
 */
package com.taltelin.mobile.home.carousels.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.common.vh.WeeklyAdViewBinder
import com.taltelin.mobile.coupon.common.vh.WeeklyAdViewHolder
import com.taltelin.mobile.coupon.home.view.WeeklyAdCarouselView
import com.taltelin.mobile.home.carousels.viewholders.CarouselEmptyViewHolder
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.savings.landing.model.WeeklyAdItemAndCount
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem

class WeeklyAdsCarouselAdapter(private val adapterHost: WeeklyAdAdapterHost) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    WeeklyAdsCarouselViewHolder.WeeklyAdActionListener {

    init {
        // Set in init because RecyclerView.Adapter rejects changing stable ids once observers are
        // registered.
        setHasStableIds(true)
    }

    /**
     * For example, an empty list gives the carousel_empty_view resource id, so the lone empty row
     * keeps a fixed id; otherwise the id is the item's circularItemId.
     */
    override fun getItemId(position: Int): Long = if (shouldShowEmptyState()) {
        R.layout.carousel_empty_view.toLong()
    } else {
        getItemForPosition(position).shoppingListWeeklyAdItem.weeklyAdItem.circularItemId
    }

    var adsItems = emptyList<WeeklyAdItemAndCount>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * viewType is a layout resource id; any type other than the empty layout gets a
     * WeeklyAdViewHolder built in code rather than inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == R.layout.carousel_empty_view) {
            return CarouselEmptyViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.carousel_empty_view,
                    parent,
                    false
                )
            )
        }

        return WeeklyAdViewHolder(WeeklyAdCarouselView(parent.context)).apply {
            // Width wraps the card's content and height fills the parent.
            itemView.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (shouldShowEmptyState()) {
            R.layout.carousel_empty_view
        } else {
            R.layout.fragment_weekly_ads_carousel_item
        }
    }

    /**
     * For example, 0 items gives 1 (the empty row), and 3 items gives 3.
     */
    override fun getItemCount(): Int = when (adsItems.isEmpty()) {
        true -> 1
        else -> adsItems.size
    }

    private fun shouldShowEmptyState(): Boolean {
        return adsItems.isEmpty()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Item rows bind through WeeklyAdViewBinder with this adapter as the action listener; the
        // empty row shows the weekly ad icon and no-tags text.
        when (holder) {
            is WeeklyAdViewHolder<*> ->
                // a position without an item is skipped
                adsItems.getOrNull(position)?.let { weeklyAdItemAndCount ->
                    with(WeeklyAdViewBinder) { (holder.weeklyAdView as WeeklyAdCarouselView).bind(
                        this@WeeklyAdsCarouselAdapter,
                        weeklyAdItemAndCount,
                        position
                    ) }
                }
            is CarouselEmptyViewHolder ->
                holder.bindEmptyState(
                    R.drawable.kds_icons_weekly_ad,
                    R.string.home_no_weekly_ad_tags
                )
        }
    }

    private fun getItemForPosition(position: Int) = adsItems[position]

    /**
     * Implemented by the owner of the adapter to handle the item actions and clicks forwarded from
     * here.
     */
    interface WeeklyAdAdapterHost {
        fun onWeeklyAdAction(
            position: Int,
            item: WeeklyAdItem,
            itemAction: ItemAction,
            qtyOnList: Int
        )

        fun onWeeklyAdClicked(position: Int, item: WeeklyAdItem)
    }

    override fun onItemAction(position: Int, itemAction: ItemAction, qtyOnList: Int) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are dropped without calling
        // the host.
        if (position > -1) {
            val item: WeeklyAdItemAndCount = adsItems[position]

            adapterHost.onWeeklyAdAction(
                position,
                item.shoppingListWeeklyAdItem.weeklyAdItem,
                itemAction,
                qtyOnList
            )
        }
    }

    override fun onProductClick(position: Int) {
        // Resolves the clicked position to its WeeklyAdItem and passes both to the host.
        adapterHost.onWeeklyAdClicked(position, getItemForPosition(position).shoppingListWeeklyAdItem.weeklyAdItem)
    }
}
