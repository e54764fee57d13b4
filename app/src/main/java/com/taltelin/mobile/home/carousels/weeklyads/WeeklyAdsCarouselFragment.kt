/*
 * Shows a horizontal carousel of weekly ad items for the user's active modality and lets the user
 * open an item or change its shopping list quantity. Items come from WeeklyAdCircularsViewModel,
 * which is asked to reload on resume and whenever WeeklyAdDataNotifier posts UPDATE; its LiveData
 * feeds updateWeeklyAd, which pairs each item with its list count and refreshes the adapter. The
 * adapter calls back into this fragment, as its host, for taps and quantity actions. The notifier
 * observer is registered in onCreate and removed in onDestroy, because it is observed forever.
 */
package com.taltelin.mobile.home.carousels.weeklyads

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.events.circular.WeeklyAdAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.circular.model.ShoppingListWeeklyAdItem
import com.taltelin.mobile.circular.service.WeeklyAdShipUtil
import com.taltelin.mobile.circular.view.WeeklyAdItemDetailsActivity
import com.taltelin.mobile.circular.vm.WeeklyAdCircularsViewModel
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.carousels.adapters.WeeklyAdsCarouselAdapter
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.savings.landing.model.WeeklyAdItemAndCount
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import javax.inject.Inject

/**
 * This represents Weekly Ads highlight carousel.
 */
class WeeklyAdsCarouselFragment : AbstractFragment(), WeeklyAdsCarouselAdapter.WeeklyAdAdapterHost {
    @Inject
    lateinit var configurationComponent: ConfigurationComponent

    @Inject
    lateinit var userModalityManager: UserModalityManager

    @Inject
    lateinit var productManager: ProductManager

    @Inject
    lateinit var weeklyAdShipUtil: WeeklyAdShipUtil

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment and built with the injected factory, so viewModelFactory has to be
     * set before onCreate first reads this property.
     */
    private val circularsViewModel: WeeklyAdCircularsViewModel by viewModels {
        viewModelFactory
    }

    /**
     * Created once per fragment and kept across view recreation; onViewCreated attaches it to each
     * new RecyclerView, and this fragment receives its click and action callbacks.
     */
    private val adapter: WeeklyAdsCarouselAdapter by lazy {
        WeeklyAdsCarouselAdapter(this)
    }

    private val weeklyAdsDataObserver = object : Observer<WeeklyAdDataNotifier.Status> {
        override fun onChanged(status: WeeklyAdDataNotifier.Status?) {
            // Only UPDATE with an active modality triggers a reload; HOLD and a null status are
            // ignored.
            if (status == WeeklyAdDataNotifier.Status.UPDATE &&
                userModalityManager.activeModality != null
            ) {
                circularsViewModel.getWeeklyAdItemsForPrimaryCircular(
                    userModalityManager.activeModality
                        ?: throw NullPointerException()
                )
            }
        }
    }

    /**
     * When set, only the item at this position is refreshed instead of the whole list
     */
    private var itemPosition: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // observeForever runs independently of this fragment's lifecycle until the observer is
        // removed in onDestroy, so it keeps working when the view is destroyed and recreated.
        WeeklyAdDataNotifier.weeklyAdNotifier.observeForever(weeklyAdsDataObserver)

        // Observed with the fragment's lifecycle rather than the view's, so items still reach the
        // fragment-owned adapter while no view exists.
        circularsViewModel.currentWeeklyAdItemsWithCountsLiveData.observe(
            this,
            object : Observer<List<ShoppingListWeeklyAdItem>?> {
                override fun onChanged(itemsWithCounts: List<ShoppingListWeeklyAdItem>?) {
                    updateWeeklyAd(itemsWithCounts)
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        WeeklyAdDataNotifier.weeklyAdNotifier.removeObserver(weeklyAdsDataObserver)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        ).let {
            view.findViewById<RecyclerView>(R.id.weekly_ads_recycler_view).apply {
                layoutManager = it
                // Change animations are turned off so an item rebound through notifyItemChanged
                // updates in place without a crossfade.
                val itemAnimator: SimpleItemAnimator = DefaultItemAnimator()
                itemAnimator.supportsChangeAnimations = false
                setItemAnimator(itemAnimator)
                adapter = this@WeeklyAdsCarouselFragment.adapter
                // Turned off so the carousel does not take part in a parent's nested scrolling.
                ViewCompat.setNestedScrollingEnabled(this, false)
            }
        }
    }

    /**
     * Updates the list of weekly add items displayed in the carousel.
     *
     * @param items The list of [ShoppingListWeeklyAdItem] to be displayed.
     */
    private fun updateWeeklyAd(items: List<ShoppingListWeeklyAdItem>?) {
        // A null list stays null here and becomes an empty adapter list below; otherwise each item
        // is paired with its own shoppingListCount, so three items give three pairs in the same
        // order.
        val weeklyAdItems: MutableList<WeeklyAdItemAndCount>? =
            items?.run {
                ArrayList<WeeklyAdItemAndCount>(size).apply {
                    items.forEach {
                        add(WeeklyAdItemAndCount(it, it.shoppingListCount))
                    }
                }
            }

        adapter.adsItems = weeklyAdItems ?: emptyList()
        // When itemPosition is set, only that row is redrawn and the position is cleared, so the
        // next update refreshes everything; otherwise the whole list is redrawn.
        itemPosition?.let {
            adapter.notifyItemChanged(it)
            itemPosition = null
        } ?: adapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume when a modality is active; with no modality, the current items
        // stay as they are.
        userModalityManager.activeModality?.let { modality ->
            circularsViewModel.getWeeklyAdItemsForPrimaryCircular(modality)
        }
    }

    /**
     * The layout must contain weekly_ads_recycler_view, which onViewCreated and onWeeklyAdAction
     * look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_weekly_ads_carousel
    }

    /**
     * Opens the item detail screen with the view model's current modality and a fresh analytics
     * object; nothing happens when the fragment has no context.
     */
    override fun onWeeklyAdClicked(
        position: Int,
        item: WeeklyAdItem
    ) {
        val weeklyAdAnalytics = WeeklyAdAnalytics()
        context?.let { context ->
            WeeklyAdItemDetailsActivity.build(
                context,
                circularsViewModel.currentModality,
                item,
                weeklyAdAnalytics
            ).also {
                startActivity(it)
            }
        }
    }

    /**
     * Forwards the action to the view model with the Home page, then writes qtyOnList into the
     * stored adapter item without notifying the adapter, so the row is not rebound here; position
     * must be a valid index into adsItems.
     */
    override fun onWeeklyAdAction(
        position: Int,
        item: WeeklyAdItem,
        itemAction: ItemAction,
        qtyOnList: Int
    ) {
        circularsViewModel.onWeeklyAdItemAction(
            position,
            item,
            itemAction,
            qtyOnList,
            AnalyticsPageName.HomePages.Home
        )

        // update the list count of the adapter item at this position
        adapter.adsItems[position].shoppingListWeeklyAdItemCount = qtyOnList
        // With spoken feedback on, the new count is read aloud; for example, title Milk and
        // quantity 2 give "Milk, 2 in shopping list".
        if (AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(requireContext())) {
            AccessibilityUtil.announcement(
                requireView().findViewById<RecyclerView>(R.id.weekly_ads_recycler_view),
                item.title + ", " + qtyOnList + " in shopping list"
            )
        }
    }
}
